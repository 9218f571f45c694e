package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Huawei (also Honor): the phone manager's app launch list. */
public class HuaweiHandler extends VendorHandler {
    /** The EMUI major version, 0 when unknown. */
    public int version;

    public HuaweiHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        return autoStartInfoOf(context,
                "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
    }
}
