/*
 * Tests the shared ad behaviour of Intertitial, Banner and RewardVideo through SDKCore:
 * ready-check logging, where the banner sits, and retrying after a failed load. Before each test
 * SDKCore is given an activity, and a LogEventDelegate records each logEvent as "event data" in
 * events; events(text) then picks out the entries that contain a given text.
 */
package com.zaldenex.sgsdkcommon.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenex.sgsdkcommon.core.SDKCore;
import com.zaldenex.sgsdkcommon.delegate.LogEventDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADBaseTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void sdk() {
        SDKCore.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        SDKCore.getInstance().setLogEventDelegate(new LogEventDelegate() {
            public void adView() { }
            public void adClick() { }
            public void logEvent(String event, String data) { events.add(event + " " + data); }
        });
    }

    private List<String> events(String text) {
        List<String> found = new ArrayList<>();
        for (String event : events) {
            if (event.contains(text)) found.add(event);
        }
        return found;
    }

    @Test
    public void readyChecksReportReadyAndItsAnswerOnlyWhenAsked() {
        Intertitial ad = Intertitial.getInstance();
        ad.init("sg-inter-ready");
        ad.isReady(false);
        // A ready check with false logs nothing.
        assertEquals(0, events("adready").size());
        ad.isReady(true);
        // With true, two events are logged: adready, then a second event carrying the answer,
        // which changes once the ad has loaded.
        assertEquals(List.of("InterstitialAD action,adready,type,intertitial",
                "InterstitialAD action,adreadyf,type,intertitial"), events("adready"));
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The log is cleared so that only the ready check after loading is counted.
        events.clear();
        ad.isReady(true);
        assertEquals(List.of("InterstitialAD action,adready,type,intertitial",
                "InterstitialAD action,adreadyt,type,intertitial"), events("adready"));
    }

    @Test
    public void theBannerSitsAtTheBottomOfTheGamesLayout() {
        RelativeLayout game = new RelativeLayout(SDKCore.getInstance().getActivity());
        Banner.getInstance().init("sg-banner", game);
        // The game layout is measured and laid out at 480 by 800, so the banner's bottom should
        // equal the layout's height, 800.
        game.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        game.layout(0, 0, 480, 800);
        assertEquals(800, game.getChildAt(0).getBottom());
    }

    @Test
    public void aFailedLoadIsTriedAgainAfterTheDelay() {
        RewardVideo ad = RewardVideo.getInstance();
        // An empty unit id makes the load fail.
        ad.init("");
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("LoadFailed").size());
        // One millisecond short of DELAY_LOAD_TIME there is still no retry; the final millisecond
        // lets it run and fail again, raising the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ADBase.DELAY_LOAD_TIME - 1));
        assertEquals(1, events("LoadFailed").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, events("LoadFailed").size());
    }
}
