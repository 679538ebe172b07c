package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import adsupport.DebugLogUpdater;

import barcode.EncodingState;
import barcode.SymbolEncoder;

import collect.NaturalOrder;
import collect.SortedItems;

import collections.EmptyItems;

import com.google.android.gms.internal.ads.zzbhw;
import com.google.android.gms.internal.ads.zzceb;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzces;

import concurrent.PendingResult;

import continuation.Completion;
import continuation.Interceptor;

import engine.DispatchingExecutor;
import engine.ExecutorDispatcher;
import engine.ModeSelector;

import functions.TwoArgFunction;

import ranges.IntSpan;

import shared.Component;

import app.support.ErrorLog;

import suspending.BaseCompletion;
import suspending.InterceptableCompletion;

import system.Platform;

import widget.HintProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.Executor;

public class Digest implements SkuInfo, SymbolEncoder, Component {

    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStringList(list);
        finishObjectHeader(parcel, start);
    }

    /**
     * A null array writes nothing at all, not even a header.
     */
    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] items, int flags) {
        if (items == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        int length = items.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable item = items[i];
            // Each element is prefixed with an int: 0 for null, otherwise the byte length of what
            // writeToParcel wrote.
            if (item == null) {
                parcel.writeInt(0);
            } else {
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                item.writeToParcel(parcel, flags);
                int dataEnd = parcel.dataPosition();
                // Go back and overwrite the placeholder 1 with the element's byte length, then
                // resume after the element.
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
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                // Unlike writeTypedArray, elements are always written with flags 0.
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
        // Unlike writeHeader, the upper 16 bits are all ones here, and the real length goes in the
        // following int.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void updateAdDebugLogging(Context context) {
        int ignored = zzceb.zza;
        if ((Boolean) zzbhw.zza.zze()) {
            int enabled;
            try {
                enabled = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            } catch (Exception e) {
                zzcec.zzk("Fail to determine debug setting.", e);
                return;
            }
            if (enabled != 0 && !zzceb.zzl()) {
                PendingResult result = new DebugLogUpdater(context).zzb();
                zzcec.zzi("Updating ad debug logging enablement.");
                zzces.zza(result, "AdDebugLogUpdater.updateEnablement");
            }
        }
    }

    /**
     * start is the position just after the placeholder, so start - 4 is where the length goes. For
     * example, start 20 and end 52 writes 32 at position 16, then moves back to 52.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // The id takes the low 16 bits and the size the high 16. For example, id 3 with size 4
        // gives 0x00040003.
        parcel.writeInt(id | size << 16);
    }

    public static Completion create(Object receiver, Completion completion, TwoArgFunction block) {
        return ((BaseCompletion) block).create(receiver, completion);
    }

    // Packs up to four 6-bit values into up to three bytes.
    public static String packSextets(StringBuilder builder) {
        int length = builder.length();
        if (length == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        // Each input char must fit in 6 bits, or it spills into its neighbour's bits. For example,
        // 1,2,3,4 gives 0x0420C4, which becomes the bytes 0x04, 0x20, 0xC4. Inputs of 1, 2, 3 or 4
        // chars give 1, 2, 3 or 3 bytes.
        int value = (builder.charAt(0) << 18) + ((length >= 2 ? builder.charAt(1) : '\0') << 12)
                + ((length >= 3 ? builder.charAt(2) : '\0') << 6) + (length >= 4 ? builder.charAt(3) : '\0');
        char first = (char) (value >> 16 & 0xff);
        char second = (char) (value >> 8 & 0xff);
        char third = (char) (value & 0xff);
        StringBuilder result = new StringBuilder(3);
        result.append(first);
        if (length >= 2) {
            result.append(second);
        }
        if (length >= 3) {
            result.append(third);
        }
        return result.toString();
    }

    public static boolean equal(Object obj, Object obj2) {
        // Two nulls are equal; a null and a non-null value never are.
        return obj == obj2 || obj != null && obj.equals(obj2);
    }

    public static final ExecutorDispatcher asDispatcher(Executor executor) {
        if (executor instanceof DispatchingExecutor) {
            DispatchingExecutor dispatchingExecutor = (DispatchingExecutor) executor;
        }
        return new ExecutorDispatcher(executor);
    }

    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // If the plain name is not found, retry with the name in backticks. If that is also
        // missing, the cursor throws.
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    public static float distance(float[] p1, float[] p2) {
        String message = "Points must have equal dimensions but are %d vs. %d";
        Object[] args = {p1.length, p2.length};
        // A length mismatch is logged as FATAL and thrown. Equal lengths must also be non-zero.
        if (p1.length == p2.length) {
            ErrorLog.check("Dimensionality must be > 0", p1.length > 0);
            float sum = 0.0F;
            for (int i = 0; i < p1.length; i++) {
                float diff = p1[i] - p2[i];
                sum += diff * diff;
            }
            return (float) Math.sqrt(sum);
        }
        try {
            // If formatting fails, the unformatted template is used as the message.
            message = String.format("Points must have equal dimensions but are %d vs. %d", args);
        } catch (RuntimeException ignored) {
        }
        ErrorLog.Level level = ErrorLog.Level.FATAL;
        ErrorLog.Sink sink = ErrorLog.sink;
        if (sink != null) {
            try {
                sink.write(level, message);
            } catch (Throwable ignored) {
            }
        }
        throw new IllegalStateException(message);
    }

    public static long hashToLong(String str) {
        byte[] digest = md5(str.getBytes());
        long result = 0L;
        for (int i = 0; i < 8; i++) {
            // The first 8 digest bytes are read little-endian, so byte 0 becomes the lowest byte
            // of the result.
            result |= (digest[i] & 0xffL) << i * 8;
        }
        return result;
    }

    public static boolean hasSameComparator(Comparator comparator, Iterable iterable) {
        // These calls exist only to throw on a null argument.
        comparator.getClass();
        iterable.getClass();
        Comparator comparatorComparator;
        if (iterable instanceof SortedSet) {
            comparatorComparator = ((SortedSet) iterable).comparator();
            // A SortedSet with no comparator uses natural ordering. Iterables that are neither
            // sorted kind always return false.
            if (comparatorComparator == null) {
                comparatorComparator = NaturalOrder.INSTANCE;
            }
        } else {
            if (!(iterable instanceof SortedItems)) {
                return false;
            }
            comparatorComparator = ((SortedItems) iterable).comparator();
        }
        return comparator.equals(comparatorComparator);
    }

    public static Completion intercepted(Completion $this$intercepted) {
        // Completions that are not interceptable are returned unchanged.
        InterceptableCompletion impl = $this$intercepted instanceof InterceptableCompletion
                ? (InterceptableCompletion) $this$intercepted : null;
        if (impl != null) {
            $this$intercepted = impl.intercepted;
            if ($this$intercepted == null) {
                Interceptor interceptor = impl.getContext().get(Interceptor.Key.INSTANCE);
                // If there is no interceptor, or it returns null, the completion stands for
                // itself. Either way the result is cached, so the interceptor runs at most once
                // per completion.
                if (interceptor == null || ($this$intercepted = interceptor.intercept(impl)) == null) {
                    $this$intercepted = impl;
                }
                impl.intercepted = $this$intercepted;
            }
        }
        return $this$intercepted;
    }

    public static List singleton(Object item) {
        return Collections.singletonList(item);
    }

    public static List listOf(Object... items) {
        List list;
        if (items.length > 0) {
            // This list is fixed-size and writes through to the caller's array. An empty call
            // shares a single empty instance.
            list = Arrays.asList(items);
        } else {
            list = EmptyItems.INSTANCE;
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
                // The fallback also yields 8 bytes, so hashToLong still works, but its values
                // never match real MD5 values.
                hash = hash * 7265812761L + data[i] * 41;
            }
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                bytes[i] = (byte) (int) (0xffL & hash);
                hash >>= 8;
            }
            return bytes;
        }
    }

    public static void setHintFromParent(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        // A hint is only filled in when there is an input connection and no hint is set yet. The
        // nearest HintProvider ancestor wins.
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof HintProvider) {
                    editorInfo.hintText = ((HintProvider) parent).getHint();
                    return;
                }
            }
        }
    }

    // Scrambles the bits of a hash code.
    public static int smear(int hashCode) {
        return Integer.rotateLeft(hashCode * -862048943, 15) * 461845907;
    }

    /**
     * A null object hashes like a hashCode of 0, and smear(0) is 0.
     */
    public static int smearedHash(Object obj) {
        return smear(obj == null ? 0 : obj.hashCode());
    }

    public static final long systemProp(long defaultValue, long minValue, long maxValue, String propertyName) {
        int ignored = Platform.processorCount;
        String value = null;
        try {
            // An unset property, or one that cannot be read, keeps the default.
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {
        }
        if (value != null) {
            if (!new IntSpan(2, 36, 1).contains(10)) {
                throw new IllegalArgumentException("radix 10 was not in valid range " + new IntSpan(2, 36, 1));
            }
            Long parsed = null;
            int length = value.length();
            // parses a decimal long, accumulating negatively so that Long.MIN_VALUE fits
            parse:
            if (length != 0) {
                int start = 1;
                boolean negative = false;
                char first = value.charAt(0);
                long limit = -Long.MAX_VALUE;
                if (first < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    if (first == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (first != '+') {
                        break parse;
                    }
                } else {
                    start = 0;
                }
                long result = 0L;
                long limitBeforeMul = -256204778801521550L;
                for (int index = start; index < length; index++) {
                    int digit = Character.digit((int) value.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    // The first time result drops below the initial bound, the bound becomes limit
                    // / 10. Dropping below that bound means the next multiply would overflow.
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != -256204778801521550L) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    result *= 10;
                    // This checks result - digit against limit without computing it, so it cannot
                    // wrap around.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                }
                parsed = negative ? result : -result;
            }
            // An unparsable value or one outside minValue..maxValue throws instead of falling back
            // to the default.
            if (parsed == null) {
                throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
            }
            defaultValue = parsed;
            if (minValue > defaultValue || defaultValue > maxValue) {
                throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue + ".."
                        + maxValue + ", but is '" + defaultValue + "'");
            }
        }
        return defaultValue;
    }

    public static int systemPropInt(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        // Mask bit 4 raises the minimum to 1 and bit 8 lifts the maximum to Integer.MAX_VALUE. The
        // bounds always fit in an int, so the cast keeps the value.
        return (int) systemProp(defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue, propertyName);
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

    @Override
    public void encode(EncodingState state) {
        StringBuilder buffer = new StringBuilder();
        String input;
        StringBuilder codewords;
        while (true) {
            boolean hasMore = state.hasMore();
            input = state.input;
            codewords = state.codewords;
            if (!hasMore) {
                break;
            }
            int ch = state.currentChar();
            if (ch < 32 || ch > 63) {
                if (ch < 64 || ch > 94) {
                    ModeSelector.rejectCharacter((char) ch);
                    throw null;
                }
                ch -= 64;
            }
            buffer.append((char) ch);
            state.position++;
            if (buffer.length() < 4) {
                continue;
            }
            codewords.append(packSextets(buffer));
            buffer.delete(0, 4);
            // After each full group, leave for mode 0 unless the next four characters also suit
            // this mode.
            if (ModeSelector.lookAhead(input, state.position, 4) != 4) {
                state.nextMode = 0;
                break;
            }
        }
        // end-of-data marker
        buffer.append('\u001f');
        try {
            int length = buffer.length();
            if (length == 0) {
                return;
            }
            // When only the marker is buffered, it is left out if the remaining input fits in at
            // most two free codewords.
            if (length == 1) {
                state.updateCapacity(codewords.length());
                int available = state.symbol.capacity - codewords.length();
                int remaining = input.length() - state.trailingSkip - state.position;
                if (remaining > available) {
                    state.updateCapacity(codewords.length() + 1);
                    available = state.symbol.capacity - codewords.length();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (length > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            // count is the number of buffered characters, not counting the marker. It is 0..3.
            int count = length - 1;
            String encoded = packSextets(buffer);
            boolean endOfSymbol = !state.hasMore() && count <= 2;
            // With two or fewer characters and at least three free codewords, the packed group,
            // marker included, is written as is.
            if (count <= 2) {
                state.updateCapacity(codewords.length() + count);
                if (state.symbol.capacity - codewords.length() >= 3) {
                    state.updateCapacity(codewords.length() + encoded.length());
                    codewords.append(encoded);
                    return;
                }
            }
            if (endOfSymbol) {
                // At the end of input with two or fewer characters left, those characters are
                // given back by rewinding position, and the symbol is cleared.
                state.symbol = null;
                state.position -= count;
            } else {
                codewords.append(encoded);
            }
        } finally {
            // Runs on every exit, including the early returns.
            state.nextMode = 0;
        }
    }
}
