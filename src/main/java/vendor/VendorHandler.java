package vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.iap2.PermissionUtils;

import permission.PermissionInfo;
import permission.VendorConfig;

/**
 * The permission pages of a phone maker. This base serves any phone: the overlay permission
 * screen, the battery optimisation exemption for the battery limit, and no auto-start page.
 * Subclasses add the maker's own pages.
 */
public class VendorHandler {
    protected final VendorConfig config;

    public VendorHandler(VendorConfig config) {
        this.config = config != null ? config : new VendorConfig();
    }

    /** Whether this handler's pages exist on the phone. */
    public boolean isSupported(Context context) {
        return true;
    }

    public PermissionInfo getOverlayInfo(Context context) {
        PermissionInfo info = new PermissionInfo(4);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (PermissionUtils.canResolve(context, intent)) {
            info.intent = intent;
        }
        return info;
    }

    /** The battery limit step: the battery optimisation exemption, read live (intentType -1). */
    public PermissionInfo getProtectInfo(Context context) {
        if (!config.protectEnabled) {
            return null;
        }
        PermissionInfo info = new PermissionInfo(1);
        info.intentType = -1;
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
        if (PermissionUtils.canResolve(context, intent)) {
            info.intent = intent;
        } else {
            Intent list = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            if (PermissionUtils.canResolve(context, list)) {
                info.intent = list;
            }
        }
        return info.intent != null ? info : null;
    }

    /** The maker's auto-start page, or null when it has none. */
    public PermissionInfo getAutoStartInfo(Context context) {
        return null;
    }

    /**
     * The first of the given activities (package, class pairs) that exists on the phone, as an
     * auto-start step, or null when none exists or auto-start pages are turned off.
     */
    protected PermissionInfo autoStartInfoOf(Context context, String... packageAndClass) {
        if (!config.autoStartEnabled) {
            return null;
        }
        Intent intent = firstResolvable(context, packageAndClass);
        if (intent == null) {
            return null;
        }
        PermissionInfo info = new PermissionInfo(2);
        info.intent = intent;
        return info;
    }

    /** The first of the given activities (package, class pairs) that exists on the phone. */
    protected static Intent firstResolvable(Context context, String... packageAndClass) {
        for (int i = 0; i + 1 < packageAndClass.length; i += 2) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageAndClass[i], packageAndClass[i + 1]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PermissionUtils.canResolve(context, intent)) {
                return intent;
            }
        }
        return null;
    }
}
