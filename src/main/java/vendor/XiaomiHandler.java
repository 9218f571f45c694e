package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Xiaomi (also Redmi, Poco, Black Shark): the security centre's auto-start list. */
public class XiaomiHandler extends VendorHandler {

    public XiaomiHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        return autoStartInfoOf(context,
                "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    }
}
