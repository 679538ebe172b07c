/*
 * Rebuilds an IntString from a parcel by reading tagged fields up to the end position from
 * ParcelReader.readHeader, then calling ParcelReader.finish with that position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.IntString} part.
 *
 */
public final class IntStringCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.IntString[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);

    int number = 0;
    String text = null;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // Id 2, from the header's low 16 bits, is the int and id 3 is the string. Absent ids leave 0
      // or null, and unknown ids are skipped.
      switch ((char) header) {
        case 2:
          number = ParcelReader.readInt(source, header);
          break;
        case 3:
          text = ParcelReader.readString(source, header);
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    Parts.IntString creating = new Parts.IntString(0);
    creating.number = number;
    creating.text = text;
    return creating;
  }
}
