package com.daldato.lazyswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;

import com.daldato.lazyswipe.ad.ColumnAdCardManager;
import com.daldato.lazyswipe.ad.extra.AdManager;
import com.daldato.lazyswipe.ad.extra.BaseCardView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.TestNativeAd;
import com.daldato.lazyswipe.ui.FavoriteCurveGridView;
import com.daldato.lazyswipe.ui.RecentCurveGridView;
import com.daldato.lazyswipe.ui.SlideMenuView;
import com.daldato.lazyswipe.ui.SwipeAdView;
import com.daldato.lazyswipe.ui.SwipeMainLayout;
import com.daldato.lazyswipe.ui.ToolsCurveGridView;
import com.daldato.lazyswipe.ui.TriggerView;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.nortalin.cpucooler.cooldown.SdkBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipePanelTest {
    private static final String FAVORITE = "com.example.notes";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        installApp(FAVORITE);
    }

    private void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private int count(Class<?> type) {
        int n = 0;
        for (View view : windows()) {
            if (type.isInstance(view)) {
                n++;
            }
        }
        return n;
    }

    private SwipeMainLayout panel() {
        for (View view : windows()) {
            if (view instanceof SwipeMainLayout) {
                return (SwipeMainLayout) view;
            }
        }
        return null;
    }

    private void start() {
        SdkBridge.start();
        idle();
    }

    /** A finger moves inward from the left strip. */
    private void swipeFromLeft() {
        TriggerView strip = null;
        for (View view : windows()) {
            if (view instanceof TriggerView) {
                strip = (TriggerView) view;
                break;
            }
        }
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        idle();
    }

    private void back() {
        panel().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void swipeOpensPanelWithGridsAndBackRestoresStrips() {
        SwipeSettings.getInstance(app).setFavoritePackages(List.of(FAVORITE));
        start();
        assertEquals(6, count(TriggerView.class));

        swipeFromLeft();
        SwipeMainLayout panel = panel();
        assertNotNull(panel);
        assertEquals(0, count(TriggerView.class));
        SlideMenuView menu = find(panel, SlideMenuView.class).get(0);
        assertEquals(1, find(menu, FavoriteCurveGridView.class).size());
        assertEquals(1, find(menu, RecentCurveGridView.class).size());
        assertEquals(1, find(menu, ToolsCurveGridView.class).size());
        GridView favorites = find(menu, FavoriteCurveGridView.class).get(0);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("Notes", ((com.daldato.lazyswipe.menu.item.MenuItem) favorites.getAdapter().getItem(0))
                .getLabel().toString());

        back();
        assertNull(panel());
        assertEquals(6, count(TriggerView.class));
    }

    /** Opens the swipe settings page as the app does and clicks its row. */
    private void clickSettingsRow(int row) {
        start();
        SdkBridge.startWithContext(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DuSwipeSettingActivity.class.getName(), started.getComponent().getClassName());
        DuSwipeSettingActivity page = Robolectric.buildActivity(DuSwipeSettingActivity.class, started).setup().get();
        ListView rows = find(page.getWindow().getDecorView(), ListView.class).get(0);
        rows.getAdapter().getView(row, null, rows).performClick();
        idle();
    }

    @Test
    public void settingsPageChangePersists() {
        clickSettingsRow(1);
        assertFalse(app.getSharedPreferences(SwipeSettings.PREFS, Context.MODE_PRIVATE)
                .getBoolean(SwipeSettings.KEY_LEFT, true));
    }

    @Test
    public void swipeSwitchAndTriggerAreaStayAfterRestart() {
        clickSettingsRow(0);
        assertEquals(0, count(TriggerView.class));
        SwipeSettings.getInstance().setTriggerArea(1);

        app.onCreate();
        idle();
        assertEquals(0, count(TriggerView.class));
        assertEquals(1, SwipeSettings.getInstance().getTriggerArea());

        SwipeSettings.getInstance().putBoolean(SwipeSettings.KEY_SWIPE, true);
        app.onCreate();
        idle();
        assertEquals(6, count(TriggerView.class));
    }

    @Test
    public void adShowsUnderDailyLimitAndAgainInNewPeriod() {
        start();
        SwipeSettings settings = SwipeSettings.getInstance();
        app.getSharedPreferences(SwipeSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putInt("ad_daily_limit", 1).putLong("ad_period_start", System.currentTimeMillis())
                .putInt("guide_flag", 0xff).commit();
        swipeFromLeft();
        assertEquals(1, find(panel(), SwipeAdView.class).size());
        back();

        swipeFromLeft();
        assertEquals(0, find(panel(), SwipeAdView.class).size());
        back();

        settings.setAdPeriodStart(System.currentTimeMillis() - 86400001L);
        swipeFromLeft();
        assertEquals(1, find(panel(), SwipeAdView.class).size());
        assertEquals(1, settings.getAdDisplayCount());
    }

    @Test
    public void noFillShowsNoAdAndQueuedAdShowsAsCardWhoseClickClosesPanel() throws Exception {
        start();
        app.getSharedPreferences(SwipeSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putInt("guide_flag", 0xff).commit();
        swipeFromLeft();
        assertFalse(find(panel(), SwipeAdView.class).get(0).isAdLoaded());
        assertEquals(View.GONE, panel().findViewById(R.id.ad_column_view).getVisibility());
        back();

        DuNativeAd.queueAd(AdManager.BIG_CARD_PID, new TestNativeAd());
        swipeFromLeft();
        Thread.sleep(200);
        back();
        swipeFromLeft();
        List<BaseCardView> cards = find(panel(), BaseCardView.class);
        assertEquals(1, cards.size());
        cards.get(0).performClick();
        idle();
        assertNull(panel());
    }

    @Test
    public void columnAdNeedsVersionAndTimeWindow() {
        start();
        long now = System.currentTimeMillis();
        android.content.SharedPreferences prefs = app.getSharedPreferences(SwipeSettings.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean("column_ad", true).putLong("column_ad_id", 7)
                .putLong("column_ad_start_time", now - 1000).putLong("column_ad_end_time", now + 60000).commit();
        ColumnAdCardManager columnAd = new ColumnAdCardManager(app);
        assertTrue(columnAd.shouldShowColumnAd());

        prefs.edit().putInt("column_ad_min_version", 2).commit();
        assertFalse(columnAd.shouldShowColumnAd());
        prefs.edit().putInt("column_ad_min_version", 0).putLong("column_ad_end_time", now - 1).commit();
        assertFalse(columnAd.shouldShowColumnAd());
    }

    @Test
    public void floatGuideShowsOnThirdAndTenthShowOnly() {
        start();
        List<Integer> shownOn = new ArrayList<>();
        for (int show = 1; show <= 11; show++) {
            swipeFromLeft();
            View guide = panel().findViewById(R.id.float_point_guide_view);
            if (guide.getVisibility() == View.VISIBLE) {
                shownOn.add(show);
            }
            back();
        }
        assertEquals(List.of(3, 10), shownOn);
    }

    @Test
    public void excludedForegroundPackageKeepsPanelClosed() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo(
                FAVORITE, 4242, new String[] {FAVORITE});
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        shadowOf(am).setProcesses(List.of(self, foreground));
        SwipeSettings.getInstance(app).setExcludedPackages(List.of(FAVORITE));
        start();

        swipeFromLeft();
        assertNull(panel());
    }
}
