package permission;

/**
 * Settings of the maker-specific handlers (vendor.VendorHandler and its subclasses): whether the
 * maker's own auto-start and battery pages may be opened. Both are on unless a caller turns them
 * off.
 */
public class VendorConfig {
    public boolean autoStartEnabled = true;
    public boolean protectEnabled = true;
}
