// Stand-in for the AutoNavi map SDK class com.autonavi.mapapi.MapActivity (not the real SDK).
package com.autonavi.mapapi;

import android.app.Activity;

/** An Activity that shows a MapView. It adds nothing to Activity but the route question. */
public abstract class MapActivity extends Activity {

    /** Whether the activity is showing a route. */
    protected abstract boolean isRouteDisplayed();
}
