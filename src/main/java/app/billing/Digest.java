/*
 * Collects static helpers, most of them for writing fields into a Parcel as framed records. Each
 * write* helper except writeHeader first checks for null, and a null value writes nothing at all.
 * For a non-null value it calls beginObjectHeader, writes the payload and then passes the returned
 * position to finishObjectHeader, which back-fills the payload length. These two calls must always
 * pair up, with nothing else seeking in between. The rest are separate utilities: an MD5-based
 * 64-bit hash with a fallback, sextet packing, hash smearing, Euclidean distance, null-safe
 * equality, list builders and a Cursor column lookup.
 */
package app.billing;

import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.support.ErrorLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class Digest {

    /**
     * A null list returns before any header, so the field is left out entirely and no empty record
     * is written.
     */
    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStringList(list);
        finishObjectHeader(parcel, start);
    }

    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] items, int flags) {
        if (items == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        int length = items.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable item = items[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // Each non-null element gets an int slot that is first written as 1 and then
                // overwritten with the element's byte length; for example, an element that writes
                // 12 bytes is preceded by 12, while a null element is just a 0.
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                item.writeToParcel(parcel, flags);
                int dataEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(dataEnd - dataStart);
                parcel.setDataPosition(dataEnd);
            }
        }
        finishObjectHeader(parcel, start);
    }

    public static void writeTypedList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable item = (Parcelable) list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // This uses the same per-element length framing as writeTypedArray, except that
                // elements are always written with flags 0.
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                item.writeToParcel(parcel, 0);
                int dataEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(dataEnd - dataStart);
                parcel.setDataPosition(dataEnd);
            }
        }
        finishObjectHeader(parcel, start);
    }

    // Writes a header with a length placeholder; finishObjectHeader fills in the length.
    public static int beginObjectHeader(Parcel parcel, int id) {
        // The id sits in the low 16 bits with all 16 high bits set. The zero that follows is the
        // length slot, and the returned position points just past it.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Seeks back four bytes to the length slot, stores the number of bytes written since start,
     * then returns to the end. For example, start 8 and end 28 store 20 at offset 4.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // Puts id in the low 16 bits and size above them; for example, id 3 with size 4 gives
        // 0x00040003.
        parcel.writeInt(id | size << 16);
    }

    // Packs up to four 6-bit values into up to three bytes.
    public static String packSextets(StringBuilder builder) {
        int length = builder.length();
        // An empty builder is rejected before any packing, so the result always has at least one
        // char.
        if (length == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        // Char codes are used as raw numbers, in 6-bit groups from the most significant down. For
        // example, codes 1, 2, 3 and 4 give 0x420C4 and then the bytes 0x04, 0x20 and 0xC4.
        // Missing positions count as zero, and chars after the fourth are ignored.
        int value = (builder.charAt(0) << 18) + ((length >= 2 ? builder.charAt(1) : '\0') << 12)
                + ((length >= 3 ? builder.charAt(2) : '\0') << 6) + (length >= 4 ? builder.charAt(3) : '\0');
        char first = (char) (value >> 16 & 0xff);
        char second = (char) (value >> 8 & 0xff);
        char third = (char) (value & 0xff);
        StringBuilder result = new StringBuilder(3);
        result.append(first);
        // The output length follows the input: one char gives one byte, two give two, and three or
        // four give three.
        if (length >= 2) {
            result.append(second);
        }
        if (length >= 3) {
            result.append(third);
        }
        return result.toString();
    }

    public static boolean equal(Object obj, Object obj2) {
        // Returns true for the same reference, including both null. Otherwise it relies on the
        // first argument's equals, so a null first argument with a non-null second gives false.
        return obj == obj2 || obj != null && obj.equals(obj2);
    }

    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // Retries with the name wrapped in backticks, and getColumnIndexOrThrow throws
        // IllegalArgumentException if that form is also absent.
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * Returns the Euclidean distance; for example, (0, 0) and (3, 4) give sqrt(25) = 5.
     */
    public static float distance(float[] p1, float[] p2) {
        String message = "Points must have equal dimensions but are %d vs. %d";
        Object[] args = {p1.length, p2.length};
        // A length mismatch is thrown. Equal lengths must also be non-zero.
        if (p1.length == p2.length) {
            ErrorLog.check("Dimensionality must be > 0", p1.length > 0);
            float sum = 0.0F;
            for (int i = 0; i < p1.length; i++) {
                float diff = p1[i] - p2[i];
                sum += diff * diff;
            }
            return (float) Math.sqrt(sum);
        }
        // If formatting itself fails, the unformatted template becomes the exception message.
        try {
            message = String.format("Points must have equal dimensions but are %d vs. %d", args);
        } catch (RuntimeException ignored) {
        }
        throw new IllegalStateException(message);
    }

    public static long hashToLong(String str) {
        // getBytes uses the platform default charset, so for non-ASCII text the hash depends on
        // that charset.
        byte[] digest = md5(str.getBytes());
        long result = 0L;
        for (int i = 0; i < 8; i++) {
            // Reads the first eight digest bytes least significant first. Masking with 0xffL stops
            // sign extension, so byte 0x80 adds 0x80 at its position instead of setting the high
            // bits.
            result |= (digest[i] & 0xffL) << i * 8;
        }
        return result;
    }

    public static List singleton(Object item) {
        // Returns an immutable list of exactly one element, which may be null.
        return Collections.singletonList(item);
    }

    public static List listOf(Object... items) {
        List list;
        // Non-empty input gives a fixed-size list backed by the argument array. Empty input gives
        // Kotlin's shared empty list.
        if (items.length > 0) {
            list = Arrays.asList(items);
        } else {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // simple fallback hash when MD5 is unavailable
            long hash = 0L;
            for (int i = 0; i < data.length; i++) {
                // A multiply-add over signed byte values, so bytes of 0x80 and above add negative
                // amounts; the long wraps on overflow.
                hash = hash * 7265812761L + data[i] * 41;
            }
            // This path yields eight bytes, least significant first, instead of MD5's sixteen;
            // hashToLong reads only eight bytes, so it works with either.
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                bytes[i] = (byte) (int) (0xffL & hash);
                hash >>= 8;
            }
            return bytes;
        }
    }

    // Scrambles the bits of a hash code.
    public static int smear(int hashCode) {
        // Multiplies, rotates left by 15 bits and multiplies again, with int overflow wrapping; an
        // input of 0 stays 0.
        return Integer.rotateLeft(hashCode * -862048943, 15) * 461845907;
    }

    public static int smearedHash(Object obj) {
        // A null object is hashed as 0 and therefore smears to 0.
        return smear(obj == null ? 0 : obj.hashCode());
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeByteArray(bytes);
        finishObjectHeader(parcel, start);
    }

    public static void writeByteArrayArray(Parcel parcel, int id, byte[][] arrays) {
        if (arrays == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        int length = arrays.length;
        // Writes the count first, then each inner array through Parcel.writeByteArray with no
        // per-element length slot.
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            parcel.writeByteArray(arrays[i]);
        }
        finishObjectHeader(parcel, start);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishObjectHeader(parcel, start);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeIntArray(values);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] values) {
        if (values == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStringArray(values);
        finishObjectHeader(parcel, start);
    }

}
