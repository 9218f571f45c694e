/*
 * Supplies the Vivo auto-start step and tries two activities in turn.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Vivo (also iQOO): the background start-up manager. */
public class VivoHandler extends VendorHandler {

    public VivoHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // The pairs are checked in order: the permission manager page first, then the iQOO
        // whitelist page only when the first does not resolve. If neither resolves, the result is
        // null.
        return autoStartInfoOf(context,
                "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
    }
}
