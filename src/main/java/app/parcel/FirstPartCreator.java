/*
 * Rebuilds a FirstPart from a parcel. Tagged fields are read until the end position returned by
 * ParcelReader.readHeader, then ParcelReader.finish is given that position and the values are
 * copied into a new instance.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.FirstPart} part.
 *
 */
public final class FirstPartCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.FirstPart[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);
    int number = 0;

    String first = null;
    String second = null;
    String third = null;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // The header's low 16 bits select the field: 2 is the int and 3 to 5 are the strings in
      // order. Unknown ids are skipped.
      switch ((char) header) {
        case 2:
          number = ParcelReader.readInt(source, header);
          break;
        case 3:
          first = ParcelReader.readString(source, header);
          break;
        case 4:
          second = ParcelReader.readString(source, header);
          break;
        case 5:
          third = ParcelReader.readString(source, header);
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    // Fields absent from the parcel keep 0 or null, and a repeated id keeps the last value read.
    Parts.FirstPart creating = new Parts.FirstPart(0);
    creating.number = number;
    creating.first = first;
    creating.second = second;
    creating.third = third;
    return creating;
  }
}
