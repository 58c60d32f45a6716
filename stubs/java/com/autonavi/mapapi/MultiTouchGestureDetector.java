// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.MultiTouchGestureDetector
// (not the real SDK). It holds the state that the drag/pinch detector DragPinchGestureDetector
// works on.
package com.autonavi.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/** Base of a drag/pinch detector: the shared gesture state and the listener it reports to. */
public abstract class MultiTouchGestureDetector {

    /** What a detector reports. Each call returns whether the listener handled it. */
    public interface Listener {
        /** A one-finger move (or the pinch midpoint's move while out of range), in pixels. */
        boolean onDrag(float dx, float dy);

        /** The drag as a translation from touch-down. */
        boolean onDrag(Matrix matrix);

        /** The pinch factor: current finger spacing over spacing at the second touch-down. */
        boolean onScale(float scale);

        /** The pinch as a scale about the pinch's starting midpoint. */
        boolean onScale(Matrix matrix);

        /** A pinch began; {@code touch} is the first finger's touch-down point. */
        boolean startScale(PointF touch);

        /** A pinch ended with this factor, about this starting midpoint. */
        boolean endScale(float scale, PointF center);
    }

    /** False when MotionEvent.getX(int)/getY(int) cannot be found; the detector then ignores events. */
    protected static boolean enabled = true;
    /** MotionEvent.getX(int) and getY(int), looked up on first use. */
    protected static Method getXMethod;
    protected static Method getYMethod;

    /** Snapshot of currentMatrix at touch-down (identity at a pinch start). */
    protected final Matrix savedMatrix = new Matrix();
    /** The gesture so far, as a translation (drag) or a scale (pinch). */
    protected final Matrix currentMatrix = new Matrix();
    /** The first finger's touch-down point. */
    protected final PointF lastTouch = new PointF();
    /** Scratch point for the current pinch midpoint. */
    protected final PointF tempPoint = new PointF();
    /** The pinch midpoint at the second touch-down. */
    protected final PointF center = new PointF();
    /** 0 idle, 1 dragging, 2 pinching. */
    protected int mode;
    /** True from a pinch start until its endScale has been reported. */
    protected boolean scaling;
    /** The last pinch factor. */
    protected float scale = 1.0F;
    /** Finger spacing at the second touch-down. */
    protected float startSpacing;
    /** Receives the gestures; must be set before events arrive. */
    protected Listener listener;

    MultiTouchGestureDetector() {
    }

    /** Feeds one touch event to the detector; returns whether the listener handled it. */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * Called with every event before it is looked at: finds MotionEvent.getX(int)/getY(int) on
     * first use, and clears {@link #enabled} if they are missing.
     */
    static void findPointerMethods(MotionEvent ev) {
        if (getXMethod != null && getYMethod != null) {
            return;
        }
        try {
            getXMethod = MotionEvent.class.getMethod("getX", int.class);
            getYMethod = MotionEvent.class.getMethod("getY", int.class);
        } catch (NoSuchMethodException e) {
            enabled = false;
        }
    }
}
