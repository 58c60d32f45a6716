/*
 * Robolectric tests for the doctor navigator: provinces, cities and hospitals, departments, paged
 * doctor lists, doctor pages, phone calls and the hospital map. The helpers at the bottom chain
 * the navigation: navigator, then province, then hospital, then department. Each step picks a row
 * by text prefix with rowOf, clicks it, and waits through opened for the screen the resulting
 * download starts. press sends only ACTION_DOWN, and the screens already act on it. event builds
 * multi-pointer events so the map tests can drag and pinch.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.autonavi.mapapi.MapController;
import com.autonavi.mapapi.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HospitalBrowsingTest {

	// ---- job 1: hospitals of a province, grouped by city, with level names ----

	@Test
	public void provinceListsItsHospitalsByCityWithLevelNames() {
		BrowseCity cities = province("广东省");
		ListView list = list(cities, R.id.browseCity_group_listView);
		// City headers are plain names, and hospital rows are written as "name|level". The loop
		// joins a row's two text views with "|" so both kinds compare as one string.
		String[] expected = { "广州市", "广州市第一人民医院|三级甲等", "广州市越秀区社区卫生服务中心|其他", "深圳市",
				"深圳市人民医院|三级甲等", "珠海市", "珠海市妇幼保健院|二级甲等" };
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			String shown = expected[i].contains("|")
					? text(row, R.id.group_list_item_text1) + "|" + text(row, R.id.group_list_item_text2)
					: text(row, R.id.group_list_itemTag_text);
			assertEquals(expected[i], shown);
			// Only hospital rows are enabled; city headers cannot be clicked.
			assertEquals(expected[i].contains("|"), list.getAdapter().isEnabled(i));
		}
	}

	// ---- job 2: departments, hospital info, hospital introduction ----

	@Test
	public void hospitalShowsDepartmentsInfoAndIntroduction() {
		BrowseDepartment departments = hospital("北京市", "北京市第一人民医院");
		assertEquals("北京市第一人民医院", text(departments, R.id.browseDepartment_textview_hospitalname));
		ListView list = list(departments, R.id.browseDepartment_group_listView);
		String[] expected = { "内科", "心血管内科", "消化内科", "外科", "普通外科", "儿科", "小儿内科" };
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = row(list, i);
			// Header rows are told apart by whether they contain the tag text view, since the
			// expected array does not mark them.
			boolean header = row.findViewById(R.id.group_list_itemTag_text) != null;
			assertEquals(expected[i],
					text(row, header ? R.id.group_list_itemTag_text : R.id.group_list_item_text1));
			assertEquals(!header, list.getAdapter().isEnabled(i));
		}

		press(departments.findViewById(R.id.browseDepartment_imagebutton_hospitalBasic));
		HospitalBisicInfo info = (HospitalBisicInfo) next(departments);
		assertEquals("北京市第一人民医院", text(info, R.id.hosptialBasicInfo_textView_hospitalName));
		// The tel field shows the whole string with both numbers; the call test below shows that
		// the dialog splits it on ";".
		assertEquals("总机:010-65001000;急诊:010-65001120", text(info, R.id.hosptialBasicInfo_textView_tel));
		assertEquals("010-65001200", text(info, R.id.hospitalBasicinfo_textView_consult));
		assertEquals("010-65001300", text(info, R.id.hospitalBasicinfo_textView_appointment));
		assertEquals("北京市东城区健康路1号", text(info, R.id.hospitalBasicinfo_textView_hospitalAddress));
		press(info.findViewById(R.id.hospitalBasicinfo_button_appointment));
		// The appointment button dials the appointment number as a tel: URI.
		assertEquals("tel:010-65001300", lastStarted(info).getData().toString());

		// RoboMenuItem(4) is the id that opens the hospital introduction. opened waits because
		// that screen starts only after a download.
		departments.onOptionsItemSelected(new RoboMenuItem(4));
		HospitalDetailInfo detail = (HospitalDetailInfo) opened(departments);
		assertTrue(text(detail, R.id.hospitalDetail_textview_hospitalDetail).startsWith("北京市第一人民医院是一所综合性"));
	}

	// ---- job 3: doctors ten at a time, paging to the last, department introduction ----

	@Test
	public void doctorsPageInTenAtATimeToTheLastWithNoneSkipped() {
		DoctorMenu doctors = department("北京市", "北京市第一人民医院", "心血管内科");
		assertEquals("心血管内科", text(doctors, R.id.doctorMenu_textview_departmentName));
		ListView list = list(doctors, R.id.doctorMenu_listview);
		// The adapter count includes the footer view that holds the load-more button, so the first
		// page shows 10 + 1 rows.
		View footer = shadowOf(list).getFooterViews().get(0);
		assertEquals(10 + 1, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("王建国", text(first, R.id.doctorMenuAdapter_textview_doctorname));
		assertEquals("职称:主任医师", text(first, R.id.doctorMenuAdapter_textview_doctorPosition));
		assertEquals("擅长:高血压、冠心病", text(first, R.id.doctorMenuAdapter_textview_doctorgoodat));
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.doctorMenuAdapter_ratingbar)).getRating(), 0);
		// Row 3's doctor has no speciality: the label shows a placeholder and the rating is 4.
		View noSpeciality = row(list, 3);
		assertEquals("擅长:无", text(noSpeciality, R.id.doctorMenuAdapter_textview_doctorgoodat));
		assertEquals(4f, ((RatingBar) noSpeciality.findViewById(R.id.doctorMenuAdapter_ratingbar)).getRating(), 0);

		String[] pageStarts = { "徐涛", "梁斌" };
		for (int page = 0; page < 2; page++) {
			// Scroll state 0 is SCROLL_STATE_IDLE. An idle list shows the footer while more pages
			// remain.
			doctors.onScrollStateChanged(list, 0);
			assertEquals(View.VISIBLE, footer.getVisibility());
			View more = footer.findViewById(R.id.footview_button);
			// The load-more button needs a down followed by an up before it loads.
			touch(more, MotionEvent.ACTION_DOWN);
			touch(more, MotionEvent.ACTION_UP);
			// Totals grow from 10 to 20, then to 23. The last page holds only 3 doctors, and the
			// +1 is the footer.
			int shown = page == 0 ? 20 : 23;
			waitUntil(() -> list.getAdapter().getCount() == shown + 1);
			// The first new row lands at 10 * (page + 1), that is at 10 and then 20, so no doctor
			// is skipped or repeated.
			assertEquals(pageStarts[page], text(row(list, 10 * (page + 1)), R.id.doctorMenuAdapter_textview_doctorname));
		}
		// Row 22 is the last of the 23 doctors.
		assertEquals("郑凯", text(row(list, 22), R.id.doctorMenuAdapter_textview_doctorname));
		doctors.onScrollStateChanged(list, 0);
		// Once every page is loaded, an idle scroll hides the footer.
		assertEquals(View.GONE, footer.getVisibility());

		// Menu.FIRST + 3 is the id that opens the department introduction, which also waits on a
		// download.
		doctors.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 3));
		DepartmentDetailInfo detail = (DepartmentDetailInfo) opened(doctors);
		assertTrue(text(detail, R.id.departmentDetail_textview_detail).startsWith("心血管内科开展高血压"));
	}

	// ---- job 4: a doctor's schedule, notice, rating, comments and introduction ----

	@Test
	public void doctorShowsScheduleNoticeRatingCommentsAndIntroduction() {
		DoctorMenu doctors = department("北京市", "北京市第一人民医院", "心血管内科");
		click(list(doctors, R.id.doctorMenu_listview), 0);
		DoctorBasicInfo doctor = (DoctorBasicInfo) next(doctors);
		assertEquals("王建国", text(doctor, R.id.doctorBasicInfo_textview_doctorname));
		// Each schedule slot is on its own line, followed by its fee, and the text ends with a
		// newline.
		assertEquals("周一上午,诊费：14元\n周三下午,诊费：14元\n", text(doctor, R.id.doctorBasicInfo_textview_outTime));
		assertEquals("无", text(doctor, R.id.doctorBasicInfo_textview_stop));
		assertEquals(4.5f, ((RatingBar) doctor.findViewById(R.id.doctorBasicInfo_ratingbar)).getRating(), 0);

		press(doctor.findViewById(R.id.doctorBasicInfo_button_comment));
		Intent comments = lastStarted(doctor);
		assertEquals(Comment.class.getName(), comments.getComponent().getClassName());
		assertTrue(comments.getBooleanExtra("BROWSE_COMMENT", false));
		assertEquals("2", comments.getStringExtra("COMMENT_TYPE"));
		// The doctor's id goes to the comment screen as UNIQUE_ID, with COMMENT_TYPE "2".
		assertEquals("D0001", comments.getStringExtra("UNIQUE_ID"));

		press(doctor.findViewById(R.id.doctorBasicInfo_button_howgo));
		Intent map = lastStarted(doctor);
		assertEquals(Map.class.getName(), map.getComponent().getClassName());
		// Map receives the coordinates as decimal strings.
		assertEquals("116.4170", map.getStringExtra("LONGITUDE"));
		assertEquals("39.9130", map.getStringExtra("LATITUDE"));

		doctor.onOptionsItemSelected(new RoboMenuItem(4));
		DoctorDetail detail = (DoctorDetail) opened(doctor);
		assertEquals("王建国", text(detail, R.id.doctorDetail_textview_doctorName));
		assertEquals("主任医师", text(detail, R.id.doctorperinfo_textview_professional));
		assertEquals("北京市第一人民医院心血管内科", text(detail, R.id.doctorDetail_textview_position));
		assertEquals("高血压、冠心病", text(detail, R.id.doctorDetail_textview_goodat));
		assertTrue(text(detail, R.id.doctorDetail_textview_introduce).startsWith("王建国医生从事心血管内科"));
	}

	// ---- job 5: calls with one number, several numbers, no number ----

	@Test
	public void callButtonsDialOneNumberOfferSeveralAndReportNone() {
		BrowseDepartment departments = hospital("北京市", "北京市第一人民医院");
		press(departments.findViewById(R.id.browseDepartment_imagebutton_consult));
		Intent call = lastStarted(departments);
		// The consultation line has a single number, so it is dialled at once with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001200", call.getData().toString());

		// The tel field holds two numbers, so a choice dialog opens and nothing starts until an
		// item is picked.
		press(departments.findViewById(R.id.browseDepartment_imagebutton_tel));
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择电话", shadowOf(choice).getTitle().toString());
		CharSequence[] items = shadowOf(choice).getItems();
		assertEquals(2, items.length);
		assertEquals("总机:010-65001000", items[0].toString());
		assertNull(shadowOf(departments).getNextStartedActivity());
		shadowOf(choice).clickOnItem(1);
		// Picking item 1 dials the second number without its label.
		assertEquals("tel:010-65001120", lastStarted(departments).getData().toString());

		// A hospital with no phone number gets a toast and starts nothing. Its info screen hides
		// the tel and appointment buttons.
		BrowseDepartment noPhone = hospital("北京市", "北京市康复医院");
		press(noPhone.findViewById(R.id.browseDepartment_imagebutton_tel));
		assertEquals("无电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noPhone).getNextStartedActivity());
		press(noPhone.findViewById(R.id.browseDepartment_imagebutton_hospitalBasic));
		HospitalBisicInfo info = (HospitalBisicInfo) next(noPhone);
		assertEquals(View.INVISIBLE, info.findViewById(R.id.hospitalBasicinfo_button_tel).getVisibility());
		assertEquals(View.INVISIBLE, info.findViewById(R.id.hospitalBasicinfo_button_appointment).getVisibility());
	}

	// ---- job 6: the hospital map ----

	static MotionEvent event(int action, float... xy) {
		// xy holds one x, y pair per pointer; for example, (100, 100, 140, 100) gives two
		// pointers. An odd trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, which is how the pointer-index bits in the action
			// refer to them.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, meta and button state are 0, precision is 1, and device id,
		// edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static HospitalBisicInfo hospitalInfo(String hospital) {
		BrowseDepartment departments = hospital("北京市", hospital);
		press(departments.findViewById(R.id.browseDepartment_imagebutton_hospitalBasic));
		return (HospitalBisicInfo) next(departments);
	}

	@Test
	public void mapCentresOnHospitalShowsItOnTapAndMovesAndZooms() {
		HospitalBisicInfo info = hospitalInfo("北京市第一人民医院");
		press(info.findViewById(R.id.hospitalBasicinfo_button_hospitalAddress));
		Map map = (Map) next(info);
		assertEquals("北京市第一人民医院", text(map, R.id.map_textview_hospitalname));
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		MapController controller = mapView.getController();
		// The centre is the hospital's coordinates times 1e6; for example, "39.9130" becomes
		// 39913000.
		assertEquals(39913000, controller.getCenter().getLatitudeE6());
		assertEquals(116417000, controller.getCenter().getLongitudeE6());
		// The map starts at zoom 15 with one overlay, the hospital marker.
		assertEquals(15, controller.getZoom());
		assertEquals(1, mapView.getOverlays().size());

		// The projection converts the centre to screen pixels, so the tap lands on the marker
		// whatever the view size.
		Point marker = mapView.getProjection().toPixels(controller.getCenter(), null);
		// A tap 2 pixels above the marker point still hits the marker.
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, marker.x, marker.y - 2));
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, marker.x, marker.y - 2));
		// The marker toast shows the name and the address on two lines.
		assertEquals("北京市第一人民医院\n北京市东城区健康路1号", ShadowToast.getTextOfLatestToast());

		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
		// Dragging 100 px to the right moves the centre west, so longitude falls. Latitude stays
		// the same because the drag is horizontal.
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 50));
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 150, 50));
		assertTrue(controller.getCenter().getLongitudeE6() < 116417000);
		assertEquals(39913000, controller.getCenter().getLatitudeE6());

		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// The pointer index 1 is encoded in the action bits. The second pointer goes down 40 px
		// from the first.
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
		// The first pointer moves from 100 to 60, so the spread grows from 40 to 80 px. Doubling
		// the distance raises the zoom from 15 to 16.
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 100, 140, 100));
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 140, 100));
		mapView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 60, 100));
		assertEquals(16, controller.getZoom());
	}

	@Test
	public void hospitalWithoutCoordinatesShowsNoMap() {
		// This hospital has no coordinates, so its address button only toasts and no map opens.
		HospitalBisicInfo info = hospitalInfo("北京市朝阳社区医院");
		press(info.findViewById(R.id.hospitalBasicinfo_button_hospitalAddress));
		assertEquals("此医院没有地图信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	// ---- helpers: a user's touches, taps and list picks ----

	static void touch(View v, int action) {
		// The event is at (0, 0), which is enough for handlers that look only at the action.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static void press(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static View row(ListView list, int position) {
		// A null convertView inflates a fresh row, so rows beyond the visible area can be read
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	/** The first row of a grouped list whose item text starts with {@code start}. */
	static int rowOf(ListView list, String start) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Grouped-list items are matched by the prefix of String.valueOf(getItem). hospital
			// passes name + "&" so that the match ends exactly at the name.
			if (String.valueOf(adapter.getItem(i)).startsWith(start)) {
				return i;
			}
		}
		// fail throws, so -1 is never returned.
		fail("no row " + start);
		return -1;
	}

	static void click(ListView list, int position) {
		// The click goes through the list's item-click listener, using a freshly inflated row as
		// the clicked view.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Waits for the download the activity started and returns the screen it opens. */
	static Activity opened(Activity from) {
		// peek leaves the intent in place, so next can still take it and build the activity.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	static DoctorNavigatorHome navigator() {
		HomePage home = startApp();
		press(home.findViewById(R.id.homepage_imageButton_doctorNavigator));
		return (DoctorNavigatorHome) next(home);
	}

	static BrowseCity province(String name) {
		DoctorNavigatorHome navigator = navigator();
		press(navigator.findViewById(R.id.doctorNavigatorHome_button_browseHospital));
		BrowseProvince provinces = (BrowseProvince) next(navigator);
		ListView list = list(provinces, R.id.browseProvince_group_listView);
		click(list, rowOf(list, name));
		return (BrowseCity) opened(provinces);
	}

	static BrowseDepartment hospital(String province, String hospital) {
		BrowseCity cities = province(province);
		ListView list = list(cities, R.id.browseCity_group_listView);
		click(list, rowOf(list, hospital + "&"));
		return (BrowseDepartment) opened(cities);
	}

	static DoctorMenu department(String province, String hospital, String department) {
		BrowseDepartment departments = hospital(province, hospital);
		ListView list = list(departments, R.id.browseDepartment_group_listView);
		click(list, rowOf(list, department));
		return (DoctorMenu) opened(departments);
	}

	static Intent lastStarted(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// An empty queue fails here with a message, rather than as a null dereference later.
		assertNotNull("nothing started", intent);
		return intent;
	}
}
