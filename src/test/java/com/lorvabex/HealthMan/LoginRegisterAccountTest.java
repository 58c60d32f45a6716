/*
 * Drives the sign-in, registration and account screens in Robolectric, starting from the HomePage
 * that startApp() returns. Each screen is reached by clicking or touching a view and casting what
 * next(...) gives to the expected activity class, so a wrong screen fails the cast. The tests then
 * check three things: the toasts each form shows, the name stored in the "loginFileName"
 * preferences, and what the home page shows. The home page is only checked after the test calls
 * onRestart() by hand. Finished screens do not hand back results by themselves, so the
 * registration test passes the terms screen's result to login with receiveResult.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.touch;
import static com.lorvabex.DataManager.StubBackend.launch;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterAccountTest {
	// 服务端数据中预置的帐号 (stubs/data/accounts.tsv)：积分120，等级3
	private static final String NAME = "tester01";
	private static final String PASSWORD = "test1234";
	/**
	 * The screens show points with a "分" suffix, so the checks compare against POINTS + "分" (for
	 * example "120分"), while GRADE is compared as it stands.
	 */
	private static final String POINTS = "120";
	private static final String GRADE = "保健初中生";

	/**
	 * Writes into the view with setText; an id missing from the activity fails here with a
	 * NullPointerException, not an assertion.
	 */
	private static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static void pressUntilToast(Activity activity, int id, String toast) {
		// The toast record is cleared first so a toast from an earlier press cannot satisfy the
		// wait. This is what lets one button be pressed once for each validation message in turn.
		ShadowToast.reset();
		touch(activity.findViewById(id));
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String savedName(Activity activity) {
		// An absent KEY_NAME reads as "", which is what the sign-out check at the end of the last
		// test expects.
		return activity.getSharedPreferences("loginFileName", 0).getString("KEY_NAME", "");
	}

	/** Signs in with the seeded account on a UserLogin screen and waits until it closes. */
	private static void signIn(UserLogin login) {
		type(login, R.id.userlogin_edittext_username, NAME);
		type(login, R.id.userlogin_edittext_password, PASSWORD);
		pressUntilToast(login, R.id.userlogin_button_login, "登录成功");
		// The login screen must close itself once the success toast has shown.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginChecksFieldsSavesAccountAndShowsUserOnTitleBar() {
		HomePage home = startApp();
		// With nobody signed in, the user picture must open UserLogin; after sign-in the same
		// click opens AccountSettings instead.
		home.findViewById(R.id.homepage_imageView_userImage).performClick();
		UserLogin login = (UserLogin) next(home);

		// Checks run in field order: empty name, then empty password, then a wrong password (the
		// seeded one plus "x"). None of these may close the screen.
		pressUntilToast(login, R.id.userlogin_button_login, "用户名为空");
		type(login, R.id.userlogin_edittext_username, NAME);
		pressUntilToast(login, R.id.userlogin_button_login, "密码为空");
		type(login, R.id.userlogin_edittext_password, PASSWORD + "x");
		pressUntilToast(login, R.id.userlogin_button_login, "用户名或密码错误, 登陆失败");
		assertFalse(login.isFinishing());

		signIn(login);
		// A successful sign-in finishes with result code 7 for the caller.
		assertEquals(7, shadowOf(login).getResultCode());
		assertEquals(NAME, savedName(login));
		// The title-bar checks below depend on HomePage re-reading the user in onRestart(), which
		// is called directly here.
		home.onRestart();
		assertEquals(NAME, text(home, R.id.homepage_textView_username));
		assertEquals(POINTS + "分", text(home, R.id.homepage_textView_priont));
		assertEquals(GRADE, text(home, R.id.homepage_textView_usergrade));
	}

	@Test
	public void registrationGoesThroughTermsChecksAndSignsIn() {
		HomePage home = startApp();
		home.findViewById(R.id.homepage_imageView_userImage).performClick();
		UserLogin login = (UserLogin) next(home);

		// The register button shows the terms screen first; disagreeing finishes it with
		// RESULT_CANCELED, and pressing register again opens a fresh one.
		touch(login.findViewById(R.id.userlogin_button_reg));
		Exemption terms = (Exemption) next(login);
		terms.findViewById(R.id.exemption_btn_disagree).performClick();
		assertTrue(terms.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());

		touch(login.findViewById(R.id.userlogin_button_reg));
		terms = (Exemption) next(login);
		terms.findViewById(R.id.exemption_btn_agree).performClick();
		UserRegister register = (UserRegister) next(terms);
		assertTrue(terms.isFinishing());
		// Robolectric does not deliver the terms screen's result, so it is handed to login here;
		// login must finish on receiving it, leaving only the registration screen.
		shadowOf(login).receiveResult(new Intent(login, Exemption.class), shadowOf(terms).getResultCode(), null);
		assertTrue(login.isFinishing());

		String[][] attempts = {
				{ "abc", "123456", "123456", "a@b.cn", "用户名小于6位" },
				{ "abcdefghi", "123456", "123456", "a@b.cn", "用户名大于8位" },
				{ "lsreg001", "12345", "12345", "a@b.cn", "密码不足六位" },
				{ "lsreg001", "1234567890123", "1234567890123", "a@b.cn", "密码超过十二位" },
				{ "lsreg001", "123456", "654321", "a@b.cn", "两次密码输入不一致" },
				{ "lsreg001", "123456", "123456", "ab@cd", "邮箱不正确" },
				{ NAME, "123456", "123456", "a@b.cn", "帐号名已存在" },
				{ "lsreg001", "123456", "123456", "a@b.cn", "注册成功" } };
		for (String[] row : attempts) {
			type(register, R.id.userRegister_editText_userName, row[0]);
			type(register, R.id.userRegister_editText_password, row[1]);
			type(register, R.id.userRegister_editText_comfirmPassword, row[2]);
			type(register, R.id.userRegister_editText_email, row[3]);
			pressUntilToast(register, R.id.userRegister_button_register, row[4]);
		}
		assertTrue(register.isFinishing());
		// Registering also signs the new account in: the user data reports signed in, the name is
		// saved, and the home page shows the grade a new account starts with.
		assertTrue(((DataManagerApp) register.getApplicationContext()).GetUserInfoData().getUserStatus());
		assertEquals("lsreg001", savedName(register));
		home.onRestart();
		assertEquals("健康学前班生", text(home, R.id.homepage_textView_usergrade));
	}

	@Test
	public void accountScreenAndMenuSignOutAndNextStartFollowsSavedAccount() {
		HomePage home = startApp();
		DataManagerApp app = (DataManagerApp) home.getApplicationContext();
		// Menu.FIRST + 1 opens UserLogin when nobody is signed in; when someone is signed in the
		// same item signs out, as checked at the end.
		home.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		signIn((UserLogin) next(home));

		// 下次启动用保存的帐号登录
		home = launch();
		// app is the application object taken before launch(), so this reads the status launch()
		// left on it.
		assertTrue(app.GetUserInfoData().getUserStatus());
		assertEquals(NAME, text(home, R.id.homepage_textView_username));

		home.findViewById(R.id.homepage_imageView_userImage).performClick();
		AccountSettings account = (AccountSettings) next(home);
		assertEquals(NAME, text(account, R.id.accountsetting_name));
		assertEquals(GRADE, text(account, R.id.accountsetting_grade));
		assertEquals(POINTS + "分", text(account, R.id.accountsetting_aggregate));
		// Logging out finishes the account screen; after onRestart() the home page shows the
		// not-signed-in label.
		touch(account.findViewById(R.id.accountsetting_logout));
		assertTrue(account.isFinishing());
		home.onRestart();
		assertEquals("未登录", text(home, R.id.homepage_textView_username));

		// 注销后下次启动匿名登录
		home = launch();
		assertFalse(app.GetUserInfoData().getUserStatus());

		home.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		signIn((UserLogin) next(home));
		home.onRestart();
		assertEquals(NAME, text(home, R.id.homepage_textView_username));
		// Here the menu item signs out at once, with no screen: the label changes without
		// onRestart(), the status is false and the saved name is emptied.
		home.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		assertEquals("未登录", text(home, R.id.homepage_textView_username));
		assertFalse(app.GetUserInfoData().getUserStatus());
		assertEquals("", savedName(home));
	}
}
