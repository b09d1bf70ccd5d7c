package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.pop.globalbattle.R;

import org.cocos2dx.javascript.core.CoreData;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String JS = "window['androidCallBack']({type:";
    private AppActivity activity;

    @Before
    public void start() {
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts JS received since the last call, then forgets them. */
    private static List<String> heard() {
        List<String> scripts = Arrays.asList(Cocos2dxJavascriptJavaBridge.scripts.toArray(new String[0]));
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return scripts;
    }

    private View welcome() {
        return activity.getWindow().getDecorView().findViewWithTag("welcome");
    }

    @Test
    public void startLoadsTheAdsUnderTheWelcomeView() {
        assertSame(activity, CoreData.appActivity);
        assertSame(activity, AppActivity.appActivity);
        assertEquals(View.VISIBLE, welcome().getVisibility());
        assertTrue(heard().containsAll(Arrays.asList(JS + "'bannerLoaded'})", JS + "'intertitialLoaded'})",
                JS + "'rewardLoaded'})")));
    }

    @Test
    public void welrevioAdsShowAndReportToJs() {
        AppActivity.showBanner();
        idle();
        ViewGroup container = activity.getmFrameLayout().findViewById(R.id.bannerContainer);
        assertEquals(activity.getString(R.string.banner), ((TextView) container.getChildAt(0)).getText());
        AppActivity.showInterstitialAD("AskCoins");
        idle();
        assertTrue(heard().contains(JS + "'InterstitialClose', key:'AskCoins'})"));
        AppActivity.showRewardVideo("coins");
        idle();
        List<String> heard = heard();
        int rewarded = heard.indexOf(JS + "'rewardComplete', key:'coins'})");
        assertTrue(rewarded >= 0 && rewarded < heard.indexOf(JS + "'RewardVideoClose',isReward:true})"));
        // the impressions reached the ad analytics
        assertTrue(AppsFlyerLib.getInstance().events.toString().contains("af_ad_view"));
    }

    @Test
    public void gameEventsHideTheWelcomeViewAskForAnAdAndReachTheDataServer() throws Exception {
        AppActivity.logEvent("LOADING", "step,1");
        idle();
        assertEquals(View.VISIBLE, welcome().getVisibility());
        AppActivity.logEvent("LOADING", "step,2");
        idle();
        assertEquals(View.GONE, welcome().getVisibility());
        AppActivity.logEvent("Help_ASK", "coins,10");
        idle();
        assertTrue(heard().contains(JS + "'InterstitialClose', key:'AskCoins'})"));
    }
}
