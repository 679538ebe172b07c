/*
 * Rebuilds a SevenField from a parcel by reading tagged string fields up to the end position from
 * ParcelReader.readHeader, then calling ParcelReader.finish with that position before building the
 * instance.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.SevenField} part.
 *
 */
public final class SevenFieldCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.SevenField[size];
  }

  public Object createFromParcel(Parcel source) {
    int size = ParcelReader.readHeader(source);

    String field1 = null;
    String field2 = null;
    String field3 = null;
    String field4 = null;
    String field5 = null;
    String field6 = null;
    String field7 = null;
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // The low 16 bits of the header are the id. Ids 2 to 8 fill field1 to field7 in order; for
      // example, id 5 fills field4.
      switch ((char) header) {
        case 2:
          field1 = ParcelReader.readString(source, header);
          break;
        case 3:
          field2 = ParcelReader.readString(source, header);
          break;
        case 4:
          field3 = ParcelReader.readString(source, header);
          break;
        case 5:
          field4 = ParcelReader.readString(source, header);
          break;
        case 6:
          field5 = ParcelReader.readString(source, header);
          break;
        case 7:
          field6 = ParcelReader.readString(source, header);
          break;
        case 8:
          field7 = ParcelReader.readString(source, header);
          break;
        default:
          // Other ids are skipped using their header, so later fields can still be read.
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    // Missing fields stay null, and a repeated id keeps the value read last.
    Parts.SevenField creating = new Parts.SevenField(0);
    creating.field1 = field1;
    creating.field2 = field2;
    creating.field3 = field3;
    creating.field4 = field4;
    creating.field5 = field5;
    creating.field6 = field6;
    creating.field7 = field7;
    return creating;
  }
}
