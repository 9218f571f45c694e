package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class StringPairCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String name = null;
    String value = null;
    int endPosition = ParcelReader.readHeader(parcel);
    while (parcel.dataPosition() < endPosition) {
      int field = parcel.readInt();
      switch ((char) field) {
        case '\u0001':
          name = ParcelReader.readString(parcel, field);
          break;
        case '\u0002':
          value = ParcelReader.readString(parcel, field);
          break;
        default:
          ParcelReader.skipField(parcel, field);
          break;
      }
    }
    ParcelReader.finishHeader(parcel, endPosition);
    return new StringPairParcelable(name, value);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringPairParcelable[size];
  }
}
