/*
 * Holds one share item, a data value of type e8.e_2 and an integer kind, using the same size,
 * write, merge and parse dispatch as ShareEvent. Bit 1 of bitField0 marks data as set and bit 2
 * marks kind; an unset field is neither sized nor written. On the wire, data is field 1
 * length-delimited (tag 10 = 1×8+2) and kind is field 2 varint (tag 16 = 2×8+0).
 */
package proto.model;

import e8.l_2;
import e8.o_2;
import e8.w_2;

import java.io.IOException;

import tracking.TrackerUtil;

public final class ShareItem extends l_2<ShareItem, ShareItem.Builder> implements w_2 {
    public static final ShareItem DEFAULT_INSTANCE = new ShareItem();
    public static volatile l_2.b_2 PARSER;
    public int bitField0;
    public e8.e_2 data = e8.e_2.f;
    /**
     * Defaults to 1, so reading kind while bit 2 is clear yields 1, not 0.
     */
    public int kind = 1;

    static {
        DEFAULT_INSTANCE.n();
    }

    public static ShareItem.Builder newBuilder() {
        return DEFAULT_INSTANCE.x();
    }

    @Override
    public final int a() {
        // Same stored-value shortcut as ShareEvent: any value other than -1 is returned unchanged.
        int size = g;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size = e8.g_2.v(1, data);
        }
        if ((bitField0 & 2) == 2) {
            size += e8.g_2.w(2, kind);
        }
        return g = f.a() + size;
    }

    @Override
    public final void d(e8.g_2 output) throws IOException {
        // Writes the fields in field-number order, under the same bits that a() checks.
        if ((bitField0 & 1) == 1) {
            output.L(1, data);
        }
        if ((bitField0 & 2) == 2) {
            output.S(2, kind);
        }
        f.d(output);
    }

    @Override
    public final Object i(l_2.h_2 method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // Merge the other message's set fields into this one.
                l_2.i_2 visitor = (l_2.i_2) arg0;
                ShareItem other = (ShareItem) arg1;
                // data goes through visitor.k and kind through visitor.q, each receiving both
                // values and both presence flags.
                this.data = visitor.k((bitField0 & 1) == 1, this.data, (other.bitField0 & 1) == 1, other.data);
                this.kind = visitor.q(this.kind, other.kind, (bitField0 & 2) == 2, (other.bitField0 & 2) == 2);
                // As in ShareEvent, bits are OR'd in only for this visitor.
                if (visitor == l_2.g_2.a) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case 2: {
                // Parse fields from the input stream.
                e8.f_2 input = (e8.f_2) arg0;
                // The extension registry in arg1 is never read, since no field here is a nested
                // message.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.u();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.bitField0 |= 1;
                                this.data = input.h();
                                break;
                            case 16:
                                int value = input.q();
                                // Unknown enum values are kept as unknown fields.
                                if (TrackerUtil.validate(value) == 0) {
                                    o(2, value);
                                    break;
                                }
                                this.bitField0 |= 2;
                                this.kind = value;
                                break;
                            default:
                                if (!w(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (o_2 e) {
                        // Failures surface as RuntimeException; a plain IOException is wrapped in
                        // o_2 first.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new o_2(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                // There is no repeated field here, so unlike ShareEvent this case clears nothing
                // and only returns null.
                return null;
            case 4:
                return new ShareItem();
            case 5:
                return new ShareItem.Builder();
            case 6:
                break;
            case 7:
                // Lazily builds the shared parser under a class lock; the volatile field lets the
                // unlocked first check see a finished object.
                if (PARSER == null) {
                    synchronized (ShareItem.class) {
                        if (PARSER == null) {
                            PARSER = new l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after parsing or case 6, and returns the default instance.
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends l_2.a_2<ShareItem, ShareItem.Builder> implements w_2 {
        public Builder() {
            super(ShareItem.DEFAULT_INSTANCE);
        }
    }
}
