package mediation.sdk.ads.core.initializer;

import android.app.Application;

import ad.sdk.core.impl.util.NetworkChecker;

/**
 * What the SDK holds app-wide once a platform has started: the watch on connectivity changes,
 * which lets AdLauncher reload what is missing when the network comes back.
 */
public class AdInitializer {
    private static AdInitializer instance;
    private Application application;

    public static synchronized AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public synchronized void initialize(Application application) {
        if (this.application != application) {
            this.application = application;
            NetworkChecker.getInstance().register(application);
        }
    }

    public synchronized void release() {
        if (application != null) {
            NetworkChecker.getInstance().unregister(application);
            application = null;
        }
    }
}
