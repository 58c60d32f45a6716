/*
 * Converts touch events into map drag and pinch callbacks, keeping its state in fields inherited
 * from MultiTouchGestureDetector. mode carries the gesture across events. A first finger sets mode
 * 1, and each move translates currentMatrix from the savedMatrix snapshot. A second finger more
 * than 10 px away sets mode 2, resets both matrices and records center, and later moves scale by
 * the current spacing over startSpacing. Every step is reported to listener, and a pinch ends with
 * endScale when a finger lifts. Pointer coordinates come from the reflected getXMethod and
 * getYMethod, read through spacing and midpoint.
 */
package com.autonavi.mapapi;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;

final class DragPinchGestureDetector
  extends MultiTouchGestureDetector
{
  // last single-pointer position while dragging
  private float lastX;
  private float lastY;
  // last pinch midpoint, used to report drags while the scale is out of range
  private float lastFocusX;
  private float lastFocusY;

  DragPinchGestureDetector()
  {
  }

  /**
   * Dispatches on the masked action code: 0 down, 1 up, 2 move, 5 second pointer down, 6 pointer
   * up. Returns false at once while the detector is disabled.
   */
  public final boolean onTouchEvent(MotionEvent ev)
  {
    boolean result;
    // findPointerMethods runs on every event before the enabled check, so it is reached even when
    // the detector then returns false.
    MultiTouchGestureDetector.findPointerMethods(ev);
    if (!MultiTouchGestureDetector.enabled)
    {
      return false;
    }
    // Masking with ACTION_MASK drops the pointer index bits, so a second finger going down arrives
    // as ACTION_POINTER_DOWN whichever pointer it is.
    switch (ev.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      this.lastX = ev.getX();
      this.lastY = ev.getY();
      // The matrix is snapshotted at touch-down so each move rebuilds the translation from this
      // point instead of adding to the last move.
      this.savedMatrix.set(this.currentMatrix);
      this.lastTouch.set(this.lastX, this.lastY);
      // Mode 1 is the one-finger drag that ACTION_MOVE handles. Mode 0 makes moves do nothing.
      this.mode = 1;
      return false;
    case MotionEvent.ACTION_UP:
      // scaling is cleared here without an endScale call. Only ACTION_POINTER_UP sends endScale.
      this.scaling = false;
      this.mode = 0;
      return false;
    case MotionEvent.ACTION_MOVE:
      if (this.mode == 1)
      {
        float x = ev.getX();
        float y = ev.getY();
        this.currentMatrix.set(this.savedMatrix);
        // The matrix moves by the total offset from touch-down, while onDrag(float, float) gets
        // only the step since the previous move. For a down at x 100 and moves to 110 then 125,
        // the matrix shifts 25 and the steps are 10 then 15.
        this.currentMatrix.postTranslate(ev.getX() - this.lastTouch.x, ev.getY() - this.lastTouch.y);
        result = this.listener.onDrag(x - this.lastX, y - this.lastY);
        // The position is saved after the callback, so the next onDrag delta is a step from this
        // move rather than from touch-down.
        this.lastX = x;
        this.lastY = y;
        // The single | makes both listener calls run.
        return this.listener.onDrag(this.currentMatrix) | result;
      }
      if (this.mode == 2)
      {
        // Measured between pointers 0 and 1 on every move, so the scale follows the two
        // lowest-index pointers.
        float distance = spacing(ev);
        // Pinches whose fingers are 10 px apart or closer are ignored. startSpacing is above 10
        // whenever mode is 2, so the ratio never divides by a tiny value.
        if (distance > 10.0F)
        {
          // savedMatrix is still the identity set at ACTION_POINTER_DOWN, so each move yields a
          // plain scale about center and nothing compounds across moves.
          this.currentMatrix.set(this.savedMatrix);
          // A start spacing of 200 and a current spacing of 100 give a scale of 0.5.
          this.scale = distance / this.startSpacing;
          // Outside 0.5..2 the movement of the pinch midpoint is reported as a drag from the
          // previous midpoint. Only this branch pins the scale to 0.5.
          if (this.scale < 0.5F)
          {
            this.scale = 0.5F;
            midpoint(this.tempPoint, ev);
            result = this.listener.onDrag(this.tempPoint.x - this.lastFocusX, this.tempPoint.y - this.lastFocusY);
            this.lastFocusX = this.tempPoint.x;
            this.lastFocusY = this.tempPoint.y;
          }
          else if (this.scale > 2.0F)
          {
            midpoint(this.tempPoint, ev);
            result = this.listener.onDrag(this.tempPoint.x - this.lastFocusX, this.tempPoint.y - this.lastFocusY);
            this.lastFocusX = this.tempPoint.x;
            this.lastFocusY = this.tempPoint.y;
          }
          else
          {
            // Inside the range no drag is sent and lastFocusX/Y stay put, so the next out-of-range
            // drag covers all midpoint motion since the last report. With the pinch centred at x
            // 200, a move to 210 in range and then to 215 out of range gives one drag of 15.
            result = false;
          }
          // Scaling pivots on the midpoint taken when the pinch began, not on the current one.
          this.currentMatrix.postScale(this.scale, this.scale, this.center.x, this.center.y);
          // All three calls run because of the single |, and the method returns true if any one of
          // them does.
          return result | this.listener.onScale(this.scale) | this.listener.onScale(this.currentMatrix);
        }
      }
      // Reached in mode 0, or in mode 2 when the fingers are 10 px or closer. Such a move changes
      // nothing and returns false.
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      // startSpacing is stored even when it is too small. In that case mode is left as it was, so
      // a drag in progress carries on with the first finger.
      this.startSpacing = spacing(ev);
      if (this.startSpacing > 10.0F)
      {
        // Both matrices go back to identity, so a pinch starts unscaled and ignores any earlier
        // drag.
        this.currentMatrix.reset();
        this.savedMatrix.reset();
        this.savedMatrix.set(this.currentMatrix);
        midpoint(this.center, ev);
        // Mode 2 replaces any drag, so single-finger moves stop being reported until a new
        // touch-down.
        this.mode = 2;
        this.scaling = true;
        // startScale receives the first finger's touch-down point, not the pinch center.
        result = this.listener.startScale(this.lastTouch);
        // The out-of-range drag deltas are measured from the pinch center.
        this.lastFocusX = this.center.x;
        this.lastFocusY = this.center.y;
        return result;
      }
      break;
    case MotionEvent.ACTION_POINTER_UP:
      // endScale fires once per pinch. Mode drops to 0, so the finger that stays down does not
      // drag until a new touch-down.
      if (this.scaling)
      {
        this.scaling = false;
        // endScale gets the scale of the last qualifying move and the center taken when the pinch
        // began. That scale is pinned at 0.5 below the range but not above 2, so a pinch to 3
        // reports 3. If no move passed the 10 px test during this pinch, scale still holds its
        // earlier value.
        result = this.listener.endScale(this.scale, this.center);
        this.mode = 0;
        return result;
      }
      break;
    default:
      break;
    }
    // Every unhandled action, and every branch that breaks out of the switch, ends here with
    // false.
    return false;
  }

  /**
   * Distance between pointers 0 and 1, read through the reflected getX/getY(int). If a reflective
   * call throws, that axis adds 0. Pointers at (0,0) and (30,40) give 50.
   */
  private static float spacing(MotionEvent ev)
  {
    float x = 0.0F;
    float y = 0.0F;
    try
    {
      // The order of subtraction does not matter because the difference is squared at the end.
      x = (Float)MultiTouchGestureDetector.getXMethod.invoke(ev, 0) - 
              (Float)MultiTouchGestureDetector.getXMethod.invoke(ev, 1);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    try
    {
      y = (Float)MultiTouchGestureDetector.getYMethod.invoke(ev, 0) - 
              (Float)MultiTouchGestureDetector.getYMethod.invoke(ev, 1);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    return FloatMath.sqrt(y * y + x * x);
  }

  /**
   * Writes the mean of pointers 0 and 1 into center. An axis whose reflective call throws ends up
   * 0. Points (100,200) and (300,400) give (200,300).
   */
  private static void midpoint(PointF center, MotionEvent ev)
  {
    float x = 0.0F;
    float y = 0.0F;
    try
    {
    	// Both invokes are summed before x is assigned, so if the second one throws, x keeps 0
    	// even though the first call succeeded.
    	x = (Float)MultiTouchGestureDetector.getXMethod.invoke(ev, 0) + 
                (Float)MultiTouchGestureDetector.getXMethod.invoke(ev, 1);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    try
    {
    	y = (Float)MultiTouchGestureDetector.getYMethod.invoke(ev, 0) + 
                (Float)MultiTouchGestureDetector.getYMethod.invoke(ev, 1);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    
    center.set(x / 2.0F, y / 2.0F);
  }
}
