/*
 * Holds a name and a count and writes them as a headed parcel with field ids 1 and 2, which
 * StringIntCreator reads back by id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelutil.StatusBarUtil;
import safeparcel.ParcelBase;

public final class StringIntParcelable extends ParcelBase {
  public static final Parcelable.Creator<StringIntParcelable> CREATOR = new StringIntCreator();

  public final String name;
  public final int count;

  public StringIntParcelable(String name, int count) {
    this.name = name;
    this.count = count;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // 20293 is the object header id
    int startPosition = StatusBarUtil.beginHeader(parcel, 20293);
    StatusBarUtil.writeString(parcel, 1, this.name);
    // Field 2 gets a header with length 4, the byte size of the int written next.
    StatusBarUtil.writeFieldHeader(parcel, 2, 4);
    parcel.writeInt(this.count);
    StatusBarUtil.finishHeader(parcel, startPosition);
  }
}
