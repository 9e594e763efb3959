package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.bellatra.tvguide.activity.ChangePassword;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.UserLogin;
import com.bellatra.tvguide.model.User;
import com.bellatra.tvguide.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Register, log in, reset password, profile and log out, edit profile, change password (the app in Bangla, as installed). */
public class AccountsTest extends AppTest {

	@Before
	public void seedAccounts() {
		Backend.stop(); // the accounts as the seed has them
		Backend.start();
	}

	@After
	public void forgetAccounts() {
		Backend.stop();
	}

	private String run(String... commands) {
		String screen = null;
		for (String c : commands) screen = device.run(c);
		return screen;
	}

	/** A first start, Sign in, log in: the sync runs and the main screen opens. */
	private String logIn(String email, String password) {
		device.start();
		return run("tap btn_user_signin", "type edt_email " + email, "type edt_password " + password, "tap btn_login");
	}

	private String openProfile() {
		return run("drawer", "tap আমার জোন", "tab 1");
	}

	private static User storedUser() {
		return DatabaseHelper.getInstance().getUser();
	}

	@Test
	public void registerMakesAnAccountThatLogsInAndGoesOnToTheSync() {
		device.start();
		String screen = run("tap btn_user_join", "type edt_user_first_name Nila", "type edt_user_email nila@example.com",
				"type edt_user_password nila123", "type edt_user_re_password nila123", "pick spr_gender 1", "tap btn_register");
		assertTrue(screen, screen.contains("আপনার নিবন্ধন সফল হয়েছে"));

		screen = run("tap ওকে", "tap btn_link_to_login_screen", "type edt_email nila@example.com", "type edt_password nila123",
				"tap btn_login");
		assertTrue(screen, screen.contains("+ started LoadingActivity"));
		assertTrue(device.activity() instanceof MainActivity);
		assertEquals("Nila", storedUser().getName());
		assertEquals("মহিলা", storedUser().getGender());
	}

	@Test
	public void registrationIsSentOverHttps() throws Exception {
		device.start();
		run("tap btn_user_join", "type edt_user_first_name Nila", "type edt_user_email nila@example.com",
				"type edt_user_password nila123", "type edt_user_re_password nila123");
		String[] screen = new String[1];
		String asked = backendLog(() -> screen[0] = run("tap btn_register")); // the email and password must not travel in clear
		assertTrue(asked, asked.contains("POST https://api.example/m/v2/api/userRegister"));
		assertTrue(screen[0], screen[0].contains("আপনার নিবন্ধন সফল হয়েছে"));
	}

	@Test
	public void registrationRefusals() {
		device.start();
		run("tap btn_user_join", "tap btn_register");
		assertEquals("সব তথ্য দেয়া হয়নি", device.toast());

		run("type edt_user_first_name Rahim", "type edt_user_email rahim@example.com", "type edt_user_password a1",
				"type edt_user_re_password a2", "tap btn_register");
		assertEquals("একই পাসওয়ার্ড দিন", device.toast());

		String screen = run("type edt_user_re_password a1", "tap btn_register");
		assertTrue(screen, screen.contains("আপনার ইমেইল পূর্বেই ব্যবহৃত হয়েছে"));

		run("tap ওকে", "net off", "tap btn_register");
		assertEquals("নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি", device.toast());
	}

	@Test
	public void loginRefusals() {
		device.start();
		run("tap btn_user_signin", "tap btn_login");
		assertEquals("ইমেইল এবং পাসওয়ার্ড দেয়া হয়নি", device.toast());
		run("type edt_email rahim@example.com", "tap btn_login");
		assertEquals("পাসওয়ার্ড দেয়া হয়নি", device.toast());
		run("type edt_email", "type edt_password rahim123", "tap btn_login");
		assertEquals("ইমেইল দেয়া হয়নি", device.toast());

		String screen = run("type edt_email rahim@example.com", "type edt_password rahim", "tap btn_login");
		assertTrue(screen, screen.contains("ভুল ইমেইল/ পাসওয়ার্ড"));
		assertEquals(0, storedUser().getId());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() {
		device.start();
		String screen = run("tap btn_user_signin", "tap btn_forgot_password", "type forpas karima@example.com", "tap respass");
		assertTrue(screen, screen.contains("একটি নতুন পাসওয়ার্ড আপনার ইমেইলে পাঠান হয়েছে,ইমেইল চেক করুন"));

		screen = run("tap ওকে", "tap bktolog", "type edt_email karima@example.com", "type edt_password karima123", "tap btn_login");
		assertTrue(screen, screen.contains("ভুল ইমেইল/ পাসওয়ার্ড"));
	}

	@Test
	public void resetPasswordRefusals() {
		device.start();
		run("tap btn_user_signin", "tap btn_forgot_password", "type forpas", "tap respass");
		assertEquals("ইমেইল অ্যাড্রেস দিন", device.toast());

		String screen = run("type forpas nobody@example.com", "tap respass");
		assertTrue(screen, screen.contains("আপনার ইমেইল আমাদের ডাটাবেসে খুঁজে পাওয়া যায়নি"));
	}

	@Test
	public void profileShowsTheUserAndLogOutShowsLoginAgain() {
		logIn("rahim@example.com", "rahim123");
		String screen = openProfile();
		assertTrue(screen, screen.contains("txtrow_user_name \"নাম : Rahim\""));
		assertTrue(screen, screen.contains("txtrow_user_email \"ইমেইল : rahim@example.com\""));
		ImageView avatar = (ImageView) device.find("imgrow_user_cover");
		assertEquals(R.drawable.pp_male, shadowOf(avatar.getDrawable()).getCreatedFromResId());

		screen = run("tap imgrow_user_log_out");
		assertTrue(screen, screen.contains("btn_logiN [লগইন]"));
		assertEquals(0, storedUser().getId());

		run("tap btn_logiN");
		assertTrue(device.activity() instanceof UserLogin);
	}

	@Test
	public void editProfileRenamesAndChangesThePasswordOnTheServer() {
		logIn("rahim@example.com", "rahim123");
		openProfile();
		run("tap imgrow_user_edit_profile", "type edt_user_first_name Rahim Uddin", "type edt_user_old_pass rahim123",
				"type edt_user_new_pass rahim456", "tap btn_update");
		assertTrue(device.activity() instanceof MainActivity);
		assertTrue(device.screen().contains("txtrow_user_name \"নাম : Rahim Uddin\""));
		assertEquals("rahim456", DatabaseHelper.getInstance().getUserDetails().get("password"));

		// the server has both: logging in again with the new password brings the new name back
		String screen = run("tap imgrow_user_log_out", "tap btn_logiN", "type edt_email rahim@example.com",
				"type edt_password rahim456", "tap btn_login");
		assertTrue(screen, screen.contains("txtrow_user_name \"নাম : Rahim Uddin\""));
	}

	@Test
	public void editProfileRefusals() {
		logIn("rahim@example.com", "rahim123");
		openProfile();
		run("tap imgrow_user_edit_profile", "type edt_user_first_name", "tap btn_update");
		assertEquals("সব তথ্য দেয়া হয়নি", device.toast());

		run("type edt_user_first_name Rahim Uddin", "type edt_user_old_pass wrong", "type edt_user_new_pass rahim456", "tap btn_update");
		assertEquals("Old password does not match", device.toast());
		assertEquals("Rahim", storedUser().getName());
	}

	private String openChangePassword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePassword.class);
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return run("screen");
	}

	private String changePassword(String old, String to, String confirm) {
		return run("type edt_old_password " + old, "type edt_new_password " + to, "type edt_confirm_password " + confirm,
				"tap btchangepass");
	}

	@Test
	public void changePasswordComparesWithTheLoginPasswordThenChangesIt() {
		logIn("rahim@example.com", "rahim123");
		assertTrue(openChangePassword().contains("app_bar \"পাসওয়ার্ড পরিবর্তন করুন\""));
		String screen = changePassword("rahim123", "rahim456", "rahim456");
		assertEquals("আপনার পাসওয়ার্ডটি সফলভাবে পরিবর্তন হয়েছে ", device.toast());
		assertTrue(screen, screen.contains("- finished ChangePassword"));
		assertTrue(device.activity() instanceof MainActivity);
		assertEquals("Rahim", storedUser().getName());

		// the new password is now the old one to give
		openChangePassword();
		changePassword("rahim456", "rahim789", "rahim789");
		assertTrue(device.activity() instanceof MainActivity);
	}

	@Test
	public void changePasswordRefusals() {
		DatabaseHelper db = DatabaseHelper.getInstance();
		db.addUser("Ghost", "ghost@example.com", "99", "Male"); // an account the server does not know
		db.setUserPassword("ghost1");
		openChangePassword();
		run("tap btchangepass");
		assertEquals("এক বা একাধিক জায়গা ফাঁকা রয়েছে", device.toast());
		changePassword("wrong", "a1", "a1");
		assertEquals("আগের পাসওয়ার্ডটি ভুল", device.toast());
		changePassword("ghost1", "a1", "a2");
		assertEquals("ভুল ইউজার নাম / পাসওয়ার্ড", device.toast());
		run("type edt_confirm_password a1", "net off", "tap btchangepass");
		assertEquals("নেটওয়ার্কের সাথে সংযোগ দেওয়া সম্ভব হচ্ছে না", device.toast());

		String screen = run("net on", "tap btchangepass");
		assertTrue(screen, screen.contains("অনুগ্রহ করে পুনরায় পাসওয়ার্ড দিন"));
		assertTrue(device.activity() instanceof ChangePassword);
	}
}
