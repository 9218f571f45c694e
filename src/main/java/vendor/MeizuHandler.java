/*
 * Supplies the Meizu auto-start step from the security app's background page.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Meizu: the security app's background management. */
public class MeizuHandler extends VendorHandler {

    public MeizuHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // firstResolvable adds FLAG_ACTIVITY_NEW_TASK to the intent, so a non-activity Context can
        // start it.
        return autoStartInfoOf(context,
                "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
    }
}
