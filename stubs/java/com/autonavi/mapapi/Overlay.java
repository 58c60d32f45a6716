// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.Overlay (not the real SDK).
package com.autonavi.mapapi;

import android.graphics.Canvas;

/** Something drawn on a MapView. MapView draws every overlay in getOverlays() order. */
public abstract class Overlay {

    /** Draws this overlay; the base version draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * Called by MapView for a tap at view pixel (x, y), top overlay first. Returns true if the tap
     * was handled, which stops it going to the overlays below. The base version returns false.
     */
    public boolean onTapAt(float x, float y, MapView mapView) {
        return false;
    }
}
