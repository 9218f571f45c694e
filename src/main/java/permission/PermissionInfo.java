package permission;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One permission step of the maker-specific permission pages (PermissionManager): which step it
 * is, how it is opened and the settings screen that opens it.
 *
 * permissionType: 1 the battery limit (protected apps), 2 auto-start, 3 usage access, 4 the
 * overlay ("draw over other apps"). intentType: -1 the battery optimisation exemption, whose state
 * is read live from PowerManager; -2 a step with a web guide only (vendor set, no intent); 0 a
 * plain settings screen. vendor and tag name a web guide of the step, when there is one.
 */
public final class PermissionInfo implements Parcelable {
    public final int permissionType;
    public int intentType;
    public Intent intent;
    public String vendor;
    public String tag;
    public String language;

    public PermissionInfo(int permissionType) {
        this.permissionType = permissionType;
    }

    private PermissionInfo(Parcel in) {
        this.permissionType = in.readInt();
        this.intentType = in.readInt();
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.vendor = in.readString();
        this.tag = in.readString();
        this.language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(permissionType);
        dest.writeInt(intentType);
        dest.writeParcelable(intent, flags);
        dest.writeString(vendor);
        dest.writeString(tag);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionInfo> CREATOR = new Creator<PermissionInfo>() {
        @Override
        public PermissionInfo createFromParcel(Parcel in) {
            return new PermissionInfo(in);
        }

        @Override
        public PermissionInfo[] newArray(int size) {
            return new PermissionInfo[size];
        }
    };
}
