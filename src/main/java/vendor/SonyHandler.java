package vendor;

import permission.VendorConfig;

/** Sony: no page of its own; the common pages of VendorHandler. */
public class SonyHandler extends VendorHandler {
    public SonyHandler(VendorConfig config) {
        super(config);
    }
}
