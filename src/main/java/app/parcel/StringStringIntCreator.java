/*
 * Rebuilds a StringStringInt from a parcel by reading tagged fields up to the end position from
 * ParcelReader.readHeader, then calling ParcelReader.finish with that position before building the
 * instance.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.StringStringInt} part.
 *
 */
public final class StringStringIntCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.StringStringInt[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);

    String first = null;
    String second = null;
    int number = 0;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // Ids 2 and 3 are the two strings and 4 is the int, taken from the header's low 16 bits.
      // Other ids are skipped.
      switch ((char) header) {
        case 2:
          first = ParcelReader.readString(source, header);
          break;
        case 3:
          second = ParcelReader.readString(source, header);
          break;
        case 4:
          number = ParcelReader.readInt(source, header);
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    // Fields absent from the parcel stay null or 0, and a repeated id keeps the last value.
    Parts.StringStringInt creating = new Parts.StringStringInt(0);
    creating.first = first;
    creating.second = second;
    creating.number = number;
    return creating;
  }
}
