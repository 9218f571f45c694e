/*
 * Base view for drawing a route. The constructor sets up a rounded, anti-aliased stroke paint and
 * loads start and end marker bitmaps from drawables; setters can later change the colour, width,
 * markers and shader colours. onDraw passes the canvas to the subclass's drawPath, which can call
 * drawStartPoint to place the start marker centred on a point and turned by rotation. The view
 * renders through a software layer.
 */
package app.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.compat2.ColorCompat;

public abstract class BasePathView extends View {
    public final Paint paint;
    public String pathColor = "#14ce3d";
    public float rotation = 0;
    public Bitmap startPointBitmap;
    public Bitmap endPointBitmap;
    public int[] pathShaderColors = null;

    public BasePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(ColorCompat.getColor(context, 2131034261));
        paint.setStyle(Paint.Style.STROKE);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts 4 dp to whole pixels with rounding: density 2.75 gives 11.5, stored as 11, and
        // density 3 gives 12.5, stored as 12.
        int lineStrokeWidth = (int) (4 * density + 0.5f);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        endPointBitmap = drawableToBitmap(getContext(), 2131165696);
        startPointBitmap = drawableToBitmap(getContext(), 2131165662);
    }

    public void setEndPointBitmap(Bitmap endPointBitmap) {
        this.endPointBitmap = endPointBitmap;
    }

    public void setStartPointBitmap(Bitmap startPointBitmap) {
        this.startPointBitmap = startPointBitmap;
    }

    public void setLineWidth(int lineWidth) {
        paint.setStrokeWidth(lineWidth);
    }

    public void setPathColor(int pathColor) {
        if (null != paint) {
            paint.setColor(pathColor);
        }
    }

    /**
     * A null or empty string keeps the previous colour string, and the paint is reset to that
     * colour. Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    public void setPathColor(String pathColor) {
        if (!TextUtils.isEmpty(pathColor)) {
            this.pathColor = pathColor;
        }
        if (null != paint) {
            paint.setColor(Color.parseColor(this.pathColor));
        }
    }

    /**
     * A null array is ignored and the current colours are kept.
     */
    public void setPathShaderColor(int[] colors) {
        if (colors != null) {
            this.pathShaderColors = colors;
        }
    }

    public static Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // The drawable must report a positive intrinsic size, because Bitmap.createBitmap throws
        // for a width or height of zero or less; a plain colour drawable, for example, reports -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPath(canvas);
    }

    public abstract void drawPath(Canvas canvas);

    public final void drawStartPoint(Canvas canvas, Point point) {
        if (null == startPointBitmap || null == point) {
            return;
        }
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rotation stays on the canvas, so anything drawn later in the same pass is rotated
        // too unless the caller saves and restores the canvas.
        canvas.rotate(rotation, point.x, point.y);
        // Centres the marker using integer halves: a 40 by 40 bitmap at (100, 200) is drawn from
        // (80, 180).
        canvas.drawBitmap(startPointBitmap, point.x - startPointBitmap.getWidth() / 2,
                point.y - startPointBitmap.getHeight() / 2, mPaint);
    }
}
