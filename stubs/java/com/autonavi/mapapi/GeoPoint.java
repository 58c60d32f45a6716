// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.GeoPoint (not the real SDK).
package com.autonavi.mapapi;

/** An immutable point in integer microdegrees, latitude first (39.915 degrees is 39915000). */
public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
