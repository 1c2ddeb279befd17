/*
 * Wraps the private "ad_policy" preferences file with typed getters that take defaults and setters
 * that write through apply. Writes show in later reads at once and reach disk asynchronously.
 * Besides the ad-free flag it holds keys used by other screens, such as the downloads tab under
 * "myInterfaceWorkDown".
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, backed by SharedPreferences. isAdFree() is the purchase check: it is
 * true only after setSubscribed(true), which Splash calls for a held "abonnement3" subscription.
 */
public class AdPolicy {
    /**
     * Read by isAdFree and written by setSubscribed; a missing key means not ad-free.
     */
    private static final String SUBSCRIBED = "subscribed";
    private final SharedPreferences preferences;

    public AdPolicy(Context context) {
        preferences = context.getSharedPreferences("ad_policy", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // Missing boolean keys read as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isAdFree() {
        return preferences.getBoolean(SUBSCRIBED, false);
    }

    public void setSubscribed(boolean subscribed) {
        putBoolean(SUBSCRIBED, subscribed);
    }

    public void setCounter(int counter) {
        putInt("counter", counter);
    }

    public void markRated() {
        putBoolean("rated", true);
    }

    public void setDownloadState(int state) {
        putInt("downloadState", state);
    }
}
