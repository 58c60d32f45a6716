// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.Projection (not the real SDK).
package com.autonavi.mapapi;

import android.graphics.Point;

/**
 * A linear (equirectangular) mapping between microdegrees and view pixels, fixed at the centre,
 * zoom and size the view had when it was made. The view centre is the map centre; north is up.
 */
public class Projection {
    private final double centerLatE6;
    private final double centerLonE6;
    private final double pixelsPerE6;
    private final int width;
    private final int height;

    Projection(double centerLatE6, double centerLonE6, int zoom, int width, int height) {
        this.centerLatE6 = centerLatE6;
        this.centerLonE6 = centerLonE6;
        this.pixelsPerE6 = pixelsPerMicrodegree(zoom);
        this.width = width;
        this.height = height;
    }

    /** Pixels per microdegree: 256 px span 360 degrees at zoom 0, doubling with each level. */
    public static double pixelsPerMicrodegree(int zoom) {
        return 256.0 * Math.pow(2, zoom) / 360e6;
    }

    /** Writes the view pixel of {@code in} into {@code out} (a new Point if null) and returns it. */
    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        double x = width / 2.0 + (in.getLongitudeE6() - centerLonE6) * pixelsPerE6;
        double y = height / 2.0 - (in.getLatitudeE6() - centerLatE6) * pixelsPerE6;
        out.set((int) Math.round(x), (int) Math.round(y));
        return out;
    }

    /** The point under view pixel (x, y). */
    public GeoPoint fromPixels(int x, int y) {
        double lon = centerLonE6 + (x - width / 2.0) / pixelsPerE6;
        double lat = centerLatE6 - (y - height / 2.0) / pixelsPerE6;
        return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
    }
}
