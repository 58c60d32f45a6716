// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.ItemizedOverlay (not the real SDK).
package com.autonavi.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of OverlayItems, each drawn with the default marker at its point. A subclass supplies
 * the items through size() and createItem(int), then calls populate().
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private Item focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /**
     * Sets the bounds of {@code marker} so that its bottom centre is at (0, 0), which is the pixel
     * of the item's point, and returns it. The size is the intrinsic size, or the current bounds'
     * size if the drawable has none. Calling it again changes nothing.
     */
    public static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        Rect b = marker.getBounds();
        if (w <= 0) {
            w = b.width();
        }
        if (h <= 0) {
            h = b.height();
        }
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items from size() and createItem(int); call it after the data is in place. */
    protected final void populate() {
        items.clear();
        int n = size();
        for (int i = 0; i < n; i++) {
            items.add(createItem(i));
        }
    }

    /** The i-th item as read by the last populate(). */
    public final Item getItem(int i) {
        return items.get(i);
    }

    public void setFocus(Item item) {
        focus = item;
    }

    /** Draws the default marker at each item's projected point, item 0 first. */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point pt = new Point();
        for (int i = 0; i < items.size(); i++) {
            projection.toPixels(items.get(i).getPoint(), pt);
            canvas.save();
            canvas.translate(pt.x, pt.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** Called when item {@code index} is tapped; returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /**
     * The index of the item whose marker covers view pixel (x, y), edges included (so the item's
     * own projected point hits after boundCenterBottom), or -1. When markers overlap the one drawn
     * last (the highest index) wins.
     */
    public int hitTest(float x, float y, MapView mapView) {
        if (defaultMarker == null) {
            return -1;
        }
        Rect b = defaultMarker.getBounds();
        Projection projection = mapView.getProjection();
        Point pt = new Point();
        for (int i = items.size() - 1; i >= 0; i--) {
            projection.toPixels(items.get(i).getPoint(), pt);
            float dx = x - pt.x;
            float dy = y - pt.y;
            if (dx >= b.left && dx <= b.right && dy >= b.top && dy <= b.bottom) {
                return i;
            }
        }
        return -1;
    }

    /** Hands a tap on a marker to onTap(index). */
    @Override
    public boolean onTapAt(float x, float y, MapView mapView) {
        int index = hitTest(x, y, mapView);
        return index >= 0 && onTap(index);
    }
}
