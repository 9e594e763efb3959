package com.bellatra.tvguide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bellatra.tvguide.activity.About;
import com.bellatra.tvguide.activity.LiveZone;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.OpenWebLinks;
import com.bellatra.tvguide.activity.SingleVidOpen;

import org.junit.Test;

import backend.Backend;

/** Video Zone, Live TV and About, from the drawer. */
public class ZonesTest extends AppTest {

	@Test
	public void videoZoneWalksFromArtistsToVideosToClipsAndBackUp() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap ভিডিও জোন");
		assertTrue(screen, screen.contains("app_bar \"ভিডিও জোন\"") && screen.contains("\"মাহমুদ হোসেন\""));
		screen = device.run("tap মাহমুদ হোসেন");
		assertTrue(screen, screen.contains("app_bar \"মাহমুদ হোসেন\"") && screen.contains("recycler_view 2 rows"));
		assertTrue(screen, screen.contains("\"বাউল মেলা\"") && screen.contains("\"মাটির সুর\""));
		screen = device.run("tap বাউল মেলা");
		assertTrue(screen, screen.contains("app_bar \"বাউল মেলা\"") && screen.contains("recycler_view 2 rows"));
		screen = device.run("tap Part 2");
		assertTrue(device.activity() instanceof SingleVidOpen);
		assertTrue(screen, screen.contains("app_bar \"বাউল মেলা\""));
		assertTrue(screen, screen.contains("web_view https://www.youtube.com/embed/Hn3vR8kWd1E"));
		device.run("back");
		screen = device.run("back");
		assertTrue(screen, screen.contains("app_bar \"মাহমুদ হোসেন\"") && screen.contains("\"মাটির সুর\""));
		screen = device.run("back");
		assertTrue(screen, screen.contains("app_bar \"ভিডিও জোন\"") && screen.contains("\"Anjali Verma\""));

		device.run("net off"); // what it holds, under each level's own title
		screen = device.run("tap মাহমুদ হোসেন");
		assertTrue(screen, screen.contains("app_bar \"মাহমুদ হোসেন\"") && screen.contains("\"বাউল মেলা\""));
		screen = device.run("back");
		assertTrue(screen, screen.contains("app_bar \"ভিডিও জোন\""));
		device.run("back");
		assertTrue(device.activity() instanceof MainActivity);
	}

	@Test
	public void liveTvShowsTheLiveChannelsWithThumbnailsAndPlaysOne() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap লাইভ টিভি");
		assertTrue(device.activity() instanceof LiveZone);
		assertTrue(screen, screen.contains("\"Doel News Live\"") && screen.contains("\"Kheya Sports Live\""));
		assertNotNull(((ImageView) device.find("img_artist_profile#0")).getDrawable());
		screen = device.run("tap Kheya Sports Live");
		assertTrue(device.activity() instanceof SingleVidOpen);
		assertTrue(screen, screen.contains("web_view https://www.youtube.com/embed/Bd4hS7uPz2D"));
	}

	@Test
	public void aLiveChannelChangedOnTheServerShowsOnTheNextVisit() throws Exception {
		startPastIntro();
		device.run("drawer");
		device.run("tap লাইভ টিভি");
		device.run("back");
		serveSeed(seed -> seed.replace("\"Doel News Live\"", "\"Doel News 24\""));
		device.run("drawer");
		device.run("tap ভিডিও জোন"); // Video Zone syncs after the change: Live TV keeps its own sync time
		device.run("back");
		device.run("drawer");
		String screen = device.run("tap লাইভ টিভি");
		assertTrue(screen, screen.contains("\"Doel News 24\"") && !screen.contains("\"Doel News Live\""));
	}

	@Test
	public void withTheServerDownEachVideoZoneLevelAndLiveTvShowTheirSavedRows() {
		startPastIntro();
		device.run("drawer");
		device.run("tap লাইভ টিভি");
		device.run("back");
		device.run("drawer");
		device.run("tap ভিডিও জোন");
		device.run("tap মাহমুদ হোসেন");
		device.run("back");
		Backend.stop();
		try {
			String screen = device.run("tap মাহমুদ হোসেন");
			assertTrue(screen, screen.contains("app_bar \"মাহমুদ হোসেন\"") && screen.contains("\"বাউল মেলা\""));
			screen = device.run("back");
			assertTrue(screen, screen.contains("app_bar \"ভিডিও জোন\"") && screen.contains("\"Anjali Verma\""));
			device.run("back");
			device.run("drawer");
			screen = device.run("tap লাইভ টিভি");
			assertTrue(screen, screen.contains("\"Doel News Live\"") && screen.contains("\"Kheya Sports Live\""));
		} finally {
			Backend.start();
		}
	}

	@Test
	public void aboutShowsTheVersionInBanglaDigitsAndOpensBothLinks() {
		startPastIntro();
		device.run("drawer");
		String screen = device.run("tap অ্যাপ সম্বন্ধে");
		assertTrue(screen, screen.contains("app_bar \"অ্যাপ সম্বন্ধে\"") && screen.contains("txt_app_name \"টিভি গাইড বাংলাদেশ\""));
		assertTrue(screen, screen.contains("txt_app_version_name \"১.০\""));
		screen = device.run("tap lay_mobio");
		assertTrue(device.activity() instanceof OpenWebLinks);
		assertTrue(screen, screen.contains("web_view http://studio.example/"));
		device.run("back");
		screen = device.run("tap lay_bellatra");
		assertTrue(screen, screen.contains("web_view http://www.developer.example/"));
		device.run("back");
		assertTrue(device.activity() instanceof About);
	}
}
