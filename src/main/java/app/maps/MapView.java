/*
 * View that hosts a map and remembers the map type set before the map is ready. initialize queues
 * a lifecycle step on the inherited map helper and shows a fallback view if no delegate exists. It
 * then either asks the delegate for the map asynchronously or leaves this view among the helper's
 * pending callbacks. When onMapReady receives the map, it registers listeners, applies the stored
 * map type and redraws. Touch is handled only while touchEnabled is set, and a non-negative
 * fixedWidth or fixedHeight overrides the measured size.
 */
package app.maps;

import app.dynamic.LifecycleDelegate;
import app.dynamic.LifecycleHelper;
import app.dynamic.SaveStep;
import app.iap.WeakHandler;
import app.mapmodel.LineOptions;
import app.mapmodel.RemoteCallException;
import app.mapsdk.BaseMapView;
import app.mapsdk.ListenerStub;
import app.mapsdk.MapLifecycleHelper;
import app.mapsdk.MapListenerWrapper;
import app.mapsdk.MapReadyCallback;
import app.mapsdk.MapReadyCallbackWrapper;
import app.mapsdk.MapViewDelegate;
import app.mapsdk.TravelMode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;

public class MapView extends BaseMapView implements WeakHandler.MessageCallback, MapReadyCallback,
        TravelMode.CameraIdleListener, TravelMode.InteractionListener, TravelMode.MapLoadedListener {
    /**
     * Gates both touch dispatch and touch handling. It is false by default, so the view and its
     * children ignore touches until setIsOnTouch(true) is called.
     */
    public boolean touchEnabled;
    public int boundsPadding;
    public final int boundsWidth;
    public final int boundsHeight;
    /**
     * A value of -1 means no override in onMeasure; 0 or more forces that size while keeping the
     * parent's measure mode.
     */
    public int fixedWidth;
    public int fixedHeight;
    public TravelMode map = null;
    /**
     * Stored even before the map arrives and applied in onMapReady, so a type set early is not
     * lost.
     */
    public int mapType = 1;
    public TravelMode.MapLoadedListener mapLoadedListener;
    public WeakHandler<MapView> handler;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Color.parseColor("#0081FF");
        touchEnabled = false;
        fixedWidth = -1;
        fixedHeight = -1;
        boundsWidth = -1;
        boundsHeight = -1;
        boundsPadding = -1;
        initialize(context);
    }

    public final void initialize(Context context) {

        try {
            // The handler is given only a weak reference to this view, and its queue is cleared on
            // detach.
            WeakHandler<MapView> weakHandler = new WeakHandler<>();
            weakHandler.reference = new WeakReference<>(MapView.this);
            handler = weakHandler;
            final float density = context.getResources().getDisplayMetrics().density;
            final MapLifecycleHelper map = mapHelper;
            // The thread policy permits everything while the step is queued and the fallback view
            // is built; the finally block restores the previous policy even if either of those
            // throws.
            final StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build());
            try {
                // With a delegate present, onSaveInstanceState(null) runs at once. Otherwise the
                // step is queued and dispatchToDelegate may create the delegate, which the next
                // line checks.
                map.queueStep(null, new SaveStep(map, null));
                if (map.lifecycleDelegate == null) {
                    LifecycleHelper.createUnavailableView(MapView.this);
                }
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
            // Throws IllegalStateException off the main thread. Like every exception in this
            // method, it is caught below and dropped, so the constructor still completes.
            Preconditions.checkMainThread("getMapAsync() must be called on the main thread");

            LifecycleDelegate delegate = map.lifecycleDelegate;
            if (delegate != null) {
                MapViewDelegate mapViewDelegate = (MapViewDelegate) delegate;
                try {
                    // This view is handed in as the MapReadyCallback. A RemoteException is
                    // rethrown unchecked and then swallowed by the outer catch.
                    mapViewDelegate.viewDelegate.getMapAsync(new MapReadyCallbackWrapper(MapView.this));
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
            } else {
                map.pendingCallbacks.add(MapView.this);
            }
            // Clearing the will-not-draw flag makes the framework call onDraw for this view.
            setWillNotDraw(false);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 必须在maps初始化完成后，才能进行的操作
     */
    @Override
    public void onMapReady(TravelMode googleMap) {
        try {
            // The map is stored first, so later setMapType calls reach it directly; any failure in
            // this block is logged rather than thrown.
            map = googleMap;
            map.setOnCameraIdleListener(this);
            map.setOnInteractionListener(this);
            try {
                map.delegate.setCameraMoveCanceledListener(
                        new ListenerStub("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener"));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            try {
                map.delegate.setMapListener(new MapListenerWrapper(MapView.this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            // Applies the type chosen before the map was ready, which is 1 by default.
            map.setMapType(mapType);
            refresh();
        } catch (Exception e) {
            Log.e("MapView", "onMapReady failed", e);
        }
    }

    @Override
    public final void onCameraIdle() {

    }

    @Override
    public final void onMapInteraction(int i) {

    }

    @Override
    public final void onMessage(Message msg) {
        switch (msg.what) {
            case 0:

                break;
            case 1:

                break;
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handler.removeMessages(1);
    }

    /**
     * 自定义界面刷新方法
     */
    public void refresh() {
        try {
            // postInvalidate can be called from any thread and schedules the redraw on the UI
            // thread.
            postInvalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getWidth();
        canvas.getHeight();
        // Each draw requests another one through refresh, so the view keeps invalidating itself
        // after every frame.
        refresh();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Reports the event as handled exactly when touch is enabled, ignoring the superclass
        // result.
        if (touchEnabled) {
            super.onTouchEvent(ev);
        }
        return touchEnabled;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            super.dispatchTouchEvent(ev);
        }
        // When touch is disabled, the event never reaches the children and false goes back to the
        // parent. When it is enabled, the event is always reported as consumed, whatever the
        // children did.
        return touchEnabled;
    }

    public void setIsOnTouch(boolean onTouch) {
        this.touchEnabled = onTouch;
    }

    /**
     * Falls back through three sources and never returns less than 1. With the defaults,
     * fixedWidth -1 and boundsPadding -1 give a difference of 0, so the laid-out width is used.
     * fixedWidth 600 with padding 40 gives 560; with the default padding of -1 it gives 601.
     */
    public int getBoundsWidth() {
        if (boundsWidth > 0) {
            return boundsWidth;
        }
        if (fixedWidth - boundsPadding > 0) {
            return fixedWidth - boundsPadding;
        }
        if (getWidth() > 0) {
            return getWidth();
        }
        return 1;
    }

    public int getBoundsHeight() {
        if (boundsHeight > 0) {
            return boundsHeight;
        }
        if (fixedHeight - boundsPadding > 0) {
            return fixedHeight - boundsPadding;
        }
        if (getHeight() > 0) {
            return getHeight();
        }
        return 1;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        // Before onMapReady only the field changes, and onMapReady applies it later.
        if (map != null) {
            map.setMapType(mapType);
        }
    }

    public LatLngBounds getLatLngBounds() {
        LatLngBounds bounds = null;
        return bounds;
    }

    public LineOptions getPolylineOptions() {
        LineOptions options = null;
        return options;
    }

    public void setOnMapLoaded(TravelMode.MapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    @Override
    public final void notifyMapLoaded() {
        // Any listener implementation is notified.
        if (mapLoadedListener != null) {
            mapLoadedListener.notifyMapLoaded();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's mode and replaces only the size: fixedWidth 300 under AT_MOST lets
        // the map be up to 300 pixels wide, and under EXACTLY makes it exactly 300.
        if (fixedWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        if (fixedHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message from the handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void setEndPointResId(int resId) {}

    public void setHasBearingPoint(boolean hasBearingPoint) {}

    public void setLineWidth(int lineWidth) {}

    public void setPathColor(int pathColor) {}

    public void setStartPointResId(int resId) {}

}
