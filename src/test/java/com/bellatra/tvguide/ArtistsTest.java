package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bellatra.tvguide.activity.ArtistActivity;
import com.bellatra.tvguide.adapter.AdapterArtist;
import com.bellatra.tvguide.fragment.FragArtistFilter;
import com.bellatra.tvguide.model.Artist;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;

public class ArtistsTest extends AppTest {

	@Test
	public void theTabsHoldAllActorsAndActressesAndAnArtistOpensWithProgramsGalleryAndBiography() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap শিল্পী");
		assertTrue(screen, screen.contains("tabs 0:[সব] 1:অভিনেতা 2:অভিনেত্রী"));
		assertTrue(screen, screen.contains("\"আরিফ চৌধুরী\"") && screen.contains("\"তানিয়া আক্তার\""));
		screen = device.run("tab অভিনেতা");
		assertTrue(screen, screen.contains("\"আরিফ চৌধুরী\"") && screen.contains("\"Vikram Mehra\""));
		assertFalse(screen, screen.contains("\"তানিয়া আক্তার\"") || screen.contains("\"Anjali Verma\""));
		screen = device.run("tab অভিনেত্রী");
		assertTrue(screen, screen.contains("\"তানিয়া আক্তার\"") && screen.contains("\"Anjali Verma\""));
		assertFalse(screen, screen.contains("\"আরিফ চৌধুরী\"") || screen.contains("\"Vikram Mehra\""));

		screen = device.run("tap তানিয়া আক্তার");
		assertTrue(device.activity() instanceof ArtistActivity);
		assertTrue(screen, screen.contains("app_bar \"তানিয়া আক্তার\""));
		assertNotNull(((ImageView) device.find("imgrow_artist_cover")).getDrawable());
		assertTrue(screen, screen.contains("tabs 0:[অনুষ্ঠানমালা] 1:রেটিং 2:ছবি ঘর 3:বায়োগ্রাফী"));
		assertTrue(screen, screen.contains("\"বিকেলের আড্ডা\"")); // her shows, from getArtisVsProgs
		assertFalse(screen, screen.contains("\"খেলার খবর\""));
		screen = device.run("pull"); // the artist's list asks for no day's schedule
		assertNull(device.toast());
		assertTrue(screen, screen.contains("refresh  swipeRefreshLayout\n") && screen.contains("\"বিকেলের আড্ডা\""));
		screen = device.run("tab ছবি ঘর");
		assertTrue(screen, screen.contains("txt_under_constaction \"ছবি পাওয়া যায়নি\""));
		screen = device.run("tab বায়োগ্রাফী");
		assertTrue(screen, screen.contains("txtrow_details_artist_name \"তানিয়া আক্তার\""));
		assertTrue(screen, screen.contains("\"টেলিভিশন নাটকের পরিচিত মুখ।\""));
	}

	@Test
	public void scrollingPagesThroughTheArtistsUntilNoMoreArtists() throws Exception {
		serveSeed(seed -> seed.replace("\"page_size\": 20", "\"page_size\": 3"));
		int all = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getJSONArray("tbl_artist").length();
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap শিল্পী");
		assertTrue(screen, screen.contains("recycler_view 3 rows"));
		for (int shown = 3; shown < all; shown += 3) {
			screen = device.run("scroll");
			assertTrue(screen, screen.contains("recycler_view " + Math.min(shown + 3, all) + " rows"));
		}
		assertNull(device.toast());
		screen = device.run("scroll");
		assertEquals("আর কোন শিল্পী নেই !!!", device.toast());
		assertTrue(screen, screen.contains("recycler_view " + all + " rows"));
	}

	@Test
	public void theArtistGridShowsANewListOfAnotherSize() {
		startPastIntro();
		AdapterArtist adapter = new AdapterArtist(device.activity());
		assertShowsEachListWhole(adapter, Artist::new, adapter::setData);
	}

	@Test
	public void theArtistFilterListsTheArtistsOfOneGender() {
		startPastIntro();
		device.run("drawer");
		device.run("tap শিল্পী");
		String screen = showOnTheMainScreen(FragArtistFilter.getInstance("Female"));
		assertTrue(screen, screen.contains("list_channel 4 rows"));
		assertTrue(screen, screen.contains("txtRow_ArtistName \"তানিয়া আক্তার\"") && screen.contains("txtRow_ArtistName \"Anjali Verma\""));
		assertFalse(screen, screen.contains("txtRow_ArtistName \"আরিফ চৌধুরী\""));
	}
}
