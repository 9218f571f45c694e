/*
 * Loads the native library at class initialization, flagging any failure, and declares two native
 * key lookups, one of which also takes an AssetManager.
 */
package android.ab.cf.util;

import android.content.res.AssetManager;

public class DataUtils {
    // Set when the native library could not be loaded.
    public static boolean libraryLoadFailed = false;

    static {
        try {
            System.loadLibrary("pg-lib");
        } catch (Exception e) {
            e.printStackTrace();
            libraryLoadFailed = true;
        } catch (Error e) {
            e.printStackTrace();
            libraryLoadFailed = true;
        }
    }

    public static native String getString(String key);

    public static native String getData(AssetManager asset, String key);
}
