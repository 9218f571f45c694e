/*
 * Supplies the Samsung auto-start step, which here is the device care battery page.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Samsung: the device care battery page. */
public class SamsungHandler extends VendorHandler {

    public SamsungHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // The lookup goes through PermissionUtils.canResolve, so a phone without this activity
        // gets null and no step.
        return autoStartInfoOf(context,
                "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
    }
}
