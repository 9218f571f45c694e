/*
 * Supplies the Infinix auto-start step from one phone manager activity, through the shared lookup
 * in VendorHandler.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Infinix (also Tecno, itel): the phone manager's auto-start list. */
public class InfinixHandler extends VendorHandler {

    public InfinixHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // There is only one package and class pair, so the result is null when that activity is
        // absent or config turns auto-start pages off.
        return autoStartInfoOf(context,
                "com.transsion.phonemanager", "com.itel.autobootmanager.activity.AutoBootMgrActivity");
    }
}
