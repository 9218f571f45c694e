/*
 * Supplies the ZTE auto-start step from the auto-run manager, when it resolves.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** ZTE: the auto-run manager. */
public class ZteHandler extends VendorHandler {

    public ZteHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // The result is null when the page is missing or auto-start pages are off in config.
        return autoStartInfoOf(context,
                "com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager");
    }
}
