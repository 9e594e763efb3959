package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.UserLogin;
import com.bellatra.tvguide.fragment.FragChannelRating;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import backend.Backend;

/** Rate and review a programme and an artist: getRating's average, count and reviews, the review dialog, setRating. */
public class RatingTest extends AppTest {

	@Before
	public void seedRatings() {
		Backend.stop(); // the ratings as the seed has them
		Backend.start();
	}

	@After
	public void forgetRatings() {
		Backend.stop();
	}

	private String run(String... commands) {
		String screen = null;
		for (String c : commands) screen = device.run(c);
		return screen;
	}

	/** Logged out, moving the bar opens Login; after logging in the bar opens the review dialog. */
	private String logInFromTheBar(String bar, String email, String password) {
		run("pick " + bar + " 4");
		assertTrue(device.activity() instanceof UserLogin);
		return run("type edt_email " + email, "type edt_password " + password, "tap btn_login");
	}

	@Test
	public void rateAProgramme() {
		startPastIntro();
		String screen = run("drawer", "tap অনুষ্ঠানসূচী", "tap রাতের সিনেমা: আলোর পথে", "tab রেটিং");
		assertTrue(screen, screen.contains("txtrow_program_rating_avg \"৪.৫\""));
		assertTrue(screen, screen.contains("txtrow_program_rating_total_user \"মোট ২ জন\""));
		assertTrue(screen, screen.contains("\"Karima\"") && screen.contains("\"Loved it.\""));
		assertTrue(screen, screen.contains("\"Rahim\"") && screen.contains("\"চমৎকার সিনেমা!\""));

		screen = logInFromTheBar("rb_prog_write_review", "rahim@example.com", "rahim123");
		assertTrue(screen, screen.contains("tv_rating_user_name \"Rahim\""));
		screen = run("pick rb_prog_write_review 2");
		assertTrue(screen, screen.contains("title \"আপনার মতামত দিন\""));
		assertTrue(screen, screen.contains("rb_give_rating 2.0/5"));
		run("tap btn_channel_save_rating");
		assertEquals("অনুগ্রহ করে আগে রিভিউ দিন", device.toast());

		screen = run("type edit_txt_comment_box Not so good", "tap btn_channel_save_rating");
		assertTrue(screen, screen.contains("txtrow_program_rating_avg \"৩.৫\""));
		assertTrue(screen, screen.contains("txtrow_program_rating_total_user \"মোট ২ জন\""));
		assertTrue(screen, screen.contains("\"Not so good\""));
		assertFalse(screen, screen.contains("চমৎকার সিনেমা!")); // Rahim's new review replaces his old one
	}

	@Test
	public void rateAnArtist() {
		startPastIntro();
		String screen = run("drawer", "tap শিল্পী", "tap আরিফ চৌধুরী", "tab রেটিং");
		assertTrue(screen, screen.contains("txt_artist_rating_avg \"৪.৫\""));
		assertTrue(screen, screen.contains("txt_artist_rating_total_user \"মোট ১ জন\""));
		assertTrue(screen, screen.contains("\"Rahim\"") && screen.contains("\"প্রিয় অভিনেতা।\""));

		screen = logInFromTheBar("rb_artist_write_review", "karima@example.com", "karima123");
		assertTrue(screen, screen.contains("txt_artist_rating_user_name \"Karima\""));
		screen = run("pick rb_artist_write_review 3");
		run("tap btn_channel_save_rating");
		assertEquals("অনুগ্রহ করে আগে রিভিউ দিন", device.toast());

		screen = run("type edit_txt_comment_box Good actor", "tap btn_channel_save_rating");
		assertTrue(screen, screen.contains("txt_artist_rating_avg \"৩.৮\""));
		assertTrue(screen, screen.contains("txt_artist_rating_total_user \"মোট ২ জন\""));
		assertTrue(screen, screen.contains("\"Karima\"") && screen.contains("\"Good actor\""));
	}

	@Test
	public void rateAChannel() {
		device.start();
		run("tap btn_user_signin", "type edt_email rahim@example.com", "type edt_password rahim123", "tap btn_login");
		String screen = showOnTheMainScreen(FragChannelRating.getInstance(1));
		assertTrue(screen, screen.contains("txtrow_program_rating_avg \"4.5\""));
		assertTrue(screen, screen.contains("txtrow_program_rating_total_user \"2 total\""));
		assertTrue(screen, screen.contains("\"Karima\"") && screen.contains("\"Loved it.\""));

		run("pick rb_prog_write_review 3");
		run("tap btn_channel_save_rating"); // no comment yet: the dialog asks for one
		assertTrue(device.activity() instanceof MainActivity);
		assertEquals("Please review first", device.toast());
		assertNotNull(device.dialog());
		run("type edit_txt_comment_box Good channel", "tap btn_channel_save_rating");
		assertNull(device.dialog());
	}
}
