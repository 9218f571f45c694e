/*
 * Reruns PermissionManager.initPermissionInfo with a fresh VendorConfig, then records when that
 * lookup finished, both on the manager and under "last_check_time" in PermissionStorage's
 * preferences, so the stamp outlives the process.
 */
package app.iap2;

import android.content.ContextWrapper;

import permission.VendorConfig;

/**
 * Looks up the maker-specific permission steps again (PermissionManager.initPermissionInfo) on a
 * background thread, and stores when it did.
 */
public final class PermissionRefreshTask implements Runnable {
    private final PermissionManager manager;
    private final ContextWrapper context;
    private final boolean online;
    private final boolean forceUpdate;
    private final String language;

    public PermissionRefreshTask(PermissionManager manager, ContextWrapper context, boolean online, boolean forceUpdate, String language) {
        this.manager = manager;
        this.context = context;
        this.online = online;
        this.forceUpdate = forceUpdate;
        this.language = language;
    }

    @Override
    public void run() {
        manager.initPermissionInfo(context, new VendorConfig());
        // One reading of the clock feeds both the field and the stored value, so the two always
        // agree.
        long now = System.currentTimeMillis();
        manager.lastCheckTime = now;
        // A preferences failure is only printed; the lookup and the in-memory stamp already stand.
        try {
            PermissionStorage.getInstance().getPreferences(context).edit().putLong("last_check_time", now).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
