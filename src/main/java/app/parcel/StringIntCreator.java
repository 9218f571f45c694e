package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringIntCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String name = null;
    int count = 0;
    int endPosition = ParcelReader.readHeader(parcel);
    while (parcel.dataPosition() < endPosition) {
      int field = parcel.readInt();
      switch ((char) field) {
        case '\u0001':
          name = ParcelReader.readString(parcel, field);
          break;
        case '\u0002':
          count = ParcelReader.readIntField(parcel, field);
          break;
        default:
          ParcelReader.skipField(parcel, field);
          break;
      }
    }
    ParcelReader.finishHeader(parcel, endPosition);
    return new StringIntParcelable(name, count);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringIntParcelable[size];
  }
}
