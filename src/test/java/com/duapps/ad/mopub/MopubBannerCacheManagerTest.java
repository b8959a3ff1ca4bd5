package com.duapps.ad.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MopubBannerCacheManagerTest {
    private static final int SID = 42;
    private Context context;
    private MopubBannerCacheManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The tests expect a full refresh to leave 3 banners cached, which matches the last
        // argument here.
        manager = new MopubBannerCacheManager(context, SID, 60000, 3);
    }

    @After
    public void tearDown() {
        // The load switch on MoPubView is static, so it is reset after each test. Tests that don't
        // set it get failing loads.
        MoPubView.setLoadsSucceed(false);
    }

    private void setBannerIds(String ids) {
        // commit() writes the ids synchronously, so refreshCache() sees them right away. The key
        // is per SID.
        context.getSharedPreferences("du_ad_config", Context.MODE_PRIVATE).edit()
                .putString("mopub_banner_ids_" + SID, ids).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshFillsCacheAndPollTopsItUpAgain() {
        MoPubView.setLoadsSucceed(true);
        setBannerIds("unit-a,unit-b");
        manager.refreshCache();
        // Loads complete through the main looper, so the cache only fills once it is drained.
        idle();
        assertEquals(3, manager.getCachedCount());

        assertNotNull(manager.pollNativeAd());
        assertEquals(2, manager.getCachedCount());
        // Taking one banner out leaves 2. Draining the looper refills the cache back to 3 with no
        // new refreshCache() call.
        idle();
        assertEquals(3, manager.getCachedCount());
    }

    @Test
    public void batchWithoutIdsIsDropped() {
        MoPubView.setLoadsSucceed(true);
        // With no ids stored, the batch is dropped rather than left pending. The next refresh with
        // ids still fills all 3.
        manager.refreshCache();
        idle();
        assertEquals(0, manager.getCachedCount());

        setBannerIds("unit-a");
        manager.refreshCache();
        idle();
        assertEquals(3, manager.getCachedCount());
    }

    @Test
    public void failedLoadsStillEndTheBatch() {
        setBannerIds("unit-a");
        manager.refreshCache();
        idle();
        assertEquals(0, manager.getCachedCount());
        // Every load failed, so nothing is handed out. The second refresh below fills the cache,
        // which shows the failed batch was closed.
        assertNull(manager.getAd());
        idle();

        MoPubView.setLoadsSucceed(true);
        manager.refreshCache();
        idle();
        assertEquals(3, manager.getCachedCount());
    }

    @Test
    public void failedLoadIsNotReportedAsTimeoutLater() {
        final List<String> events = new ArrayList<>();
        // The instance initializer sets mChannelCallBack before any load starts. A cache size of 1
        // gives exactly one load to report.
        manager = new MopubBannerCacheManager(context, SID, 60000, 1) {{
            mChannelCallBack = new ChannelCallBack() {
                public void loadAdSuccess(String channel, int channelType) { events.add("success"); }
                public void loadAdError(String channel, int channelType) { events.add("error"); }
                public void loadAdTimeout(String channel, int channelType) { events.add("timeout"); }
            };
        }};
        setBannerIds("unit-a");
        manager.refreshCache();
        idle();
        // Moves the clock 5 seconds ahead so any pending timeout fires. A failed load must be
        // reported once, as an error and never as a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("error"), events);
    }
}
