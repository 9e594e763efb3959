package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.activity.LoadingActivity;
import com.bellatra.tvguide.activity.StartActivity;
import com.bellatra.tvguide.utils.CommonFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Test
	public void firstStartShowsTheIntroInBanglaThenGetStartedGoesOnToTheSync() {
		Device device = new Device();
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
}
