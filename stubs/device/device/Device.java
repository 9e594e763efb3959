// Stands in for the phone: runs the app's launcher activity under Robolectric, shows each screen as text
// and works the app from one command a line (README's start command, and the app's Robolectric tests).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The device: a task stack of activities, the screen, the keys, the clock, the network switch.
 * In a Robolectric test: {@code Device d = new Device(); d.start(); d.run("tap btn_get_start"); d.activity(); d.toast();}
 * Commands (run): tap|long <text or id>[#n] (n-th match, from 0), type <id> <text>, back, menu <item id|home>,
 * pick <id> <n> (spinner/list position or radio button from 0; stars for a rating bar), drawer (opens/closes it),
 * tab <title or n>, scroll [id] (a list to its end), pull [id] (pull to refresh), alarm (the next alarm fires),
 * net off|on, wait <seconds>, screen. Screen lines: kind, id name, what it shows; * = has a click listener.
 */
public class Device {

    /** How far settle() lets the clock run ahead for delayed posts (splash delays, 1 s re-checks). */
    static final long QUIET_MS = 2000;
    /** How long settle() waits for background work (AsyncTasks doing HTTP) before it gives up. */
    static final long TASK_WAIT_MS = 30000;

    static final String HELP = "commands: tap <text|id>[#n], long <text|id>[#n], type <id> <text>, back, menu <id|home>,"
            + " pick <id> <n>, drawer, tab <text|n>, scroll [id], pull [id], alarm, net off|on, wait <seconds>, screen, quit";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Tasks tasks = new Tasks();
    private int toastsSeen;
    private int stuckAt = -1;
    private int notesSeen;
    private final List<MediaPlayer> players = new ArrayList<>();

    /** One activity of the task stack, with the intent that started it, who asked for a result, and its stage. */
    private static class Entry {
        static final int CREATED = 0, STOPPED = 1, PAUSED = 2, RESUMED = 3;
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        int stage = CREATED;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (stage == RESUMED) controller.pause();
            if (stage == RESUMED) stage = PAUSED;
        }

        void stop() {
            if (stage == PAUSED) controller.stop();
            if (stage == PAUSED) stage = STOPPED;
        }

        /** Brings it back on top: onRestart/onStart after a stop, then onResume. */
        void resume() {
            if (stage == STOPPED) controller.restart();
            if (stage != RESUMED) controller.resume().visible();
            stage = RESUMED;
        }
    }

    /**
     * The AsyncTasks' executor: real threads, counting the work not yet done. Like Android, execute() runs tasks one
     * after another and executeOnExecutor(THREAD_POOL_EXECUTOR) side by side (Robolectric hands both to this one).
     */
    private static class Tasks implements Executor {
        private final ExecutorService serial = Executors.newSingleThreadExecutor(daemon("AsyncTask serial"));
        private final ExecutorService pool = Executors.newCachedThreadPool(daemon("AsyncTask pool"));
        private final AtomicInteger pending = new AtomicInteger();
        private final AtomicInteger done = new AtomicInteger();

        @Override
        public void execute(Runnable work) {
            pending.incrementAndGet();
            (calledFromExecute() ? serial : pool).execute(() -> {
                try {
                    work.run();
                } finally {
                    done.incrementAndGet();
                    pending.decrementAndGet();
                }
            });
        }

        /** Whether the task came through AsyncTask.execute(...) (the serial default) rather than executeOnExecutor. */
        private static boolean calledFromExecute() {
            for (StackTraceElement f : new Throwable().getStackTrace()) {
                if (f.getClassName().equals("android.os.AsyncTask")
                        && (f.getMethodName().equals("execute") || f.getMethodName().endsWith("$execute"))) return true;
            }
            return false;
        }

        private static ThreadFactory daemon(String name) {
            AtomicInteger n = new AtomicInteger();
            return r -> {
                Thread t = new Thread(r, name + " #" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            };
        }

        /** Waits until no work is left (at most ms); true when none is left. */
        boolean await(long ms) {
            long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(ms);
            while (pending.get() > 0) {
                if (System.nanoTime() > end) return false;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    public Device() {
        RuntimeEnvironment.setQualifiers("+w411dp-h891dp");
        // a phone worked by touch: no view takes the focus (and with it the keys) unless it takes focus in touch mode
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // a phone in Bangladesh: its clock shows Dhaka time, as the listings do
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        // the phone rings (volume 5 of 7) and its alarm ringtone plays; as on a phone, a player called in a state that
        // does not allow the call throws
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        toastsSeen = shadowOf(app).getShownToasts().size();
    }

    // ------------------------------------------------------------------------------------------------ the API

    /** Launches the manifest's launcher activity (the package manager's MAIN/LAUNCHER answer) and settles. */
    public String start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(main, -1);
        settle();
        return report();
    }

    /** Runs one command line (see HELP), settles, and returns what happened followed by the screen. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+", 2);
        String cmd = w[0].toLowerCase();
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (cmd) {
            case "tap": tap(find(arg), false); break;
            case "long": tap(find(arg), true); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "menu": menu(arg); break;
            case "pick": pick(arg); break;
            case "drawer": drawer(); break;
            case "tab": tab(arg); break;
            case "scroll": scroll(arg); break;
            case "pull": pull(arg); break;
            case "alarm": alarm(); break;
            case "net": net(arg); break;
            case "wait": waitFor(arg); break;
            case "screen": case "": break;
            default: throw new IllegalArgumentException("unknown command '" + cmd + "'; " + HELP);
        }
        settle();
        return report();
    }

    /** The activity on top, or null when the app has closed. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The dialog showing on top, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == activity())) return d;
        }
        return null;
    }

    /** The text of the latest toast, or null when none was shown. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible view named by id entry name or by its text (dialog first), with an optional #n for the n-th match. */
    public View find(String spec) {
        if (spec.isEmpty()) throw new IllegalArgumentException("which view? give its text or id");
        int nth = 0;
        int hash = spec.lastIndexOf('#');
        if (hash > 0 && spec.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(spec.substring(hash + 1));
            spec = spec.substring(0, hash);
        }
        Dialog d = dialog();
        if (d != null) {
            View v = find(d.getWindow().getDecorView(), spec, nth);
            if (v != null) return v;
        }
        if (activity() != null) {
            View v = find(activity().getWindow().getDecorView(), spec, nth);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("nothing on the screen is called '" + spec + "'" + (nth > 0 ? " #" + nth : ""));
    }

    /** The screen as text: the activity, its views one a line, the options menu, an open dialog. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity a = activity();
        if (a == null) {
            s.append("== (no activity: the app is not running)\n");
        } else {
            s.append("== ").append(a.getClass().getSimpleName());
            if (a.getTitle() != null && a.getTitle().length() > 0) s.append(" ").append(quote(a.getTitle()));
            s.append('\n');
            lastRow = null;
            for (Item i : walk(a.getWindow().getDecorView())) line(s, i);
            Menu m = optionsMenu(a);
            StringBuilder items = new StringBuilder();
            for (int k = 0; m != null && k < m.size(); k++) {
                MenuItem it = m.getItem(k);
                if (it.isVisible()) items.append(items.length() > 0 ? ", " : "").append(name(it.getItemId()) == null ? "" : name(it.getItemId()) + " ").append(quote(it.getTitle()));
            }
            if (items.length() > 0) s.append("   menu: ").append(items).append('\n');
        }
        Dialog d = dialog();
        if (d != null) {
            s.append("-- dialog\n");
            lastRow = null;
            for (Item i : walk(d.getWindow().getDecorView())) line(s, i);
        }
        return s.toString();
    }

    /**
     * Runs the app until it is quiet: the main looper idle, background work (AsyncTasks) done, started and finished
     * activities followed, and delayed posts due within QUIET_MS run (the clock moves on only that far).
     * Background work gets TASK_WAIT_MS; work still stuck from the last command gets only a second more.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = SystemClock.uptimeMillis() + QUIET_MS;
        long waitEnd = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(tasks.done.get() == stuckAt ? 1000 : TASK_WAIT_MS);
        boolean quiet = true;
        for (int round = 0; round < 100000; round++) {
            main.idle();
            int before = tasks.done.get();
            quiet = tasks.await(Math.max(0, TimeUnit.NANOSECONDS.toMillis(waitEnd - System.nanoTime())));
            if (tasks.done.get() != before) continue;
            if (follow()) continue;
            Duration next = main.getNextScheduledTaskTime();
            if (next.toMillis() > 0 && next.toMillis() <= deadline) {
                main.runToNextTask();
                continue;
            }
            break;
        }
        if (!quiet && stuckAt != tasks.done.get()) events.add("! background work still running after " + TASK_WAIT_MS / 1000 + " s");
        stuckAt = quiet ? -1 : tasks.done.get();
    }

    // ------------------------------------------------------------------------------------------------ the stack

    /** Starts the activity an intent names (inside the app), as the system would: the one below pauses, then stops. */
    private void launch(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
                events.add("-> outside the app: " + describe(intent));
                return;
            }
            intent = new Intent(intent).setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName(), true, Device.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            events.add("-> no such activity: " + describe(intent));
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) e.activity().finish();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity().getClass() == cls) {
                    for (int j = i; j < stack.size(); j++) stack.get(j).activity().finish();
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        Entry e = new Entry(Robolectric.buildActivity(cls, intent), intent, below == null ? null : below.activity(), requestCode);
        stack.add(e);
        events.add("+ started " + cls.getSimpleName());
        e.controller.create();
        if (e.activity().isFinishing()) return; // finished in onCreate: never shown
        e.controller.start().postCreate(null).resume().visible();
        e.stage = Entry.RESUMED;
        for (Entry other : stack) if (other != e) other.stop();
    }

    /** Follows activities the app started and drops those that finished; true when anything changed. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            int requestCode = -1;
            Activity top = activity();
            if (top != null) {
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(top).getNextStartedActivityForResult()) != null && r.intent != next) { }
                if (r != null) requestCode = r.requestCode;
            }
            launch(next, requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().isFinishing() || stack.get(i).activity().isDestroyed()) {
                close(i);
                changed = true;
            }
        }
        if (!stack.isEmpty() && !activity().isFinishing() && stack.get(stack.size() - 1).stage != Entry.RESUMED) {
            stack.get(stack.size() - 1).resume();
            changed = true;
        }
        return changed;
    }

    /** Takes a finished activity off the stack: it pauses, the one below resumes (with its result), it stops and is destroyed. */
    private void close(int i) {
        Entry e = stack.remove(i);
        events.add("- finished " + e.activity().getClass().getSimpleName());
        if (e.activity().isDestroyed()) return;
        e.pause();
        if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing()) {
            ShadowActivity done = shadowOf(e.activity());
            shadowOf(e.caller).receiveResult(e.intent, done.getResultCode(), done.getResultIntent());
        }
        if (i == stack.size() && !stack.isEmpty() && !activity().isFinishing()) stack.get(stack.size() - 1).resume();
        e.stop();
        e.controller.destroy();
        if (stack.isEmpty()) events.add("- the app has closed");
    }

    // ------------------------------------------------------------------------------------------------ commands

    private void tap(View target, boolean isLong) {
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (isLong ? v.isLongClickable() : v.isClickable()) {
                // as on a phone, a long press its listener does not take ends in a click when the finger lifts
                if (!isLong || !v.performLongClick()) v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                long id = list.getItemIdAtPosition(pos);
                if (!isLong) {
                    list.performItemClick(v, pos, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, pos, id);
                }
                return;
            }
        }
        if (isLong) target.performLongClick(); else target.performClick();
    }

    private void type(String arg) {
        String[] w = arg.split("\\s", 2);
        View v = find(w[0]);
        if (!(v instanceof TextView)) throw new IllegalArgumentException(w[0] + " is not a field");
        TextView field = (TextView) v;
        field.requestFocus();
        field.setText(w.length > 1 ? w[1] : "");
        if (field instanceof EditText) ((EditText) field).setSelection(field.getText().length());
    }

    private void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog d = dialog();
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
            return;
        }
        Activity a = top();
        a.dispatchKeyEvent(down);
        a.dispatchKeyEvent(up);
    }

    private void menu(String arg) {
        Activity a = top();
        int id = arg.equals("home") ? android.R.id.home : idOf(arg);
        MenuItem item = null;
        Menu m = optionsMenu(a);
        if (m != null) item = m.findItem(id);
        if (item == null) {
            if (id != android.R.id.home) throw new IllegalArgumentException("the options menu has no item " + arg);
            item = new RoboMenuItem(id);
        }
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private void pick(String arg) {
        String[] w = arg.split("\\s+");
        if (w.length != 2) throw new IllegalArgumentException("pick <id> <n>");
        View v = find(w[0]);
        if (v instanceof RatingBar) {
            RatingBar bar = (RatingBar) v;
            RatingBar.OnRatingBarChangeListener l = bar.getOnRatingBarChangeListener();
            bar.setOnRatingBarChangeListener(null);
            bar.setRating(Float.parseFloat(w[1]));
            bar.setOnRatingBarChangeListener(l);
            if (l != null) l.onRatingChanged(bar, bar.getRating(), true);
            return;
        }
        int n = Integer.parseInt(w[1]);
        if (v instanceof AdapterView) {
            ((AdapterView<?>) v).setSelection(n);
        } else if (v instanceof RadioGroup) {
            List<RadioButton> buttons = new ArrayList<>();
            collect(v, RadioButton.class, buttons);
            if (n < 0 || n >= buttons.size()) throw new IllegalArgumentException(w[0] + " has " + buttons.size() + " choices (0.." + (buttons.size() - 1) + ")");
            buttons.get(n).performClick();
        } else {
            throw new IllegalArgumentException(w[0] + " is not a spinner, list, radio group or rating bar");
        }
    }

    /** Opens the drawer (the swipe from the edge), or closes it when it is open. */
    private void drawer() {
        DrawerLayout layout = first(top().getWindow().getDecorView(), DrawerLayout.class);
        if (layout == null) throw new IllegalArgumentException("no drawer on this screen");
        if (layout.isDrawerOpen(Gravity.START)) layout.closeDrawer(Gravity.START);
        else layout.openDrawer(Gravity.START);
    }

    private void tab(String arg) {
        List<ViewPager> pagers = new ArrayList<>();
        for (Item i : walk(top().getWindow().getDecorView())) if (i.view instanceof ViewPager) pagers.add((ViewPager) i.view);
        for (ViewPager p : pagers) {
            PagerAdapter ad = p.getAdapter();
            if (ad == null) continue;
            if (arg.matches("\\d+")) {
                int n = Integer.parseInt(arg);
                if (n >= ad.getCount()) throw new IllegalArgumentException("the pager has " + ad.getCount() + " pages (0.." + (ad.getCount() - 1) + ")");
                p.setCurrentItem(n, false);
                return;
            }
            for (int k = 0; k < ad.getCount(); k++) {
                if (ad.getPageTitle(k) != null && ad.getPageTitle(k).toString().trim().equalsIgnoreCase(arg)) {
                    p.setCurrentItem(k, false);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no tab '" + arg + "' on this screen");
    }

    /** Scrolls a list (the named one, one inside it, or the first on the screen) to its end. */
    private void scroll(String arg) {
        View v = arg.isEmpty() ? top().getWindow().getDecorView() : find(arg);
        List<View> lists = new ArrayList<>();
        for (Item i : walk(v)) {
            if (i.view instanceof RecyclerView || i.view instanceof AbsListView || i.view instanceof ScrollView) lists.add(i.view);
        }
        if (lists.isEmpty()) throw new IllegalArgumentException("no list to scroll" + (arg.isEmpty() ? "" : " in " + arg));
        View list = lists.get(0);
        for (View l : lists) {
            if (!(l instanceof ScrollView) || l instanceof RecyclerView) {
                list = l;
                break;
            }
        }
        if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            r.scrollToPosition(r.getAdapter() == null ? 0 : r.getAdapter().getItemCount() - 1);
        } else if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
        } else {
            ((ScrollView) list).fullScroll(View.FOCUS_DOWN);
        }
    }

    /** Pulls down to refresh: the named SwipeRefreshLayout, the one around the named view, or the first on the screen. */
    private void pull(String arg) {
        View v = arg.isEmpty() ? null : find(arg);
        while (v != null && !(v instanceof SwipeRefreshLayout)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) {
            for (Item i : walk(arg.isEmpty() ? top().getWindow().getDecorView() : find(arg))) {
                if (i.view instanceof SwipeRefreshLayout) {
                    v = i.view;
                    break;
                }
            }
        }
        if (v == null) throw new IllegalArgumentException("nothing to pull down here");
        if (!((SwipeRefreshLayout) v).pullToRefresh()) events.add("* already refreshing (or disabled)");
    }

    private void alarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) throw new IllegalStateException("no alarm is set");
        boolean wall = next.type == AlarmManager.RTC || next.type == AlarmManager.RTC_WAKEUP;
        long now = wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
        long ahead = next.triggerAtTime - now;
        if (ahead > 0) ShadowSystemClock.advanceBy(ahead, TimeUnit.MILLISECONDS);
        events.add("* alarm " + (ahead > 0 ? "after " + ahead / 1000 + " s" : "(due)") + ": " + (next.operation != null ? describe(shadowOf(next.operation).getSavedIntent()) : "listener"));
        alarms.fireAlarm(next);
    }

    private void net(String arg) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        boolean on;
        if (arg.equals("on")) on = true;
        else if (arg.equals("off")) on = false;
        else throw new IllegalArgumentException("net off|on");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadow.setActiveNetworkInfo(on ? wifi : null);
        shadow.setDefaultNetworkActive(on);
        events.add("* network " + (on ? "on (wifi)" : "off"));
    }

    private void waitFor(String arg) {
        long ms = (long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ------------------------------------------------------------------------------------------------ the screen

    /** One visible view, with its depth and, for list rows, the row's position. */
    private static class Item {
        final View view;
        final int depth;
        final String row;

        Item(View view, int depth, String row) {
            this.view = view;
            this.depth = depth;
            this.row = row;
        }
    }

    private List<Item> walk(View root) {
        List<Item> out = new ArrayList<>();
        walk(root, 0, null, out);
        return out;
    }

    private void walk(View v, int depth, String row, List<Item> out) {
        if (!v.isShown() || v instanceof ActionMenuView) return;
        if (v.getParent() instanceof ViewPager && !onPage((ViewPager) v.getParent(), v)) return;
        out.add(new Item(v, depth, row));
        if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            for (int k = 0; r.getAdapter() != null && k < r.getAdapter().getItemCount(); k++) {
                RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(k);
                if (h != null) walk(h.itemView, depth + 1, "#" + k, out);
            }
            return;
        }
        if (!(v instanceof ViewGroup) || v instanceof Spinner) return;
        View drawer = v instanceof DrawerLayout ? openDrawer((DrawerLayout) v) : null;
        if (drawer != null) {
            walk(drawer, depth, row, out);
            return;
        }
        ViewGroup g = (ViewGroup) v;
        boolean rows = v instanceof AdapterView;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            walk(c, rows ? depth + 1 : depth, rows ? "#" + ((AdapterView<?>) v).getPositionForView(c) : row, out);
        }
    }

    /** The open drawer of a DrawerLayout (it covers the content), or null. */
    private static View openDrawer(DrawerLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View c = layout.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE || !(c.getLayoutParams() instanceof FrameLayout.LayoutParams)) continue;
            int gravity = ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity;
            int side = Gravity.getAbsoluteGravity(gravity, layout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && (side == Gravity.LEFT || side == Gravity.RIGHT)) return c;
        }
        return null;
    }

    /**
     * Whether a ViewPager's child is its current page (the pager keeps its neighbours laid out beside it).
     * Goes by where the current page is laid out, not by the scroll: a smooth scroll only moves while frames are drawn.
     */
    private static boolean onPage(ViewPager pager, View child) {
        if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor || pager.getWidth() <= 0) return true;
        int x = child.getLeft() - pager.getPaddingLeft() - pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        return x > -pager.getWidth() / 2 && x < pager.getWidth() / 2;
    }

    private String lastRow;

    private void line(StringBuilder s, Item i) {
        String text = describe(i.view);
        if (text == null) return;
        s.append("   ");
        for (int k = 0; k < i.depth; k++) s.append("  ");
        if (i.row != null) {
            String head = i.row.equals(lastRow) ? "" : i.row;
            s.append(String.format("%-4s", head));
            lastRow = i.row;
        } else {
            lastRow = null;
        }
        s.append(text.trim()).append('\n');
    }

    /** One view as a line of text (kind, id name, what it shows; * when it has a click listener), or null for views that show nothing. */
    private String describe(View v) {
        String id = name(v.getId());
        String mark = v.hasOnClickListeners() ? "*" : null;
        if (v instanceof Toolbar) {
            Toolbar t = (Toolbar) v;
            return join("toolbar", id, quote(t.getTitle()), t.getSubtitle() != null ? quote(t.getSubtitle()) : null);
        }
        if (v instanceof TextView && v.getParent() instanceof Toolbar) {
            Toolbar t = (Toolbar) v.getParent();
            CharSequence text = ((TextView) v).getText();
            if (same(text, t.getTitle()) || same(text, t.getSubtitle())) return null;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            return join("field", id, quote(e.getText()), e.getText().length() == 0 && e.getHint() != null ? "(hint " + quote(e.getHint()) + ")" : null);
        }
        if (v instanceof RadioButton) {
            return join("radio", id, ((RadioButton) v).isChecked() ? "(o)" : "( )", quote(((TextView) v).getText()));
        }
        if (v instanceof CompoundButton) {
            return join("check", id, ((CompoundButton) v).isChecked() ? "[x]" : "[ ]", quote(((TextView) v).getText()));
        }
        if (v instanceof Button) {
            return join("button", id, "[" + flat(((Button) v).getText()) + "]");
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && id == null) return null;
            return join("text", id, quote(text), mark);
        }
        if (v instanceof ImageView) {
            CharSequence d = v.getContentDescription();
            if (id == null && (d == null || d.length() == 0)) return null;
            return join(v instanceof ImageButton ? "button" : "image", id, d != null && d.length() > 0 ? quote(d) : null, mark);
        }
        if (v instanceof RatingBar) {
            RatingBar r = (RatingBar) v;
            return join("rating", id, r.getRating() + "/" + r.getNumStars());
        }
        if (v instanceof ProgressBar) {
            ProgressBar p = (ProgressBar) v;
            return join("progress", id, p.isIndeterminate() ? "(busy)" : p.getProgress() + "/" + p.getMax());
        }
        if (v instanceof Spinner) {
            Spinner sp = (Spinner) v;
            StringBuilder c = new StringBuilder();
            for (int k = 0; sp.getAdapter() != null && k < sp.getAdapter().getCount() && k < 12; k++) {
                c.append(k == 0 ? "(" : " ").append(k).append(':').append(flat(String.valueOf(sp.getAdapter().getItem(k))));
            }
            return join("spinner", id, quote(sp.getSelectedItem() == null ? "" : String.valueOf(sp.getSelectedItem())), c.length() > 0 ? c + ")" : null);
        }
        if (v instanceof AdapterView) {
            return join("list", id, ((AdapterView<?>) v).getCount() + " rows");
        }
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            return join("list", id, (ad == null ? 0 : ad.getItemCount()) + " rows");
        }
        if (v instanceof ViewPager) {
            ViewPager p = (ViewPager) v;
            PagerAdapter ad = p.getAdapter();
            if (ad == null) return join("pager", id, "(empty)");
            StringBuilder t = new StringBuilder();
            boolean titled = false;
            for (int k = 0; k < ad.getCount(); k++) {
                CharSequence title = ad.getPageTitle(k);
                titled |= title != null;
                String label = title == null ? "" : flat(title);
                t.append(k == 0 ? "" : " ").append(k).append(':').append(k == p.getCurrentItem() ? "[" + label + "]" : label);
            }
            return join("pager", id, "page " + p.getCurrentItem() + " of " + ad.getCount(), titled ? " tabs " + t : null);
        }
        if (v instanceof WebView) {
            return join("web", id, ((WebView) v).getUrl());
        }
        if (v instanceof DrawerLayout) {
            return join("drawer", id, openDrawer((DrawerLayout) v) != null ? "(open)" : "(closed)");
        }
        if (v instanceof SwipeRefreshLayout) {
            return join("refresh", id, ((SwipeRefreshLayout) v).isRefreshing() ? "(refreshing)" : null);
        }
        if (id != null && mark != null) {
            return join("area", id, mark);
        }
        return null;
    }

    private static String join(String kind, String... parts) {
        StringBuilder s = new StringBuilder(String.format("%-9s", kind));
        for (String p : parts) {
            if (p != null) s.append(p).append(' ');
        }
        return s.toString().trim();
    }

    /** What happened since the last report, then the screen, then toasts and notifications that are new. */
    private String report() {
        StringBuilder s = new StringBuilder();
        for (String e : events) s.append("   ").append(e).append('\n');
        events.clear();
        s.append(screen());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            s.append("   toast: ").append(quote(i == toasts.size() - 1 ? toast() : textOf(toasts.get(i).getView()))).append('\n');
        }
        toastsSeen = toasts.size();
        List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = notesSeen; i < notes.size(); i++) {
            Notification n = notes.get(i);
            s.append("   notification: ").append(quote(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    .append(' ').append(quote(n.extras.getCharSequence(Notification.EXTRA_TEXT))).append('\n');
        }
        notesSeen = notes.size();
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) s.append("   sound: playing").append(p.isLooping() ? " (looping)\n" : "\n");
        }
        return s.toString();
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private Activity top() {
        if (activity() == null) throw new IllegalStateException("the app is not running");
        return activity();
    }

    private View find(View root, String spec, int nth) {
        List<View> byId = new ArrayList<>(), byText = new ArrayList<>(), byPart = new ArrayList<>();
        String want = spec.toLowerCase();
        for (Item i : walk(root)) {
            View v = i.view;
            if (spec.equals(name(v.getId()))) byId.add(v);
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            if (t == null || t.length() == 0) continue;
            String text = t.toString().trim().toLowerCase();
            if (text.equals(want)) byText.add(v);
            else if (text.contains(want)) byPart.add(v);
        }
        for (List<View> l : List.of(byId, byText, byPart)) {
            if (!l.isEmpty()) return nth < l.size() ? l.get(nth) : null;
        }
        return null;
    }

    /** The activity's options menu: the one the window made, else one made now as the window would. */
    private Menu optionsMenu(Activity a) {
        Menu m = shadowOf(a).getOptionsMenu();
        if (m != null) return m;
        m = new RoboMenu(a);
        try {
            if (!a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m)) return null;
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
        } catch (RuntimeException e) {
            return null;
        }
        return m;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id called " + name);
        return id;
    }

    private String name(int id) {
        if (id == View.NO_ID || id == 0) return null;
        if (id == android.R.id.home) return "home";
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static <T extends View> T first(View v, Class<T> type) {
        List<T> all = new ArrayList<>();
        collect(v, type, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static String textOf(View v) {
        List<TextView> texts = new ArrayList<>();
        if (v != null) collect(v, TextView.class, texts);
        return texts.isEmpty() ? "" : texts.get(0).getText().toString();
    }

    private static String describe(Intent i) {
        StringBuilder s = new StringBuilder(i.getAction() == null ? "" : i.getAction().replace("android.intent.action.", ""));
        if (i.getComponent() != null) s.append(s.length() > 0 ? " " : "").append(i.getComponent().getShortClassName());
        if (i.getData() != null) s.append(' ').append(i.getData());
        if (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            s.append(" of ").append(describe((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)));
        }
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) {
                Object val = i.getExtras().get(k);
                if (!(val instanceof Intent)) s.append(' ').append(k.replace("android.intent.extra.", "")).append('=').append(flat(String.valueOf(val)));
            }
        }
        return s.toString();
    }

    private static boolean same(CharSequence a, CharSequence b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    private static String flat(CharSequence t) {
        return t == null ? "" : t.toString().replace("\r", "").replace("\n", "\\n");
    }

    private static String quote(CharSequence t) {
        return "\"" + flat(t) + "\"";
    }

    // ------------------------------------------------------------------------------------------------ the start command

    /** The start command: runs {@link Console} under Robolectric; screens go to standard output, the rest to standard error. */
    public static void main(String[] args) {
        PrintStream err = System.err;
        System.setOut(err);
        Result r = new JUnitCore().run(Console.class);
        for (Failure f : r.getFailures()) err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Reads commands from standard input, one a line, and prints the screen after each, until the end of input. */
    @RunWith(RobolectricTestRunner.class)
    public static class Console {
        @Test
        public void console() throws Exception {
            PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            Device device = new Device();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            // "net off|on" lines at the top of the input set the phone up before the app is launched
            while ((line = in.readLine()) != null && line.trim().matches("net\\s+(on|off)|#.*|")) {
                if (line.trim().startsWith("net")) out.println("> " + line.trim() + "\n" + device.run(line));
            }
            out.println(device.start());
            for (boolean first = true; first ? line != null : (line = in.readLine()) != null; first = false) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.equals("quit") || line.equals("exit")) break;
                out.println("> " + line);
                try {
                    out.println(device.run(line));
                } catch (IllegalArgumentException | IllegalStateException e) {
                    out.println("   ? " + e.getMessage() + "\n");
                } catch (Throwable e) {
                    e.printStackTrace();
                    out.println("   ! the app crashed: " + e + "\n");
                    out.println(device.report());
                }
            }
        }
    }
}
