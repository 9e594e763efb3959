package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.activity.MainActivity;

import org.junit.Test;

public class MainScreenTest extends AppTest {

	@Test
	public void offlineStartOpensTheMainScreenWhoseDrawerOpensEveryScreenAndBackTwiceLeaves() {
		device.run("net off");
		String screen = device.start();
		assertTrue(screen, screen.contains("+ started MainActivity"));
		assertEquals("নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি", device.toast());
		assertTrue(screen, screen.contains("app_bar \"চ্যানেল\""));
		assertTrue(screen, screen.contains("tabs 0:পছন্দের 1:[সব] 2:সিনেমা 3:সংবাদ 4:খেলাধুলা 5:সংগীত 6:ডকুমেন্টারি"));
		assertTrue(screen, screen.contains("tvInternetInfo \"\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09ac\u09bf\u099a\u09cd\u099b\u09bf\u09a8\u09cd\u09a8 \u09b0\u09df\u09c7\u099b\u09c7\""));

		// nothing was synced: each entry still opens its screen; the search item shows on Channels, Schedule and Artist
		String[] entries = {"এখন চলছে", "ভিডিও জোন", "লাইভ টিভি", "অনুষ্ঠানমালা", "অনুষ্ঠানসূচী", "ক্যাটেগরি লিস্ট",
				"আমার জোন", "শিল্পী", "অ্যাপ সম্বন্ধে", "চ্যানেল"};
		for (String entry : entries) {
			screen = device.run("drawer");
			assertTrue(screen, screen.contains("drawer (open)") && screen.contains("list 10 rows"));
			screen = device.run("tap " + entry);
			assertTrue(screen, screen.contains("app_bar \"" + entry + "\""));
			boolean search = entry.equals("চ্যানেল") || entry.equals("অনুষ্ঠানসূচী") || entry.equals("শিল্পী");
			assertEquals(entry, search, screen.contains("menu: menu_search"));
			if (!(device.activity() instanceof MainActivity)) device.run("back"); // Video Zone, Live TV, About
			if (entry.equals("আমার জোন")) {
				assertTrue(screen, screen.contains("tabs 0:[সেটিং] 1:প্রোফাইল 2:পছন্দের তালিকা 3:রিমাইন্ডারের তালিকা"));
				assertTrue(screen, screen.contains("settingSaveB"));
				assertTrue(device.run("tab 1").contains("btn_logiN"));
				assertTrue(device.run("tab 2").contains("recycler_view 0 rows"));
				assertTrue(device.run("tab 3").contains("recycler_view 0 rows"));
			}
		}

		device.run("back");
		assertEquals("অ্যাপ থেকে বের হতে আবার ব্যাক বাটন প্রেস করুন", device.toast());
		assertTrue(device.activity() instanceof MainActivity);
		device.run("back");
		assertNull(device.activity());
	}
}
