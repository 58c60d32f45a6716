/*
 * Shows a map at zoom level 15, centred on the LONGITUDE and LATITUDE string extras, with the
 * hospital name above it and one marker. The strings are parsed as doubles and scaled by 1e6 into
 * integer GeoPoints, with latitude passed first. overItemT holds that single marker, and tapping
 * it shows the hospital name and address in a toast.
 */
package com.lorvabex.HealthMan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.mapapi.GeoPoint;
import com.autonavi.mapapi.ItemizedOverlay;
import com.autonavi.mapapi.MapActivity;
import com.autonavi.mapapi.MapController;
import com.autonavi.mapapi.MapView;
import com.autonavi.mapapi.OverlayItem;

import java.util.ArrayList;

public class Map extends MapActivity {
	private MapController mapController;
	private TextView textview_hospitalname;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口像素格式为RGBA_8888
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.map);
		textview_hospitalname = (TextView) findViewById(R.id.map_textview_hospitalname);
		MapView mapView = (MapView) findViewById(R.id.mapview);
		// 显示地图的放大缩小按钮
		mapView.setBuiltInZoomControls(true);
		// 是否与用户有交互
		mapView.setClickable(true);
		// 实例化map控制器
		mapController = mapView.getController();
		// 获得intent
		Intent intent = this.getIntent();
		// 获得经纬度信息
		String longitudeStr = intent.getStringExtra("LONGITUDE");
		String latitudeStr = intent.getStringExtra("LATITUDE");
		// parseDouble throws NumberFormatException on text that is not a number, and
		// NullPointerException when the extra is missing. This screen relies on its caller passing
		// valid values.
		double longitude = Double.parseDouble(longitudeStr);
		double latitude = Double.parseDouble(latitudeStr);
		String hosptialName = intent.getStringExtra("HOSPITAL_NAME");
		String hosptialAddress = intent.getStringExtra("HOSPITAL_ADDRESS");
		textview_hospitalname.setText(hosptialName);
		// GeoPoint takes micro-degrees, latitude first. For example, 39.915 becomes 39915000, and
		// the int cast truncates toward zero.
		GeoPoint po = new GeoPoint((int) (latitude * 1000000),
				(int) (longitude * 1000000));
		// 关闭实时路况
		mapView.setTraffic(false);
		// 设置中心点
		mapController.setCenter(po);
		// 设置缩放级别
		mapController.setZoom(15);
		// 在地图上添加覆盖物
		Drawable marker = getResources().getDrawable(R.drawable.ico_map_toast);
		// The bounds must be set before the marker is drawn, or the drawable has zero size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
				.getIntrinsicHeight());
		overItemT overitemT = new overItemT(marker, this, longitude, latitude,
				hosptialName, hosptialAddress);
		mapView.getOverlays().add(overitemT);
	}

	/**
	 * Overlay holding exactly one item, built in the constructor from the passed coordinates, name
	 * and address.
	 */
	class overItemT extends ItemizedOverlay<OverlayItem> {

		private Context mContext;
		private ArrayList<OverlayItem> GeoList = new ArrayList<OverlayItem>();
		private Drawable marker;

		public overItemT(Drawable marker, Context context,
				double longitude, double latitude,String hospitalName,String hospitalAdd) {
			// boundCenterBottom places the marker so its bottom centre sits on the point.
			super(boundCenterBottom(marker));
			this.marker = marker;
			this.mContext = context;
			// 点击时显示医院名称和地址
			GeoPoint p1 = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude *1E6));
			// The snippet joins the name and the address with a newline; onTap shows it as two
			// lines.
			String surrounding_info=hospitalName+"\n"+hospitalAdd;
			GeoList.add(new OverlayItem(p1, "", surrounding_info));
			// populate runs after GeoList holds the item, so the overlay picks it up through
			// size() and createItem().
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return GeoList.get(i);
		}

		@Override
		public int size() {
			return GeoList.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			mapView.getProjection();
			for (int index = size() - 1; index >= 0; index--) { // 遍历GeoList
				getItem(index); // 得到给定索引的item
			}

			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);
		}

		@Override
		protected boolean onTap(int i) {
			// Returning true marks the tap as handled, so it is not passed on to other overlays.
			setFocus(GeoList.get(i));
			Toast.makeText(mContext, GeoList.get(i).getSnippet(),
					Toast.LENGTH_SHORT).show();
			return true;
		}
	}
}
