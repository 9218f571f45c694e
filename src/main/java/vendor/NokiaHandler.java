/*
 * Supplies the Nokia auto-start step: the power saver's exception list, when it is installed.
 */
package vendor;

import android.content.Context;

import permission.PermissionInfo;
import permission.VendorConfig;

/** Nokia (HMD): the power saver exceptions. */
public class NokiaHandler extends VendorHandler {

    public NokiaHandler(VendorConfig config) {
        super(config);
    }

    @Override
    public PermissionInfo getAutoStartInfo(Context context) {
        // With one pair, the result is this page or null; the protect and overlay steps come
        // unchanged from VendorHandler.
        return autoStartInfoOf(context,
                "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
    }
}
