package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bellatra.tvguide.activity.LoadingActivity;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

public class SyncTest extends AppTest {

	@Test
	public void firstStartSavesTheServersDataAndShowsItsChannelsByGenre() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		device.start();
		String screen = device.run("tap btn_get_start");
		assertTrue(device.activity() instanceof MainActivity);
		assertNull(device.dialog()); // the server's latest version is this one
		assertTrue(screen, screen.contains("app_bar \"চ্যানেল\""));
		assertTrue(screen, screen.contains("recycler_view " + channels(seed, 0).size() + " rows"));

		// each category tab (Movies, News, Sports, Music, Documentry): that genre's channels, Bangladesh's first, then by name
		int[] genres = {1, 7, 9, 6, 4};
		for (int tab = 2; tab <= 6; tab++) {
			List<String> names = channels(seed, genres[tab - 2]);
			screen = device.run("tab " + tab);
			assertTrue(screen, screen.contains("recycler_view " + names.size() + " rows"));
			for (int i = 0; i < names.size(); i++) {
				screen = device.run("tap frame_row_grid_single#" + i);
				assertTrue(screen, screen.contains("app_bar \"" + names.get(i) + "\""));
				if (names.get(i).equals("Sitara Cinema")) {
					screen = device.run("tab 0"); // its details: the saved country and language
					assertTrue(screen, screen.contains("\"India\"") && screen.contains("\"Hindi\""));
				}
				device.run("back");
			}
		}

		// the special programmes' name and the app config (special enabled): the drawer's third entry
		screen = device.run("drawer");
		assertTrue(screen, screen.contains("list 11 rows") && screen.contains("#2  image    mainMenuImg\n         text     mainMenuContent \"ঈদের অনুষ্ঠান\""));
		assertEquals(CommonFunctions.getToday(), CommonFunctions.getPref(RuntimeEnvironment.getApplication(), "eid_day", "none")); // the seed's Eid is today
		screen = device.run("tap ক্যাটেগরি লিস্ট"); // the programme types
		assertTrue(screen, screen.contains("recycler_view " + seed.getJSONArray("tbl_prog_type").length() + " rows"));
		DatabaseHelper db = DatabaseHelper.getInstance();
		assertEquals("Sports", db.getGenre(9).getName());
		db.closeDB();
	}

	/** The seed's active channels of a genre (0: all), in the app's order: Bangladesh's first, then by name. */
	private static List<String> channels(JSONObject seed, int genre) throws Exception {
		List<String> bd = new ArrayList<>(), other = new ArrayList<>();
		JSONArray all = seed.getJSONArray("tbl_channel");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (!c.getString("tag").equals("active") || genre != 0 && c.getInt("genre_id") != genre) continue;
			(c.getInt("country_id") == 1 ? bd : other).add(c.getString("channel_name"));
		}
		Collections.sort(bd);
		Collections.sort(other);
		bd.addAll(other);
		return bd;
	}

	@Test
	public void aLaterStartPostsTheSavedSyncTime() throws Exception {
		startPastIntro();
		String rows = device.screen().replaceAll("(?s).*(recycler_view \\d+ rows).*", "$1");
		String saved = CommonFunctions.getPref(RuntimeEnvironment.getApplication(), "last_sync_super", "none");
		assertTrue(saved, saved.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		device.run("back");
		device.run("back");
		assertNull(device.activity());

		// what the app posts, as the stand-in logs it
		String[] screen = new String[1];
		String posted = backendLog(() -> screen[0] = device.start());
		assertTrue(posted, posted.matches("(?s).*/getInitData \\{[^\\n]*sync_time=" + saved + "[,}].*"));
		// nothing changed after it: the channels it has stay
		assertTrue(device.activity() instanceof MainActivity);
		assertTrue(rows, !rows.equals("recycler_view 0 rows") && screen[0].contains(rows));
	}

	@Test
	public void theVersionIsAskedOverHttps() throws Exception {
		String asked = backendLog(this::startPastIntro);
		assertTrue(asked, asked.contains("POST https://schedule-api.example/m/v2/api/getVersion"));
	}

	@Test
	public void theSplashOfflineAfterTheSetupOpensTheMainScreenWithTheNetworkMessage() {
		CommonFunctions.savePref(RuntimeEnvironment.getApplication(), "getStarted", "done");
		device.run("net off");
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি", device.toast());
	}

	@Test
	public void serverDownShowsServerProblemInTheAppsLanguageAndTheAppCloses() {
		Backend.stop();
		try {
			startPastIntro();
			assertEquals("\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u09b8\u09cd\u09a5\u09be\u09aa\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09df \u09a8\u09bf", device.toast());
			assertNull(device.activity());

			// English, set on the settings screen (an offline start opens the main screen)
			device.run("net off");
			device.start();
			for (String c : new String[] {"drawer", "tap আমার জোন", "tap language_eng", "tap settingSaveB", "back", "back", "net on"}) {
				device.run(c);
			}
			device.start();
			assertEquals("Server problem", device.toast());
			assertNull(device.activity());
		} finally {
			Backend.start();
		}
	}

	@Test
	public void aMandatoryUpdateToAnotherVersionShowsTheDialogTillLater() {
		System.setProperty("backend.version", "2.0");
		try {
			String screen = startPastIntro();
			assertTrue(screen, screen.contains("New Version Available!"));
			assertTrue(screen, screen.contains("Version 2.0 is available in the Android Market, please update!"));
			device.run("tap Later");
			assertNull(device.dialog());
			assertTrue(device.activity() instanceof MainActivity);

			// not mandatory: no dialog
			System.setProperty("backend.updateMandatory", "false");
			device.run("back");
			device.run("back");
			device.start();
			assertTrue(device.activity() instanceof MainActivity);
			assertNull(device.dialog());
		} finally {
			System.clearProperty("backend.version");
			System.clearProperty("backend.updateMandatory");
		}
	}
}
