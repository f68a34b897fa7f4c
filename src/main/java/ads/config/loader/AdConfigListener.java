package ads.config.loader;

/**
 * Called by AdConfigLoader on the main thread once the ad ids are set, whether the fetch worked or not.
 */
public interface AdConfigListener {
    void onConfigReady();
}
