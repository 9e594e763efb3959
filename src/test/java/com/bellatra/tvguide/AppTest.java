package com.bellatra.tvguide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import device.Device;

/** A fresh install on the device stand-in for each test, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Device device;

	@Before
	public void freshInstall() throws Exception {
		// the app's singletons outlive a test in Robolectric's sandbox; a new install starts without them
		Field db = DatabaseHelper.class.getDeclaredField("myInstance");
		db.setAccessible(true);
		db.set(null, null);
		AppConfig.COME_FROM_START = true;
		AppConfig.isSpecialEnabled = false;
		AppConfig.isUpdateMandatory = false;
		AppConfig.isShowAd = false;
		Backend.start();
		device = new Device();
	}

	/** A start after the intro was passed once: the sync runs and the main screen opens. */
	protected String startPastIntro() {
		CommonFunctions.savePref(RuntimeEnvironment.getApplication(), "getStarted", "done");
		return device.start();
	}

	/** Puts the fragment into the main screen's content, as a screen that opens it would, and returns the screen. */
	protected String showOnTheMainScreen(Fragment fragment) {
		((MainActivity) device.activity()).getSupportFragmentManager().beginTransaction().add(R.id.mainContent, fragment).commit();
		return device.run("screen");
	}

	/** Gives the adapter a first list of two items, then a shorter one: its view has a row for each item of the list it holds, and none past it. */
	protected <T> void assertShowsEachListWhole(RecyclerView.Adapter<?> adapter, Supplier<T> item, Consumer<ArrayList<T>> setData) {
		RecyclerView view = new RecyclerView(device.activity(), null);
		view.setLayoutManager(new LinearLayoutManager(device.activity()));
		view.setAdapter(adapter);
		for (int size = 2; size > 0; size--) {
			ArrayList<T> items = new ArrayList<>();
			for (int i = 0; i < size; i++) items.add(item.get());
			setData.accept(items);
			assertNotNull(view.findViewHolderForAdapterPosition(size - 1));
			assertNull(view.findViewHolderForAdapterPosition(size));
		}
	}

	/** Restarts the backend stand-in on an edited copy of its seed (the server's data changed); the next test gets the plain seed. */
	protected void serveSeed(UnaryOperator<String> edit) throws Exception {
		Path seed = Files.createTempFile("seed", ".json");
		seed.toFile().deleteOnExit();
		Files.write(seed, edit.apply(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.seed", seed.toString());
		Backend.stop();
		Backend.start();
	}

	/** What the app asked the backend stand-in while the steps ran, as the stand-in logs it: "METHOD scheme://host/path {params}" a line. */
	protected static String backendLog(Runnable steps) throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setProperty("backend.log", "true");
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			steps.run();
		} finally {
			System.setOut(out);
			System.clearProperty("backend.log");
		}
		return log.toString("UTF-8");
	}

	@After
	public void plainSeed() {
		if (System.clearProperty("backend.seed") != null) Backend.stop();
	}
}
