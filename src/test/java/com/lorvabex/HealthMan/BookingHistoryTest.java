/*
 * Tests booking a doctor by phone, listing those bookings in 预约历史 and deleting them, driving the
 * app's activities under Robolectric. book and history build the screens through helpers of
 * HospitalBrowsingTest, and each test then checks the started intents, the texts shown and what
 * DataManagerApp reads back with readRegisterHistory. Each booking appends one entry in booking
 * order, so the counts and list orders checked below build up within a test.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.click;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.department;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.lastStarted;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.list;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.navigator;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.opened;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.press;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.row;
import static com.lorvabex.HealthMan.HospitalBrowsingTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.RegisterHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookingHistoryTest {

	/** Books the doctors at the given rows of 北京市第一人民医院's 心血管内科 and returns the last doctor's screen. */
	static DoctorBasicInfo book(int... rows) {
		// The department list is opened once and every row is opened from it; book(0, 1) books 王建国
		// and then 李秀英, the order the history tests expect.
		DoctorMenu doctors = department("北京市", "北京市第一人民医院", "心血管内科");
		DoctorBasicInfo doctor = null;
		for (int row : rows) {
			click(list(doctors, R.id.doctorMenu_listview), row);
			doctor = (DoctorBasicInfo) next(doctors);
			press(doctor.findViewById(R.id.doctorBasicInfo_button_appointment));
		}
		// With no rows given, null is returned.
		return doctor;
	}

	/** Opens 预约历史 from a new start of the app. */
	static ActivityController<History_book> history() {
		DoctorNavigatorHome navigator = navigator();
		press(navigator.findViewById(R.id.doctorNavigatorHome_button_historyAppointment));
		Intent intent = lastStarted(navigator);
		// The activity is built from the intent the navigator started, so it gets the same extras
		// the app passes.
		return Robolectric.buildActivity(History_book.class, intent).setup();
	}

	static String[] doctorNames(ListView list) {
		// History_book and History_book_edit use different row layouts, so the name view is chosen
		// by the list's id.
		int name = list.getId() == R.id.history_list ? R.id.history_book_adapter_textview_doctorname
				: R.id.history_book_edit_adapter_textview_doctorname;
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = text(row(list, i), name);
		}
		return names;
	}

	@Test
	public void bookingDialsTheHospitalAndSavesTheBooking() {
		DoctorBasicInfo doctor = book(0);
		// lastStarted gives the call intent, which dials the hospital number from the doctor's
		// data.
		Intent call = lastStarted(doctor);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001300", call.getData().toString());
		// After the first booking the count reads 001, so the counter is zero-padded to three
		// digits.
		assertEquals("次数:001", text(doctor, R.id.doctorBasicInfo_textview_appointmenthistoryCount));

		DataManagerApp app = (DataManagerApp) doctor.getApplicationContext();
		// Called before each count so the app's history list is refreshed after the bookings.
		app.readRegisterHistory();
		assertEquals(1, app.getRegisterHistoryCount());
		RegisterHistory booking = app.getRegisterHistory(0);
		assertEquals("D0001", booking.getDoctorId());
		assertEquals("王建国", booking.getDoctorName());
		assertEquals("主任医师", booking.getDoctorType());
		assertEquals("心血管内科", booking.getDepartmentName());
		assertEquals("北京市第一人民医院", booking.getHospitalName());
		assertEquals("010-65001300", booking.getTel());
		assertEquals("116.4170", booking.getHospitalLon());
		assertEquals("39.9130", booking.getHospitalLat());
		assertTrue(text(doctor, R.id.doctorBasicInfo_textview_history).startsWith(booking.getTime()));

		// a hospital address with "&" is stored as it is, and so is the booking after it
		DoctorMenu doctors = department("北京市", "北京市中医医院", "呼吸内科");
		click(list(doctors, R.id.doctorMenu_listview), 0);
		DoctorBasicInfo other = (DoctorBasicInfo) next(doctors);
		press(other.findViewById(R.id.doctorBasicInfo_button_appointment));
		assertEquals("tel:010-66002200", lastStarted(other).getData().toString());
		// The 中医医院 booking was saved when its button was pressed, so after book(1) the history
		// holds three entries: 王建国, that doctor with the A&B address at index 1, then 李秀英 at index
		// 2.
		book(1);
		app.readRegisterHistory();
		assertEquals(3, app.getRegisterHistoryCount());
		assertEquals("北京市西城区杏林街8号A&B座", app.getRegisterHistory(1).getHospitalAddr());
		assertEquals("李秀英", app.getRegisterHistory(2).getDoctorName());
	}

	@Test
	public void doctorWithoutRatingShowsNoStarsIsBookedAndOpensFromHistory() {
		DoctorBasicInfo doctor = book(3);
		assertEquals("刘洋", text(doctor, R.id.doctorBasicInfo_textview_doctorname));
		// A doctor with no rating shows 0, checked on the basic screen, on the detail opened
		// through menu item 4 and on the history detail.
		assertEquals(0f, ((RatingBar) doctor.findViewById(R.id.doctorBasicInfo_ratingbar)).getRating(), 0);
		assertEquals(Intent.ACTION_CALL, lastStarted(doctor).getAction());
		doctor.onOptionsItemSelected(new RoboMenuItem(4));
		DoctorDetail detail = (DoctorDetail) opened(doctor);
		assertEquals(0f, ((RatingBar) detail.findViewById(R.id.doctorDetail_ratingbar)).getRating(), 0);

		History_book history = history().get();
		// Row 0 is 刘洋, the only booking this test made.
		click(list(history, R.id.history_list), 0);
		History_book_detail booked = (History_book_detail) next(history);
		assertEquals("刘洋", text(booked, R.id.histoty_book_detail_textview_doctorname));
		assertEquals(0f, ((RatingBar) booked.findViewById(R.id.histoty_book_detail_ratingbar)).getRating(), 0);
	}

	@Test
	public void historyListsBookingsAfterANewStartAndOpensTheirDetail() {
		book(0, 1);
		History_book history = history().get();
		ListView list = list(history, R.id.history_list);
		assertEquals("王建国,李秀英", String.join(",", doctorNames(list)));
		View first = row(list, 0);
		assertEquals("010-65001300", text(first, R.id.history_book_adapter_textview_booktel));
		// The date cell begins with the 预约时间： prefix, so only that prefix is fixed.
		assertTrue(text(first, R.id.history_book_adapter_textview_bookdate).startsWith("预约时间："));

		click(list, 1);
		History_book_detail detail = (History_book_detail) next(history);
		assertEquals("李秀英", text(detail, R.id.histoty_book_detail_textview_doctorname));
		assertEquals("主任医师", text(detail, R.id.histoty_book_detail_textview_doctorposition));
		assertEquals("北京市第一人民医院", text(detail, R.id.histoty_book_detail_textview_hospitalname));
		assertEquals("心血管内科", text(detail, R.id.histoty_book_detail_textview_departmentname));
		assertEquals("北京市东城区健康路1号", text(detail, R.id.histoty_book_detail_textview_hospitaladdress));

		// Booking again from the history detail dials the same hospital and appends a third entry
		// after the two from book(0, 1).
		press(detail.findViewById(R.id.histoty_book_detail_button_appointment));
		assertEquals("tel:010-65001300", lastStarted(detail).getData().toString());
		DataManagerApp app = (DataManagerApp) detail.getApplicationContext();
		app.readRegisterHistory();
		assertEquals(3, app.getRegisterHistoryCount());

		press(detail.findViewById(R.id.histoty_book_detail_button_howgo));
		Intent map = lastStarted(detail);
		assertEquals(Map.class.getName(), map.getComponent().getClassName());
		assertEquals("116.4170", map.getStringExtra("LONGITUDE"));

		// The comment screen gets the booked doctor's id D0002 and, unlike when opened from the
		// doctor screen, shows the publish area.
		press(detail.findViewById(R.id.histoty_book_detail_button_comment));
		Comment comments = (Comment) next(detail);
		assertEquals("D0002", comments.getIntent().getStringExtra("UNIQUE_ID"));
		assertEquals(View.VISIBLE, comments.findViewById(R.id.comment_publish_linearLayout).getVisibility());
	}

	@Test
	public void editDeletesCheckedBookingsThenAllAndHistoryShowsWhatIsLeft() {
		book(0, 1, 2);
		ActivityController<History_book> controller = history();
		History_book history = controller.get();
		// Menu.FIRST + 3 is the item that opens History_book_edit.
		history.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 3));
		History_book_edit edit = (History_book_edit) next(history);
		ListView list = list(edit, R.id.history_book_edit_listview);
		assertEquals("王建国,李秀英,张伟", String.join(",", doctorNames(list)));

		// Clicking row 1 checks 李秀英; the delete button acts on the down and up pair, after which
		// 王建国 and 张伟 remain.
		click(list, 1);
		View delete = edit.findViewById(R.id.history_book_edit_button_selectdelete);
		touch(delete, MotionEvent.ACTION_DOWN);
		touch(delete, MotionEvent.ACTION_UP);
		assertEquals("王建国,张伟", String.join(",", doctorNames(list)));
		// Cycling the history activity through restart makes it show the deletion done in the edit
		// screen.
		controller.pause().stop().restart().start().resume();
		assertEquals("王建国,张伟", String.join(",", doctorNames(list(history, R.id.history_list))));

		View deleteAll = edit.findViewById(R.id.history_book_edit_button_alldelete);
		touch(deleteAll, MotionEvent.ACTION_DOWN);
		touch(deleteAll, MotionEvent.ACTION_UP);
		// Delete-all only asks for confirmation, so both rows stay until the dialog's positive
		// button is clicked and the main looper runs.
		assertEquals(2, list.getAdapter().getCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		controller.pause().stop().restart().start().resume();
		assertEquals(0, list(history, R.id.history_list).getAdapter().getCount());
		// An empty history leaves the screen open instead of finishing it.
		assertFalse(history.isFinishing());
	}
}
