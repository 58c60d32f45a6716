// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.MapView (not the real SDK).
// It draws no map tiles: a plain background with the overlays on top.
package com.autonavi.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view. Its centre and zoom live in its MapController. Touch events go to a drag/pinch
 * detector (DragPinchGestureDetector): a one-finger drag moves the map with the finger, a
 * two-finger pinch changes the zoom by round(log2(spacing ratio)) levels from the level at the
 * pinch start. A tap (down then up, never moving more than the touch slop from the down point,
 * with no second finger) is given to the overlays, top one first, until one handles it;
 * ItemizedOverlay hands a tap on a marker to its onTap(index).
 */
public class MapView extends View {
    /** The plain background drawn under the overlays. */
    public static final int BACKGROUND_COLOR = 0xFFEAE6DC;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MultiTouchGestureDetector detector = new DragPinchGestureDetector();
    private int touchSlop;
    private int pinchStartZoom;
    private float downX;
    private float downY;
    private boolean tapPossible;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector.listener = new MultiTouchGestureDetector.Listener() {
            @Override
            public boolean onDrag(float dx, float dy) {
                controller.scrollContent(dx, dy);
                return true;
            }

            @Override
            public boolean onDrag(Matrix matrix) {
                return false;
            }

            @Override
            public boolean startScale(PointF touch) {
                pinchStartZoom = controller.getZoom();
                return true;
            }

            @Override
            public boolean onScale(float scale) {
                zoomForScale(scale);
                return true;
            }

            @Override
            public boolean onScale(Matrix matrix) {
                return false;
            }

            @Override
            public boolean endScale(float scale, PointF center) {
                zoomForScale(scale);
                return true;
            }
        };
    }

    private void zoomForScale(float scale) {
        controller.setZoom(pinchStartZoom + (int) Math.round(Math.log(scale) / Math.log(2)));
    }

    public MapController getController() {
        return controller;
    }

    /** The overlays, drawn in list order; add to it to show one. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** The mapping for the current centre, zoom and view size. */
    public Projection getProjection() {
        return controller.projection(getWidth(), getHeight());
    }

    /** The stand-in shows no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** The stand-in shows no traffic. */
    public void setTraffic(boolean on) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            tapPossible = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                tapPossible = false;
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_CANCEL:
            tapPossible = false;
            break;
        case MotionEvent.ACTION_UP:
            if (tapPossible && Math.abs(ev.getX() - downX) <= touchSlop
                    && Math.abs(ev.getY() - downY) <= touchSlop) {
                tapPossible = false;
                dispatchTap(ev.getX(), ev.getY());
            }
            tapPossible = false;
            break;
        default:
            break;
        }
        return true;
    }

    private boolean dispatchTap(float x, float y) {
        List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (snapshot.get(i).onTapAt(x, y, this)) {
                return true;
            }
        }
        return false;
    }
}
