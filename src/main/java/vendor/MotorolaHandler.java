package vendor;

import permission.VendorConfig;

/** Motorola: no page of its own; the common pages of VendorHandler. */
public class MotorolaHandler extends VendorHandler {
    public MotorolaHandler(VendorConfig config) {
        super(config);
    }
}
