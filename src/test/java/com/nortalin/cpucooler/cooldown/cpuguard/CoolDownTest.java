/*
 * Robolectric tests of the CPU cooler flow. They cover the scan in CpuGuardActivity, the cool-down
 * button that starts CPUGuardFinishActivity with result extras, the finish screen's result page
 * and back navigation, and the adapter's unselect dialog and level colours. The busy-app test
 * starts a real host process that spins under its own uid through the setpriv command. It
 * registers a matching package and running-process entry with the shadow PackageManager and
 * ActivityManager so the scan finds load tied to that app. @After kills the process.
 */
package com.nortalin.cpucooler.cooldown.cpuguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.apps.AppInfo;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager.CpuGuardItem;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CPUGuardFinishActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoolDownTest {
    private static final String HOT_APP = "com.example.hot";
    private static final int HOT_UID = 10050;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the spinning host process; it is null in tests that never start one, which is why the
     * cleanup checks for it.
     */
    private Process busy;

    @After
    public void stopBusyProcess() {
        if (busy != null) {
            // destroyForcibly stops the endless loop so it does not outlive the test and load
            // later tests.
            busy.destroyForcibly();
        }
    }

    /** A process of an app uid that burns CPU, which the running app processes map to HOT_APP. */
    private void startHotApp() throws Exception {
        // setpriv runs the shell under uid and gid HOT_UID with no supplementary groups. The
        // "while :; do :; done" loop keeps a core busy until it is killed.
        busy = new ProcessBuilder("setpriv", "--reuid=" + HOT_UID, "--regid=" + HOT_UID, "--clear-groups",
                "sh", "-c", "while :; do :; done").start();
        PackageInfo info = new PackageInfo();
        info.packageName = HOT_APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = HOT_APP;
        info.applicationInfo.name = "Hot";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The shadow reports only two running processes: the app's own and the hot one. The hot
        // entry carries the busy process's real pid and HOT_UID so what is read for that pid maps
        // to HOT_APP.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        ActivityManager.RunningAppProcessInfo hot = new ActivityManager.RunningAppProcessInfo(
                HOT_APP, (int) busy.pid(), new String[] {HOT_APP});
        hot.uid = HOT_UID;
        shadowOf(activityManager()).setProcesses(List.of(self, hot));
        // Lets the loop run for a while before the cooler is opened.
        Thread.sleep(300);
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Opens the cooler and waits for its scan to list the apps. */
    private CpuGuardActivity openCooler() throws Exception {
        CpuGuardActivity activity = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cpu_guard_list);
        // The scan finishes asynchronously. This polls up to 100 times at 100 ms, about 10
        // seconds, idling the main looper each time so posted results arrive, and fails if the
        // adapter is still unset.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        return activity;
    }

    private Intent coolDown(CpuGuardActivity activity) {
        activity.findViewById(R.id.cpu_guard_cool_down_btn).performClick();
        // If the click started nothing, getNextStartedActivity returns null and the getComponent
        // call fails the test.
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CPUGuardFinishActivity.class.getName(), finish.getComponent().getClassName());
        return finish;
    }

    @Test
    public void busyAppIsListedHighAndCoolingDownStopsIt() throws Exception {
        startHotApp();
        CpuGuardActivity activity = openCooler();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.cpu_guard_list)).getAdapter();
        CpuGuardItem hot = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            CpuGuardItem item = (CpuGuardItem) adapter.getItem(i);
            if (HOT_APP.equals(item.appInfo.packageName)) {
                hot = item;
            }
        }
        assertNotNull(hot);
        // The hot app must reach HIGH_LEVEL, be preselected, and be counted once as abnormal.
        assertTrue(hot.level >= CpuGuardManager.HIGH_LEVEL);
        assertTrue(hot.selected);
        assertEquals(1, GlobalConfig.getAbnormalCount(HOT_APP));

        Intent finish = coolDown(activity);
        // Stopping one app gives status 35 and a kill count of 1. The shadow records HOT_APP as
        // the last package passed to killBackgroundProcesses.
        assertEquals(35, finish.getIntExtra("cpu_guard_temp_status", 0));
        assertEquals(1, finish.getIntExtra("cpu_guard_kill_apps_cnt", 0));
        assertEquals(HOT_APP, shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    public void nothingToStopGivesPerfectStatus() throws Exception {
        Intent finish = coolDown(openCooler());
        // With no hot process registered, nothing is stopped and the status is 34.
        assertEquals(34, finish.getIntExtra("cpu_guard_temp_status", 0));
    }

    /**
     * Builds the finish screen with the extras the cooler sends, plus "fr" naming where it was
     * opened from. Idling 5 seconds of looper time runs the animation's delayed steps so the
     * result page is up when this returns.
     */
    private CPUGuardFinishActivity finishScreen(int status, String from) {
        Intent intent = new Intent(app, CPUGuardFinishActivity.class)
                .putExtra("cpu_guard_temp_status", status).putExtra("cpu_guard_kill_apps_cnt", 1)
                .putExtra("cpu_guard_is_normal", false).putExtra("fr", from);
        CPUGuardFinishActivity activity = Robolectric.buildActivity(CPUGuardFinishActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        return activity;
    }

    @Test
    public void finishScreenAnimatesThenShowsResultAndBackGoesToMain() {
        CPUGuardFinishActivity cooled = finishScreen(35, "fm");
        // With one stopped app the summary is cooler_temp_down formatted with 1, and the gradient
        // background is opaque green 0xFF43A047.
        assertEquals(app.getString(R.string.cooler_temp_down, 1),
                ((TextView) cooled.findViewById(R.id.optimize_summary_text)).getText().toString());
        View result = cooled.findViewById(R.id.cooler_result_page_container);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(0xFF43A047, ((android.graphics.drawable.ColorDrawable)
                cooled.findViewById(R.id.gradient_view).getBackground()).getColor());
        // Opened with "fr" set to "fm", back starts MainActivity. Opened with no "fr", back starts
        // no activity.
        cooled.onBackPressed();
        assertEquals(com.nortalin.cpucooler.cooldown.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CPUGuardFinishActivity perfect = finishScreen(34, null);
        // With status 34 the perfect view is hidden by the end and the result page is visible.
        assertEquals(View.GONE, perfect.findViewById(R.id.cpu_perfect_view).getVisibility());
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.cooler_result_page_container).getVisibility());
        perfect.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private CpuGuardItem item(String pkg, int level) {
        // Usage is level × 20, so level 5 gives 100 and level 2 gives 40.
        CpuGuardItem item = new CpuGuardItem();
        item.appInfo = new AppInfo(pkg, pkg, null);
        item.level = level;
        item.usage = level * 20;
        return item;
    }

    private View row(Activity activity, CpuGuardAdapter adapter, int position) {
        // getView needs a parent to inflate into. Passing no recycled view builds a fresh row each
        // time, so it reflects the item's current state.
        FrameLayout parent = new FrameLayout(activity);
        return adapter.getView(position, null, parent);
    }

    @Test
    public void unselectingHighAppAsksFirstUnlessToldNotTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CpuGuardItem> items = new ArrayList<>(List.of(item(HOT_APP, 5), item("com.example.calm", 2)));
        CpuGuardAdapter adapter = new CpuGuardAdapter(activity, items);

        // Unselecting the level-5 item opens a dialog, and cancelling it keeps the item selected.
        row(activity, adapter, 0).findViewById(R.id.cpu_checkbox).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cpu_unselect_dialog_cancel_btn).performClick();
        assertTrue(items.get(0).selected);

        row(activity, adapter, 0).findViewById(R.id.cpu_checkbox).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Ticking the check box and then confirming unselects the item and sets
        // GlobalConfig.isCpuDialogSelected. After that, reselecting and unselecting opens no new
        // dialog, so the latest dialog is the same object.
        dialog.findViewById(R.id.cpu_guard_unselect_check).performClick();
        dialog.findViewById(R.id.cpu_unselect_dialog_confirm_btn).performClick();
        assertFalse(items.get(0).selected);
        assertTrue(GlobalConfig.isCpuDialogSelected());

        row(activity, adapter, 0).findViewById(R.id.cpu_checkbox).performClick();
        assertTrue(items.get(0).selected);
        row(activity, adapter, 0).findViewById(R.id.cpu_checkbox).performClick();
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        assertFalse(items.get(0).selected);

        // The level-2 item ends unselected after one click.
        row(activity, adapter, 1).findViewById(R.id.cpu_checkbox).performClick();
        assertFalse(items.get(1).selected);
    }

    @Test
    public void levelSummaryAndColourFollowLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CpuGuardManager manager = CpuGuardManager.getInstance();
        // Levels 4 and 5 share one summary, which differs from level 2's.
        assertNotEquals(manager.getLevelSummary(5), manager.getLevelSummary(2));
        assertEquals(manager.getLevelSummary(4), manager.getLevelSummary(5));

        CpuGuardAdapter adapter = new CpuGuardAdapter(activity,
                new ArrayList<>(List.of(item(HOT_APP, 4), item("com.example.calm", 3))));
        TextView high = (TextView) row(activity, adapter, 0).findViewById(R.id.percent_title);
        TextView normal = (TextView) row(activity, adapter, 1).findViewById(R.id.percent_title);
        // A level-4 row's percent title is red and a level-3 row's is blue.
        assertEquals(activity.getColor(R.color.cpu_guard_progress_bar_red), high.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.cpu_guard_progress_bar_blue), normal.getCurrentTextColor());
    }
}
