package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.activity.ActivitySearchResult;
import com.bellatra.tvguide.activity.ArtistActivity;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.fragment.FragSearchCall;

import org.junit.Test;

public class SearchTest extends AppTest {

	private String search(String word) {
		device.run("menu menu_search");
		device.run("type etv " + word);
		return device.run("tap btn");
	}

	@Test
	public void theToolbarSearchFindsChannelsProgrammesAndArtistsAndOpensThem() {
		startPastIntro();
		String screen = device.run("menu menu_search");
		assertTrue(screen, screen.contains("field    etv \"\" (hint \"চ্যানেল?\")"));
		device.run("type etv Sha");
		screen = device.run("tap btn");
		assertTrue(screen, screen.contains("item \"Shapla TV\""));
		screen = device.run("tap Shapla TV");
		assertTrue(device.activity() instanceof SingleChannel);
		assertTrue(screen, screen.contains("app_bar \"Shapla TV\""));
		device.run("back");
		device.run("back");
		device.run("back");

		device.run("drawer");
		device.run("tap অনুষ্ঠানসূচী");
		screen = search("সিনেমা"); // held for yesterday, today and tomorrow: today and tomorrow are found
		assertTrue(screen, screen.contains("recycler_view 2 rows") && screen.contains("\"রাতের সিনেমা: আলোর পথে\""));
		screen = device.run("tap txtrow_prog_name#0");
		assertTrue(device.activity() instanceof SingleProgram);
		assertTrue(screen, screen.contains("app_bar \"রাতের সিনেমা: আলোর পথে\""));
		device.run("back");
		device.run("back");
		device.run("back");

		device.run("drawer");
		device.run("tap শিল্পী");
		screen = search("করিম");
		assertTrue(screen, screen.contains("recycler_view 1 rows") && screen.contains("\"রাশেদ করিম\""));
		screen = device.run("tap রাশেদ করিম");
		assertTrue(device.activity() instanceof ArtistActivity);
		assertTrue(screen, screen.contains("app_bar \"রাশেদ করিম\""));
	}

	@Test
	public void aSearchWithNoMatchSaysNotFoundInTheLanguage() {
		startPastIntro();
		String screen = search("zzz");
		assertTrue(device.activity() instanceof ActivitySearchResult);
		assertTrue(screen, screen.contains("not_found \"খুঁজে পাওয়া যায়নি\""));
		device.run("back");
		device.run("back");
		device.run("drawer");
		device.run("tap অনুষ্ঠানসূচী");
		screen = search("zzz");
		assertTrue(screen, screen.contains("not_found \"খুঁজে পাওয়া যায়নি\""));
		device.run("back");
		device.run("back");

		device.run("drawer");
		device.run("tap আমার জোন");
		device.run("tap ইংরেজি");
		device.run("tap settingSaveB");
		device.run("drawer");
		device.run("tap Artist");
		screen = search("zzz");
		assertTrue(screen, screen.contains("not_found \"Not found\""));
	}

	@Test
	public void theSearchByIdAsksForANumberWhenTheBoxIsEmpty() {
		startPastIntro();
		String screen = showOnTheMainScreen(new FragSearchCall());
		assertTrue(screen, screen.contains("field    etv \"\""));
		device.run("tap btn");
		assertEquals("Please enter a number", device.toast());
		device.run("type etv 2");
		screen = device.run("tap btn");
		assertFalse(screen, screen.contains("etv")); // on to the search by that id
	}
}
