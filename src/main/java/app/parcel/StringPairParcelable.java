/*
 * Holds a name and a value string and writes them into a headed parcel under field ids 1 and 2,
 * which StringPairCreator reads back by id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.StatusBarUtil;
import safeparcel.ParcelBase;

public final class StringPairParcelable extends ParcelBase {
  public static final Parcelable.Creator<StringPairParcelable> CREATOR = new StringPairCreator();

  public final String name;
  public final String value;

  public StringPairParcelable(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // 20293 is the object header id
    int startPosition = StatusBarUtil.beginHeader(parcel, 20293);
    StatusBarUtil.writeString(parcel, 1, this.name);
    StatusBarUtil.writeString(parcel, 2, this.value);
    // finishHeader takes the position beginHeader returned, so the two calls must pair around the
    // fields.
    StatusBarUtil.finishHeader(parcel, startPosition);
  }
}
