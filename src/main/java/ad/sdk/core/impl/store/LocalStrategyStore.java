package ad.sdk.core.impl.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last fetched strategy JSON, so a later start needs no fetch.
 */
public class LocalStrategyStore {
    private static final String PREFS = "adworks_strategy";
    private static final String KEY_STRATEGY = "strategy";

    private final SharedPreferences prefs;

    private LocalStrategyStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A light view over the app's preferences; every instance reads the same stored strategy.
     */
    public static LocalStrategyStore getInstance(Context context) {
        return new LocalStrategyStore(context);
    }

    /**
     * Returns "" when nothing is stored.
     */
    public String getStrategyJson() {
        return prefs.getString(KEY_STRATEGY, "");
    }

    public void saveStrategyJson(String strategyJson) {
        prefs.edit().putString(KEY_STRATEGY, strategyJson).apply();
    }
}
