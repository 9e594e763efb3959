package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.AdapterChannel;
import com.bellatra.tvguide.adapter.AdapterChannelGrid;
import com.bellatra.tvguide.fragment.FilterChannelLanguage;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChannelsTest extends AppTest {

	private static final String TILE = "frame_row_grid_single";
	// the messages as the app spells them (precomposed \u09df)
	private static final String ADDED = "\u099a\u09cd\u09af\u09be\u09a8\u09c7\u09b2\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09cb\u0997 \u09b9\u09df\u09c7\u099b\u09c7";
	private static final String REMOVED = "\u099a\u09cd\u09af\u09be\u09a8\u09c7\u09b2\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09a5\u09c7\u0995\u09c7 \u09ac\u09be\u09a6 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7";

	@Test
	public void aLongTapSetsTheRemoteNumberAndRefusesAnEmptyOrTakenOne() {
		String screen = startPastIntro(); // each genre's grid: SyncTest
		assertTrue(screen, screen.contains("tabs 0:পছন্দের 1:[সব] 2:সিনেমা 3:সংবাদ 4:খেলাধুলা 5:সংগীত 6:ডকুমেন্টারি"));
		screen = device.run("long " + TILE + "#0"); // Doel News
		assertTrue(device.activity() instanceof MainActivity); // the long tap does not also open the channel
		assertTrue(screen, screen.contains("remoteNo \"রিমোটের চ্যানেল নাম্বার সেট করুন\""));
		screen = device.run("tap btnOK");
		assertEquals("অনুগ্রহ করে একটি সঠিক নম্বর দিন", device.toast());
		assertTrue(screen, screen.contains("field    remote_no"));
		device.run("type remote_no 12");
		screen = device.run("tap btnOK");
		assertNull(device.dialog());
		assertTrue(screen, screen.contains("txt_channel_remote_no \"১২\""));

		device.run("long " + TILE + "#1");
		device.run("type remote_no 12");
		screen = device.run("tap btnOK");
		assertTrue(screen, screen.contains("এই নম্বরটি আগেও সেট করা হয়েছে !!"));
		device.run("back");
		device.run("back");

		device.run("drawer");
		screen = device.run("tap এখন চলছে");
		assertTrue(screen, screen.contains("\"Doel News (১২)\""));
	}

	@Test
	public void aRemoteNumberSetOnATileStaysWhenTheTileIsBoundAgain() {
		startPastIntro();
		device.run("long " + TILE + "#0");
		device.run("type remote_no 12");
		device.run("tap btnOK");
		((RecyclerView) device.find("recycler_view")).getAdapter().notifyDataSetChanged(); // as a scroll binds the tiles again
		String screen = device.run("screen");
		assertTrue(screen, screen.contains("txt_channel_remote_no \"১২\""));
	}

	@Test
	public void theChannelGridAndListShowANewListOfAnotherSize() {
		startPastIntro();
		AdapterChannelGrid grid = new AdapterChannelGrid(device.activity());
		assertShowsEachListWhole(grid, Channel::new, grid::setData);
		AdapterChannel list = new AdapterChannel(device.activity());
		assertShowsEachListWhole(list, Channel::new, list::setData);
	}

	@Test
	public void theChannelPageShowsTheChannelWhatIsOnNowAndItsDays() {
		startPastIntro();
		AppConfig.isShowAd = true; // ads on, as the server's isAddShow: the interstitial is asked for and never loads
		String screen = device.run("tap " + TILE + "#0");
		assertTrue(screen, screen.contains("app_bar \"Doel News\""));
		assertTrue(screen, screen.contains("tabs 0:বিস্তারিত 1:[আজ] 2:আগামীকাল 3:" + CommonFunctions.getDayBan(2) + " "));
		assertTrue(screen, screen.contains("recycler_view 6 rows"));
		screen = device.run("tab 0");
		assertTrue(screen, screen.contains("txtrow_channel_details_name \"Doel News\""));
		assertTrue(screen, screen.contains("txtrow_channel_details_country_name \"Bangladesh\""));
		assertTrue(screen, screen.contains("txtrow_channel_details_language_category \"Bangla\""));
		assertTrue(screen, screen.contains("txtrow_channel_genre_name \"News\""));
		device.run("wait 6");
		assertTrue(device.activity() instanceof SingleChannel);
		assertNull(device.dialog());

		// a later visit, offline: today's programmes were kept, and the one on now is shown
		device.run("back");
		device.run("net off");
		screen = device.run("tap " + TILE + "#0");
		assertTrue(screen, screen.contains("recycler_view 6 rows"));
		String now = ((TextView) device.find("txtrow_running_program")).getText().toString();
		assertFalse(now.isEmpty());
		screen = device.run("tap lay_single_running_prog");
		assertTrue(device.activity() instanceof SingleProgram);
		assertTrue(screen, screen.contains(now));
	}

	@Test
	public void theHeartAddsTheChannelToTheFavouritesAndASecondTapRemovesIt() throws Exception {
		startPastIntro();
		device.run("tap " + TILE + "#0"); // Doel News
		device.run("tap imgrow_prog_color#0"); // its genre's programmes, another channel's page, and back twice
		device.run("tap World Report");
		device.run("back");
		device.run("back");
		device.run("tap imgrow_channel_like");
		assertEquals(ADDED, device.toast());
		device.run("back");
		assertSame(device.find(TILE + "#0"), device.find("channel_img_like").getParent());
		String screen = device.run("tab পছন্দের");
		assertTrue(screen, screen.contains("recycler_view 1 rows"));
		screen = device.run("tap " + TILE + "#0");
		assertTrue(screen, screen.contains("app_bar \"Doel News\""));
		assertEquals("[]", favouritesOnServer(0)); // nobody is logged in: nothing was sent

		device.run("tap imgrow_channel_like");
		assertEquals(REMOVED, device.toast());
		screen = device.run("back");
		assertTrue(screen, screen.contains("recycler_view 0 rows"));
	}

	@Test
	public void aLoggedInUsersFavouriteChannelsAreKeptByTheServer() throws Exception {
		device.start();
		device.run("tap btn_user_signin");
		device.run("type edt_email karima@example.com");
		device.run("type edt_password karima123");
		device.run("tap btn_login");
		device.run("tap " + TILE + "#0");
		device.run("tap imgrow_channel_like");
		assertEquals("[\"2\"]", favouritesOnServer(2));
		device.run("tap imgrow_channel_like");
		assertEquals("[]", favouritesOnServer(2));
	}

	@Test
	public void anEmptyChannelTableIsFetchedAgainWhenTheNetworkIsBackAndTheIntroStaysPassed() {
		device.run("net off");
		String screen = startPastIntro();
		assertTrue(screen, screen.contains("recycler_view 0 rows"));
		device.run("net on");
		device.run("drawer");
		screen = device.run("tap চ্যানেল");
		assertTrue(screen, screen.contains("recycler_view 9 rows"));
		assertEquals("done", CommonFunctions.getPref(RuntimeEnvironment.getApplication(), "getStarted", "null"));
	}

	@Test
	public void theLanguageFilterHeadsOnlyTheLanguagesThatHaveChannels() throws Exception {
		serveSeed(seed -> seed.replace("\"language_id\": 3, \"channel_cover\"", "\"language_id\": 2, \"channel_cover\"")); // no Hindi channel
		startPastIntro();
		String screen = showOnTheMainScreen(FilterChannelLanguage.getInstance());
		assertTrue(screen, screen.contains("tv_channel_filter_ban \"বাংলা\"") && screen.contains("tv_channel_filter_eng \"ইংরেজি\""));
		assertFalse(screen, screen.contains("tv_channel_filter_hindi"));
	}

	/** The channel ids the server keeps as a user's favourites: a later getInitData for that user. */
	private static String favouritesOnServer(int uid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://listings.example/m/v2/api/getInitData").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("user_id=" + uid).getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("fav_channel").toString();
	}
}
