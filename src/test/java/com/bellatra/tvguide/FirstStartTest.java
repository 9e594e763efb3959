package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.StartActivity;
import com.bellatra.tvguide.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirstStartTest extends AppTest {

	@Test
	public void firstStartShowsTheIntroInBanglaThenGetStartedGoesOnToTheSync() {
		String screen = device.start();
		assertTrue(screen, screen.contains("+ started LoadingActivity"));
		assertTrue(device.activity() instanceof StartActivity);
		assertTrue(screen, screen.contains("btn_get_start [প্রবেশ করুন]"));
		assertTrue(screen, screen.contains("btn_user_signin [লগইন করুন]"));

		screen = device.run("tap btn_get_start");
		assertEquals("done", CommonFunctions.getPref(RuntimeEnvironment.getApplication(), "getStarted", "null"));
		assertTrue(screen, screen.contains("+ started SwitcherActivity\n   + started LoadingActivity"));
		assertTrue(screen, screen.contains("- finished StartActivity"));
	}

	@Test
	public void aLaterStartGoesStraightToTheSync() {
		startPastIntro();
		assertTrue(device.activity() instanceof MainActivity);
	}
}
