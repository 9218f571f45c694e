package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Oppo (also Realme, OnePlus): the startup manager of the phone manager. */
public class OppoHandler extends VendorHandler {
    /** The startup manager generation to prefer; 0 tries them newest first. */
    public int mode;

    public OppoHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        return autoStartInfoOf(context,
                "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity",
                "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
    }
}
