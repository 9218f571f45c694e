/*
 * A text view that, when a theme boolean allows it, also applies the line height from a given text
 * appearance style.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.LineHeightStyleable;
import theme.ThemeUtils;

public final class LineHeightTextView extends AppCompatTextView {
  // Returns the first non-negative dimension among the given attributes, resolving theme references.
  public static int resolveFirstDimensionPixelSize(Context context, TypedArray typedArray, int... attrs) {
    int result = -1;
    // The loop stops at the first non-negative size; with no attributes, or none set, -1 comes
    // back.
    for (int i = 0; i < attrs.length && result < 0; ++i) {
      TypedValue tv = new TypedValue();
      // A TYPE_ATTRIBUTE value points at a theme attribute, so it is resolved through the current
      // theme rather than read directly.
      if (typedArray.getValue(attrs[i], tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
        TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
        result = resolved.getDimensionPixelSize(0, -1);
        resolved.recycle();
      } else {
        result = typedArray.getDimensionPixelSize(attrs[i], -1);
      }
    }
    return result;
  }

  @Override
  public final void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);
    // theme flag that allows applying the line height from the text appearance
    if (ThemeUtils.resolveBoolean(context, 2130904300, true)) {
      int lineHeight;
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(resId, LineHeightStyleable.LINE_HEIGHT_ATTRS);
      // 1 and 2 index into LineHeightStyleable.LINE_HEIGHT_ATTRS, so the attribute at index 1 wins
      // when both are set.
      lineHeight = resolveFirstDimensionPixelSize(getContext(), typedArray, 1, 2);
      typedArray.recycle();
      // -1 means no line height was found and the current one is kept; a resolved 0 is still
      // applied.
      if (lineHeight >= 0) {
        setLineHeight(lineHeight);
      }
    }
  }

  public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
