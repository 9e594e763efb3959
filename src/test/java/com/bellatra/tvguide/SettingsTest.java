package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellatra.tvguide.utils.DatabaseHelper;

import org.junit.Test;

/** My Zone's Settings: the language is stored and the app follows it. */
public class SettingsTest extends AppTest {

	@Test
	public void choosingALanguageIsStoredAndTheAppFollowsIt() {
		startPastIntro();
		device.run("drawer");
		device.run("tap আমার জোন");
		device.run("pick language_setting 0");
		String screen = device.run("tap settingSaveB");
		assertEquals(0, DatabaseHelper.getInstance().getSettings().getLanguage());
		assertTrue(screen, screen.contains("app_bar \"My Zone\""));
		assertTrue(screen, screen.contains("tabs 0:[Settings] 1:My Profile 2:Favorite List 3:Reminder List"));
		assertTrue(screen, screen.contains("settingSaveB [Save]"));
		screen = device.run("drawer");
		assertTrue(screen, screen.contains("mainMenuContent \"Channels\"") && screen.contains("mainMenuContent \"My Zone\""));

		device.run("drawer");
		device.run("pick language_setting 1");
		screen = device.run("tap settingSaveB");
		assertEquals("Successfully Updated", device.toast());
		assertEquals(1, DatabaseHelper.getInstance().getSettings().getLanguage());
		assertTrue(screen, screen.contains("app_bar \"আমার জোন\""));
	}
}
