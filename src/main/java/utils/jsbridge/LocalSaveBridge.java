package utils.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

/**
 * The JS object "AndroidLocalSave" of the web page: keeps key/value texts on the device, across
 * pages and app starts.
 */
public class LocalSaveBridge {
    private static final String PREFERENCES = "web_local_save";

    private final SharedPreferences mPreferences;

    public LocalSaveBridge(Activity activity) {
        mPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * @return the text saved under the key, or null
     */
    @JavascriptInterface
    public String getItem(String key) {
        return mPreferences.getString(key, null);
    }

    @JavascriptInterface
    public void removeItem(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
