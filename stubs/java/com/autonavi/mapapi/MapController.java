// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.MapController (not the real SDK).
package com.autonavi.mapapi;

/**
 * Holds a MapView's centre and zoom level. The centre is kept in double microdegrees so that many
 * small drags do not lose their fractions; getCenter() rounds it.
 */
public class MapController {
    public static final int MIN_ZOOM = 1;
    public static final int MAX_ZOOM = 20;
    public static final int DEFAULT_ZOOM = 12;

    private final MapView mapView;
    private double latE6;
    private double lonE6;
    private int zoom = DEFAULT_ZOOM;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        latE6 = point.getLatitudeE6();
        lonE6 = point.getLongitudeE6();
        mapView.invalidate();
    }

    public GeoPoint getCenter() {
        return new GeoPoint((int) Math.round(latE6), (int) Math.round(lonE6));
    }

    /** Sets the zoom level, clamped to MIN_ZOOM..MAX_ZOOM, and returns the level set. */
    public int setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.invalidate();
        return zoom;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * Moves the map content by (dx, dy) view pixels, as a finger dragging it would: dragging right
     * moves the centre west, dragging down moves it north. Latitude stays within +-90 degrees.
     */
    void scrollContent(float dx, float dy) {
        double ppu = Projection.pixelsPerMicrodegree(zoom);
        lonE6 -= dx / ppu;
        latE6 = Math.max(-90e6, Math.min(90e6, latE6 + dy / ppu));
        mapView.invalidate();
    }

    Projection projection(int width, int height) {
        return new Projection(latE6, lonE6, zoom, width, height);
    }
}
