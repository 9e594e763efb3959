package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleImageView;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.activity.SingleVidOpen;
import com.bellatra.tvguide.adapter.AdapterCatageryList;
import com.bellatra.tvguide.adapter.AdapterGrid;
import com.bellatra.tvguide.fragment.FragSevenDaysSchedule;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import backend.Backend;

public class ProgrammesTest extends AppTest {

	private static final String MOVIE = "রাতের সিনেমা: আলোর পথে"; // Shapla TV at midnight, every day

	private String openSchedule() {
		startPastIntro();
		device.run("drawer");
		return device.run("tap অনুষ্ঠানসূচী");
	}

	/** Taps the view with that id in the list row that shows the text. */
	private String tapInRow(String text, String id) {
		int want = device.activity().getResources().getIdentifier(id, "id", device.activity().getPackageName());
		View row = device.find(text);
		while (row.findViewById(want) == null) row = (View) row.getParent();
		row.findViewById(want).performClick();
		return device.run("screen");
	}

	@Test
	public void theScheduleOpensOnTodayAndEachRowLeadsOn() {
		String screen = openSchedule();
		assertTrue(screen, screen.contains("tabs 0:গতকাল 1:[আজ] 2:আগামীকাল 3:" + CommonFunctions.getDayBan(2) + " "));
		assertTrue(screen, screen.contains("recycler_view 20 rows"));
		assertTrue(screen, screen.contains("txtrow_prog_date \"" + CommonFunctions.getBDDate(CommonFunctions.getToday()) + "\""));
		assertTrue(screen, screen.contains("txtrow_prog_name \"" + MOVIE + "\""));
		assertTrue(screen, screen.contains("txtrow_prog_start \"রাত ১২:০০\""));

		screen = tapInRow(MOVIE, "imgrow_prog_color");
		assertTrue(screen, device.activity() instanceof GenreWiseProgram && screen.contains("app_bar \"চলচ্চিত্র\""));
		device.run("back");
		screen = tapInRow(MOVIE, "txtrow_channel_name");
		assertTrue(screen, device.activity() instanceof SingleChannel && screen.contains("app_bar \"Shapla TV\""));
		device.run("back");
		screen = tapInRow(MOVIE, "lay_row_alarm_option");
		assertTrue(screen, screen.contains("btnSetReminder [রিমাইন্ডার সেট করুন]\n   button   btn_fav [পছন্দের তালিকায় যোগ করুন]"));
		device.run("back");
		device.run("tap " + MOVIE);
		assertTrue(device.activity() instanceof SingleProgram);

		device.run("back");
		screen = device.run("tab গতকাল");
		assertTrue(screen, screen.contains("txtrow_prog_date \"" + CommonFunctions.getBDDate(CommonFunctions.getDay(-1)) + "\""));
	}

	@Test
	public void scrollingAndPullingFetchTheNextPageUntilThereAreNoMoreAndOfflineTheSavedRowsShow() {
		openSchedule();
		String screen = device.run("scroll");
		assertFalse(screen, screen.contains("recycler_view 20 rows"));
		String rows = screen.replaceAll("(?s).*recycler_view (\\d+) rows.*", "$1");
		device.run("scroll");
		assertEquals("আর কোন প্রোগ্রাম নেই !!!", device.toast());
		screen = device.run("pull");
		assertTrue(screen, screen.contains("toast: \"আর কোন প্রোগ্রাম নেই !!!\""));
		assertTrue(screen, screen.contains("recycler_view " + rows + " rows"));

		device.run("net off");
		device.run("drawer");
		device.run("tap চ্যানেল");
		device.run("drawer");
		screen = device.run("tap অনুষ্ঠানসূচী");
		assertTrue(screen, screen.contains("recycler_view " + rows + " rows"));
	}

	@Test
	public void nowPlayingShowsWhatIsOnAirNowAndLeadsToTheChannelOrTheProgramme() {
		int hour = Calendar.getInstance(TimeZone.getTimeZone("Asia/Dhaka")).get(Calendar.HOUR_OF_DAY);
		String onShapla = hour < 6 ? MOVIE : hour < 9 ? "সকালের গান" : hour < 12 ? "শিশুদের আসর"
				: hour < 17 ? "দুপুরের ছবি: নদীর তীরে" : hour < 20 ? "বিকেলের আড্ডা" : "ঈদের বিশেষ নাটক: ঘরে ফেরা";
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap এখন চলছে");
		assertTrue(screen, screen.contains("app_bar \"এখন চলছে\""));
		device.run("tap Shapla TV");
		assertTrue(device.activity() instanceof SingleChannel);
		device.run("back");
		screen = device.run("tap " + onShapla.substring(0, 8));
		assertTrue(device.activity() instanceof SingleProgram);
		assertTrue(screen, screen.contains("app_bar \"" + onShapla + "\""));
	}

	@Test
	public void theSavedProgrammesReadBackWithTheirDirectorAndChannel() {
		openSchedule();
		DatabaseHelper db = DatabaseHelper.getInstance();
		Programme movie = db.getSchedules("SELECT * FROM tbl_programme WHERE title='" + MOVIE + "' AND prog_date='" + CommonFunctions.getToday() + "'").get(0);
		assertEquals("আরিফ চৌধুরী, তানিয়া আক্তার", movie.getArtist_name());
		assertEquals("রফিক হাসান", movie.getDirector_name());
		db.addFavProgramme(movie);
		Programme now = null;
		for (Programme p : db.getAllProgrammesNow(CommonFunctions.getToday(), "01:00:00")) if (p.getTitle().equals(MOVIE)) now = p;
		assertEquals("Shapla TV", now.getChannel_name());
		assertEquals("রফিক হাসান", now.getDirector_name());
		assertEquals(movie.getId(), now.getIs_like()); // the marks it reads are selected too
	}

	@Test
	public void aCategoryListsItsProgrammesOfToday() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap ক্যাটেগরি লিস্ট");
		assertTrue(screen, screen.contains("txtrow_prog_type_name \"শিশুতোষ\""));
		screen = device.run("tap চলচ্চিত্র");
		assertTrue(screen, screen.contains("app_bar \"চলচ্চিত্র\""));
		assertTrue(screen, screen.contains("recycler_view 3 rows"));
		assertTrue(screen, screen.contains(MOVIE) && screen.contains("দুপুরের ছবি: নদীর তীরে") && screen.contains("Dil Ki Baat"));
	}

	@Test
	public void theCategoryListAndGridShowANewListOfAnotherSize() {
		startPastIntro();
		AdapterCatageryList list = new AdapterCatageryList(device.activity());
		assertShowsEachListWhole(list, ProgrammeType::new, list::setData);
		AdapterGrid grid = new AdapterGrid(device.activity());
		assertShowsEachListWhole(grid, ProgrammeType::new, grid::setData);
	}

	@Test
	public void aCategoryWithNothingTodayShowsNotFound() {
		startPastIntro();
		device.run("drawer");
		device.run("tap ক্যাটেগরি লিস্ট");
		String screen = device.run("tap ধর্মীয়");
		assertTrue(screen, screen.contains("app_bar \"ধর্মীয়\""));
		assertTrue(screen, screen.contains("not_found \"\u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\"")); // Not Found
	}

	@Test
	public void aCategoryPulledOfflineStopsRefreshingAndWithTheServerDownShowsItsSavedRows() {
		startPastIntro();
		device.run("drawer");
		device.run("tap ক্যাটেগরি লিস্ট");
		device.run("tap চলচ্চিত্র");
		device.run("net off");
		String screen = device.run("pull");
		assertTrue(screen, screen.contains("recycler_view 3 rows") && !screen.contains("(refreshing)"));
		device.run("back");
		device.run("net on");
		Backend.stop();
		try {
			screen = device.run("tap চলচ্চিত্র");
			assertTrue(screen, screen.contains("recycler_view 3 rows") && screen.contains(MOVIE));
		} finally {
			Backend.start();
		}
	}

	@Test
	public void programsShowTopRatedUpcomingAndTheHouseAds() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap অনুষ্ঠানমালা");
		assertTrue(screen, screen.contains("app_bar \"অনুষ্ঠানমালা\""));
		int top = screen.indexOf("\"টপ রেটেড অনুষ্ঠানমালা\""), up = screen.indexOf("\"আসন্ন\"");
		assertTrue(screen, top > 0 && up > top);
		assertTrue(screen, screen.substring(top, up).contains("txtrow_prog_name \"সরাসরি ক্রিকেট...\""));
		assertTrue(screen, screen.substring(up).contains("txtrow_channel_name \"Shapla TV\""));

		ViewGroup main = device.activity().findViewById(R.id.layMain);
		ImageView ad = (ImageView) ((ViewGroup) ((ViewGroup) main.getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertNotNull(ad.getDrawable()); // its picture, fetched by GetImageUrl
		ad.performClick();
		screen = device.run("screen");
		assertTrue(screen, screen.contains("-> outside the app: VIEW http://api.example/ads/1"));

		screen = device.run("tap সরাসরি ক্রিকেট...");
		assertTrue(screen, screen.contains("app_bar \"সরাসরি ক্রিকেট: বাংলাদেশ বনাম শ্রীলঙ্কা\""));
	}

	@Test
	public void theEidEntryListsEachDaysSpecialProgrammes() {
		startPastIntro();
		String screen = device.run("drawer");
		assertTrue(screen, screen.contains("mainMenuContent \"ঈদের অনুষ্ঠান\""));
		screen = device.run("tap ঈদের অনুষ্ঠান");
		assertTrue(screen, screen.contains("tabs 0:[ঈদের দিন] 1:") && screen.contains(" 6:ঈদের ৭ম দিন"));
		assertTrue(screen, screen.contains("recycler_view 2 rows"));
		assertTrue(screen, screen.contains("\"ঈদ আনন্দ সংগীত\"") && screen.contains("\"ঈদের বিশেষ নাটক: ঘরে ফেরা\""));
		screen = device.run("tab 2");
		assertTrue(screen, screen.contains("txtrow_prog_date \"" + CommonFunctions.getBDDate(CommonFunctions.getDay(2)) + "\""));
		screen = device.run("tab 3");
		assertTrue(screen, screen.contains("recycler_view 0 rows"));
	}

	@Test
	public void theProgrammePageShowsItsDetailGalleriesAndShares() {
		openSchedule();
		String screen = device.run("tap " + MOVIE);
		assertTrue(screen, screen.contains("app_bar \"" + MOVIE + "\""));
		assertTrue(screen, screen.contains("txtrow_channel_name \"Shapla TV\""));
		assertTrue(screen, screen.contains("txtrow_prog_date_time \"" + CommonFunctions.getBDDate(CommonFunctions.getToday()) + " রাত ১২:০০\""));
		assertTrue(screen, screen.contains("tabs 0:[বিস্তারিত] 1:রেটিং 2:ছবি ঘর 3:ভিডিও গ্যালারী"));
		assertTrue(screen, screen.contains("txtrow_prog_details_artist_name \"আরিফ চৌধুরী, তানিয়া আক্তার\""));
		assertTrue(screen, screen.contains("txtrow_prog_details_director_name \"রফিক হাসান\""));
		assertTrue(screen, screen.contains("txtrow_prog_details_descriptions \"এক তরুণ শিক্ষকের গ্রামে ফিরে আলো ছড়ানোর গল্প।\""));

		screen = device.run("tab 2");
		assertTrue(screen, screen.contains("grid_test 2 rows"));
		device.run("tap grid_image#1");
		assertTrue(device.activity() instanceof SingleImageView);
		device.run("back");
		screen = device.run("tab 3");
		assertTrue(screen, screen.contains("grid_test 1 rows"));
		screen = device.run("tap grid_image");
		assertTrue(device.activity() instanceof SingleVidOpen);
		assertTrue(screen, screen.contains("web_view https://www.youtube.com/embed/Qx7bT2mLp9A"));
		device.run("back");
		screen = device.run("tap imgrow_prog_share");
		String id = screen.replaceAll("(?s).*schedule/single/(\\d+).*", "$1");
		assertTrue(screen, screen.contains("-> outside the app: CHOOSER of SEND") && id.matches("\\d+"));

		device.run("back"); // a programme with no director and no gallery
		screen = device.run("tap সকালের গান");
		assertFalse(screen, screen.contains("tv_director_title"));
		screen = device.run("tab 2");
		assertTrue(screen, screen.contains("txt_error_img_gallery \"ছবি পাওয়া যায়নি\""));
		screen = device.run("tab 3");
		assertTrue(screen, screen.contains("txt_error_img_gallery \"ভিডিও পাওয়া যায়নি\""));
	}

	@Test
	public void theHeartAndTheRowDialogMarkAFavouriteThatMyZoneListsAndDeletes() {
		openSchedule();
		device.run("tap " + MOVIE);
		device.run("tap imgrow_prog_like");
		assertEquals("অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে", device.toast());
		device.run("tap imgrow_prog_like");
		assertEquals("অনুষ্ঠানটি আপনার পছন্দের তালিকা থেকে বাদ দেওয়া হয়েছে", device.toast());
		device.run("back");

		device.run("tab আগামীকাল"); // tomorrow's: a reminder can still be set
		tapInRow("সকালের গান", "lay_row_alarm_option");
		device.run("tap btn_fav");
		assertEquals("অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে", device.toast());
		String screen = tapInRow("সকালের গান", "lay_row_alarm_option");
		assertTrue(screen, screen.contains("btn_fav [পছন্দের তালিকার থেকে বাদ দিন]"));
		device.run("tap btnSetReminder");
		device.run("tap btnSetReminder");

		device.run("drawer");
		device.run("tap আমার জোন");
		screen = device.run("tab পছন্দের তালিকা");
		assertTrue(screen, screen.contains("recycler_view 1 rows"));
		assertTrue(screen, screen.contains("txtrow_prog_name \"সকালের গান\""));
		assertTrue(screen, screen.contains("tv_alarm_min \"১০\"")); // the reminder's minutes
		device.run("tap lay_row_alarm_option");
		screen = device.run("tap ডিলিট করুন");
		assertEquals("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09a1\u09bf\u09b2\u09bf\u099f \u09b9\u09df\u09c7\u099b\u09c7", device.toast()); // deleted
		assertTrue(screen, screen.contains("recycler_view 0 rows"));
	}

	@Test
	public void theSevenDaysScheduleListsEachDaysProgrammes() {
		openSchedule(); // today's programmes are fetched
		String screen = showOnTheMainScreen(FragSevenDaysSchedule.getInstance());
		assertTrue(screen, screen.contains("list_1 20 rows") && screen.contains("list_2 20 rows")); // today, tomorrow
		assertTrue(screen, screen.contains("txtrow_prog_name \"" + MOVIE + "\""));
	}
}
