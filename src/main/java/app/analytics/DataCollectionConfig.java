/*
 * Works out whether data collection defaults to on for one persistence key, checking three sources
 * in order: a boolean stored in private shared preferences, then the app manifest meta-data, then
 * true. Both lookups go through the context ColorCompat returns, and the result is fixed in
 * dataCollectionEnabled at construction.
 */
package app.analytics;

import app.compat2.ColorCompat;
import settings.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionConfig {
  public final Settings settings;
  public final boolean dataCollectionEnabled;

  public DataCollectionConfig(Context appContext, String persistenceKey, Settings settings) {
    boolean enabled = true;
    Context directBootContext = ColorCompat.createDeviceProtectedStorageContext(appContext);
    // String.valueOf turns a null persistenceKey into the text null, so a preferences file name is
    // still formed.
    SharedPreferences preferences = directBootContext.getSharedPreferences("com.google.firebase.common.prefs:". concat(String.valueOf(persistenceKey)), 0);
    this.settings = settings;
    if (preferences.contains("firebase_data_collection_default_enabled")) {
      enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      // fall back to the manifest meta-data default
      try {
        PackageManager pm = directBootContext.getPackageManager();
        if (pm != null) {
          // 128 is GET_META_DATA; without it metaData is not filled in.
          ApplicationInfo appInfo = pm.getApplicationInfo(directBootContext.getPackageName(), 128);
        if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
            enabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }
    this.dataCollectionEnabled = enabled;
  }
}
