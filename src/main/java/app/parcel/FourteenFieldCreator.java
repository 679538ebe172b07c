/*
 * Rebuilds a FourteenField from a parcel by reading tagged string fields until the end position
 * returned by ParcelReader.readHeader. The values are copied into a new instance once
 * ParcelReader.finish has been given that position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Parcelable creator for the {@link Parts.FourteenField} part.
 *
 */
public final class FourteenFieldCreator implements Parcelable.Creator {
  public Object[] newArray(int size) {
    return new Parts.FourteenField[size];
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
    String field8 = null;
    String field9 = null;
    String field10 = null;
    String field11 = null;
    String field12 = null;
    String field13 = null;
    String field14 = null;
    // Stops when the parcel position reaches the end position. Each pass reads one header int and
    // then the field it tags.
    while (source.dataPosition() < size) {
      int header = source.readInt();
      // Casting to char keeps the header's low 16 bits as the field id. Ids 2 to 15 map in order
      // to field1 to field14, so id n fills field n minus 1; for example, id 9 fills field8.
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
        case 9:
          field8 = ParcelReader.readString(source, header);
          break;
        case 10:
          field9 = ParcelReader.readString(source, header);
          break;
        case 11:
          field10 = ParcelReader.readString(source, header);
          break;
        case 12:
          field11 = ParcelReader.readString(source, header);
          break;
        case 13:
          field12 = ParcelReader.readString(source, header);
          break;
        case 14:
          field13 = ParcelReader.readString(source, header);
          break;
        case 15:
          field14 = ParcelReader.readString(source, header);
          break;
        default:
          // Ids outside 2 to 15 are passed with their header to skipUnknownField rather than
          // ending the read, so later known fields are still picked up.
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finish(source, size);

    // Any field whose id never appeared stays null, and if an id repeats, the later value wins.
    Parts.FourteenField creating = new Parts.FourteenField(0);
    creating.field1 = field1;
    creating.field2 = field2;
    creating.field3 = field3;
    creating.field4 = field4;
    creating.field5 = field5;
    creating.field6 = field6;
    creating.field7 = field7;
    creating.field8 = field8;
    creating.field9 = field9;
    creating.field10 = field10;
    creating.field11 = field11;
    creating.field12 = field12;
    creating.field13 = field13;
    creating.field14 = field14;
    return creating;
  }
}
