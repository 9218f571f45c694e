/*
 * Supplies the Lenovo auto-start step: the security app's background page, when it resolves.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Lenovo: the security app's background management. */
public class LenovoHandler extends VendorHandler {

    public LenovoHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // The result is null when the page is absent or auto-start is disabled in config;
        // otherwise it is a type 2 step holding this intent.
        return autoStartInfoOf(context,
                "com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity");
    }
}
