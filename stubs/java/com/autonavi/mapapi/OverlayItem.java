// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.OverlayItem (not the real SDK).
package com.autonavi.mapapi;

/** One marked point of an ItemizedOverlay: where it is, a title and a snippet. */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
