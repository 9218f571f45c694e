package app.iap2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the maker-specific permission steps: which steps were applied
 * ("has_apply_protect_permission", "has_apply_auto_permission") and when the steps were last
 * looked up ("last_check_time").
 */
public final class PermissionStorage {
    private static PermissionStorage instance;

    private PermissionStorage() {
    }

    public static synchronized PermissionStorage getInstance() {
        if (instance == null) {
            instance = new PermissionStorage();
        }
        return instance;
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("permission_guide_sp", Context.MODE_PRIVATE);
    }
}
