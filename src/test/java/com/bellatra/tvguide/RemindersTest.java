package com.bellatra.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.RepeatedProgramAdapter;
import com.bellatra.tvguide.model.RepeatProgram;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class RemindersTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The programme the alarm is for, and the alarm's time as minutes before its start. */
	private int progOf(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra("prog_id", 0);
	}

	private long minutesBeforeStart(ScheduledAlarm alarm) throws Exception {
		Programme p = DatabaseHelper.getInstance().getProgramme(progOf(alarm));
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.getProg_date() + " " + p.getStart_time()).getTime();
		return (start - alarm.triggerAtTime) / 60000;
	}

	/** Schedule, the day after tomorrow (its first programme is a day ahead at least). */
	private void openScheduleAhead(String schedule) {
		device.run("drawer");
		device.run("tap " + schedule);
		device.run("tab 3");
	}

	/** The first row's option area, Set reminder, the minutes (null: as filled), OK; returns the toast. */
	private String setReminderOnFirstRow(String minutes) {
		device.run("tap lay_row_alarm_option");
		device.run("tap btnSetReminder");
		if (minutes != null) device.run("type alarmCTime " + minutes);
		device.run("tap btnSetReminder");
		return device.toast();
	}

	private String rowText(String id) {
		return ((TextView) device.find(id)).getText().toString();
	}

	@Test
	public void aReminderSetFromAListIsScheduledBeforeTheStartAndStored() throws Exception {
		startPastIntro();
		openScheduleAhead("অনুষ্ঠানসূচী");
		assertEquals("আপনি রিমাইন্ডার সেট করেছেন ", setReminderOnFirstRow(null));
		assertEquals("১০", rowText("tv_alarm_min"));
		assertEquals(1, alarms().size());
		assertEquals(10, minutesBeforeStart(alarms().get(0)));
		assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).type); // rings on a sleeping phone too
		assertTrue(DatabaseHelper.getInstance().isExists("reminder", progOf(alarms().get(0))));

		// set again with other minutes: the new time replaces the old alarm
		setReminderOnFirstRow("20");
		assertEquals("২০", rowText("tv_alarm_min"));
		assertEquals(1, alarms().size());
		assertEquals(20, minutesBeforeStart(alarms().get(0)));
	}

	@Test
	public void theProgrammePageAlarmIconSetsAReminderWithTheMinutesSavedInSettings() throws Exception {
		startPastIntro();
		device.run("drawer");
		device.run("tap আমার জোন");
		device.run("tap minute_30_radioB");
		device.run("tap language_eng");
		device.run("tap settingSaveB");
		openScheduleAhead("Schedule");
		device.run("tap txtrow_prog_name");
		assertTrue(device.activity() instanceof SingleProgram);
		device.run("tap imgrow_prog_alarm");
		String screen = device.run("tap btnSetReminder");
		assertTrue(screen, screen.contains("field    alarmCTime \"30\""));
		device.run("tap btnSetReminder");
		assertEquals("Reminder is successfully set. ", device.toast());
		assertEquals(30, minutesBeforeStart(alarms().get(0)));
	}

	@Test
	public void aOneDigitDefaultMinutesFillTheBanglaReminderDialog() throws Exception {
		startPastIntro();
		openScheduleAhead("অনুষ্ঠানসূচী");
		ProjectSetting setting = new ProjectSetting(); // Bangla, as the settings screen saves it
		setting.setId(1);
		setting.setReminder(5);
		DatabaseHelper.getInstance().addSetting(setting);
		device.run("tap lay_row_alarm_option");
		String screen = device.run("tap btnSetReminder");
		assertTrue(screen, screen.contains("field    alarmCTime \"5\""));
		device.run("tap btnSetReminder");
		assertEquals(5, minutesBeforeStart(alarms().get(0)));
	}

	@Test
	public void theAlarmOpensTheProgrammeWithItsDialogAndSoundUntilCancelAndRemovesTheReminder() {
		startPastIntro();
		openScheduleAhead("অনুষ্ঠানসূচী");
		String title = rowText("txtrow_prog_name");
		setReminderOnFirstRow(null);
		int prog = progOf(alarms().get(0));

		String screen = device.run("alarm");
		assertTrue(device.activity() instanceof SingleProgram);
		assertTrue(screen, screen.contains("app_bar \"" + title + "\""));
		assertTrue(screen, screen.contains("-- dialog\n   text     \"Reminder: the programme is about to start\""));
		assertTrue(screen, screen.contains("sound: playing (looping)"));
		assertFalse(DatabaseHelper.getInstance().isExists("reminder", prog));
		screen = device.run("tap btnCancel");
		assertNull(device.dialog());
		assertFalse(screen, screen.contains("sound: playing"));

		// on a silent phone the alarm shows its dialog without sound, and Cancel closes it
		device.run("back");
		setReminderOnFirstRow(null);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		screen = device.run("alarm");
		assertTrue(screen, screen.contains("-- dialog") && !screen.contains("sound: playing"));
		device.run("tap btnCancel");
		assertNull(device.dialog());
	}

	@Test
	public void anAlarmOverAnotherProgrammesPageLeavesThatPageOnItsOwnProgramme() {
		startPastIntro();
		openScheduleAhead("অনুষ্ঠানসূচী");
		setReminderOnFirstRow(null);
		device.run("tap txtrow_prog_name#3");
		String share = device.run("tap imgrow_prog_share");
		device.run("alarm");
		device.run("tap btnCancel");
		device.run("back");
		assertEquals(share, device.run("tap imgrow_prog_share"));
	}

	@Test
	public void aReminderDeletedFromMyZonesReminderListNoLongerRings() {
		startPastIntro();
		openScheduleAhead("অনুষ্ঠানসূচী");
		String title = rowText("txtrow_prog_name");
		setReminderOnFirstRow(null);
		device.run("drawer");
		device.run("tap আমার জোন");
		String screen = device.run("tab 3");
		assertTrue(screen, screen.contains("recycler_view 1 rows") && screen.contains("txtrow_prog_name \"" + title + "\""));

		device.run("tap lay_row_alarm_option");
		screen = device.run("tap btn_remin_remove");
		assertEquals("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09a1\u09bf\u09b2\u09bf\u099f \u09b9\u09df\u09c7\u099b\u09c7", device.toast());
		assertTrue(screen, screen.contains("recycler_view 0 rows"));
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void noReminderForEmptyMinutesAStartedProgrammeOrATimeAlreadyPast() {
		startPastIntro();
		device.run("drawer");
		device.run("tap আমার জোন");
		device.run("tap language_eng");
		device.run("tap settingSaveB");
		openScheduleAhead("Schedule");
		assertEquals("You did not give any time slot", setReminderOnFirstRow(""));
		assertEquals("Invalid time to set reminder", setReminderOnFirstRow("5000"));
		device.run("tap btnCancel");
		device.run("tab 1");
		String title = rowText("txtrow_prog_name");
		assertEquals("Your program '" + title + "'has been already started. Reminder can not be set.", setReminderOnFirstRow(null));
		assertTrue(alarms().isEmpty());
		assertTrue(DatabaseHelper.getInstance().getAllReminderId().isEmpty());
		// a started programme's page offers no alarm icon
		String screen = device.run("tap txtrow_prog_name");
		assertTrue(screen, device.activity() instanceof SingleProgram && !screen.contains("imgrow_prog_alarm"));
	}

	@Test
	public void aRepeatRowReusedForAnotherShowingShowsThatShowingsOwnTick() {
		ArrayList<RepeatProgram> repeats = new ArrayList<>(Arrays.asList(new RepeatProgram("2024-05-01", "20:00", false), new RepeatProgram("2024-05-02", "20:00", false)));
		RepeatedProgramAdapter adapter = new RepeatedProgramAdapter(app, repeats);
		View row = adapter.getView(0, null, null);
		row.performClick();
		row = adapter.getView(1, row, null); // the row scrolled away shows the next showing
		assertFalse(((CheckBox) row.findViewById(R.id.cbrow_repeat_prog)).isChecked());
		assertTrue(repeats.get(0).checked);
		assertFalse(repeats.get(1).checked);
		row = adapter.getView(0, row, null);
		assertTrue(((CheckBox) row.findViewById(R.id.cbrow_repeat_prog)).isChecked());
	}
}
