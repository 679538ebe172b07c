/*
 * Rebuilds a DoublePair from a parcel by reading tagged fields until the end position returned by
 * ParcelReader.readHeader, then passing that position to ParcelReader.finish.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.DoublePair} part.
 *
 */
public final class DoublePairCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.DoublePair[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);
    double first = 0.0;
    double second = 0.0;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // The low 16 bits of the header pick the field. Ids 2 and 3 hold the two doubles and other
      // ids are skipped; an id that never appears leaves 0.0.
      switch ((char) header) {
        case 2:
          ParcelReader.checkSize(source, header, 8);
          first = source.readDouble();
          break;
        case 3:
          ParcelReader.checkSize(source, header, 8);
          second = source.readDouble();
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    Parts.DoublePair creating = new Parts.DoublePair(0);
    creating.first = first;
    creating.second = second;
    return creating;
  }
}
