// Stand-in for the "ixad" ad module xlfj.internal.dynamicloading (not served as a usable jar): the module counts as
// loaded and ready while its module file can be read: stubs/data/ixad.json (relative to the working directory), or
// the file the system property "ixad.module" names. That file gives the module's unit id for each ad type
// ("banner", "interstitial", "reward"); the ads it hands out load that unit and fail for an empty one.
package xlfj.internal.dynamicloading;

import android.app.ActivityThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Mod {
    /** Error code of a load whose unit id is empty. */
    public static final int ERROR_INVALID_UNIT = 1;

    public static boolean isReady() {
        return module() != null;
    }

    /** A new banner of the module's banner unit; null when the module is not ready or no app is running. */
    public static IXBannerAd getBannerAd(AdSize adSize) {
        JSONObject module = module();
        return module == null || ActivityThread.currentApplication() == null ? null
                : new IXBannerAd(ActivityThread.currentApplication(), module.optString("banner"), adSize);
    }

    /** A new interstitial of the module's interstitial unit; null when the module is not ready. */
    public static IXInterstitialAd getInterstitialAd() {
        JSONObject module = module();
        return module == null ? null : new IXInterstitialAd(module.optString("interstitial"));
    }

    /** A new rewarded video of the module's reward unit; null when the module is not ready. */
    public static IXRewardedVideoAd getRewardedVideoAd() {
        JSONObject module = module();
        return module == null ? null : new IXRewardedVideoAd(module.optString("reward"));
    }

    /** The module file's content, or null when there is no readable module file. */
    private static JSONObject module() {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("ixad.module", "stubs/data/ixad.json"))), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
