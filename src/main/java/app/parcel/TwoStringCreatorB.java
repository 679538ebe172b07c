/*
 * Rebuilds a TwoStringB from a parcel by reading tagged fields up to the end position from
 * ParcelReader.readHeader, then calling ParcelReader.finish with that position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.TwoStringB} part.
 *
 */
public final class TwoStringCreatorB implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.TwoStringB[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);

    String first = null;
    String second = null;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // The header's low 16 bits pick the field: id 2 is first and 3 is second. Other ids are
      // skipped, and absent ones leave null.
      switch ((char) header) {
        case 2:
          first = ParcelReader.readString(source, header);
          break;
        case 3:
          second = ParcelReader.readString(source, header);
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    Parts.TwoStringB creating = new Parts.TwoStringB(0);
    creating.first = first;
    creating.second = second;
    return creating;
  }
}
