/*
 * Holds one share event and converts it to and from the protocol buffer wire format. The event has
 * a package name, timestamp, repeated items, session count, rank, position and nested details.
 * Each optional field has a presence bit in bitField0: 1 packageName, 2 timestamp, 4 sessionCount,
 * 8 rank, 16 position, 32 details. Only fields whose bit is set are sized and written, while items
 * are written element by element. The dispatch method i picks merge, parse, instance creation or
 * the shared parser by the ordinal of its first argument.
 */
package proto.model;

import e8.l_2;
import e8.n_2;
import e8.o_2;
import e8.w_2;
import e8.z_2;

import java.io.IOException;

import metadata.Details;

public final class ShareEvent extends l_2<ShareEvent, ShareEvent.Builder> implements w_2 {
    /**
     * Shared empty instance, returned by several i cases and passed to every new Builder.
     */
    public static final ShareEvent DEFAULT_INSTANCE = new ShareEvent();
    /**
     * Created on first request in i case 7. It is volatile so the double-checked lock there
     * publishes a fully built parser.
     */
    public static volatile l_2.b_2 PARSER;
    public int bitField0;
    public String packageName = "";
    public long timestamp;
    public n_2.e_2<ShareItem> items = (n_2.e_2<ShareItem>) (n_2.e_2) z_2.g;
    public int sessionCount;
    public int rank;
    public int position;
    public Details details;

    static {
        DEFAULT_INSTANCE.n();
    }

    public static ShareEvent.Builder newBuilder() {
        return DEFAULT_INSTANCE.x();
    }

    @Override
    public final int a() {
        // A stored value other than -1 is returned at once; otherwise the total is computed below
        // and stored back into g.
        int size = g;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            // Plain assignment is enough here because size is still 0 at this point.
            size = e8.g_2.C(2, packageName);
        }
        if ((bitField0 & 2) == 2) {
            size += e8.g_2.A(3, timestamp);
        }

        // Items have no presence bit: every element adds its size, so an empty list adds nothing.
        int i2 = 0;
        while (i2 < items.size()) {
            size += e8.g_2.B(4, items.get(i2));
            i2++;
        }
        if ((bitField0 & 4) == 4) {
            size += e8.g_2.y(5, sessionCount);
        }
        if ((bitField0 & 8) == 8) {
            size += e8.g_2.y(6, rank);
        }
        if ((bitField0 & 16) == 16) {
            size += e8.g_2.y(8, position);
        }
        if ((bitField0 & 32) == 32) {
            Details details = this.details;
            // A set bit with a null details still counts, and the default instance is sized in its
            // place.
            size += e8.g_2.B(9, details == null ? Details.DEFAULT_INSTANCE : details);
        }

        return g = f.a() + size;
    }

    @Override
    public final void d(e8.g_2 output) throws IOException {
        // Writes fields in the same order, and under the same presence bits, that a() sums.
        if ((bitField0 & 1) == 1) {
            output.W(2, packageName);
        }
        if ((bitField0 & 2) == 2) {
            output.a0(3, timestamp);
        }
        for (int i = 0; i < items.size(); i++) {
            output.U(4, items.get(i));
        }
        if ((bitField0 & 4) == 4) {
            output.S(5, sessionCount);
        }
        if ((bitField0 & 8) == 8) {
            output.S(6, rank);
        }
        if ((bitField0 & 16) == 16) {
            output.S(8, position);
        }
        if ((bitField0 & 32) == 32) {
            Details details = this.details;
            output.U(9, details == null ? Details.DEFAULT_INSTANCE : details);
        }
        f.d(output);
    }

    @Override
    public final Object i(l_2.h_2 method, Object arg0, Object arg1) {
        // Ordinals are 0 for the default instance, 1 for merge, 2 for parse, 3 to clear the items
        // flag, 4 for a new message, 5 for a new builder, 6 for nothing and 7 for the parser; any
        // other ordinal throws.
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // Merge the other message's set fields into this one.
                l_2.i_2 visitor = (l_2.i_2) arg0;
                ShareEvent other = (ShareEvent) arg1;
                // Each scalar visitor call gets both values and whether each side has its bit set;
                // items and details are passed without presence flags.
                this.packageName = visitor.c(this.packageName, other.packageName, (bitField0 & 1) == 1, (other.bitField0 & 1) == 1);
                this.timestamp = visitor.l((bitField0 & 2) == 2, this.timestamp, (other.bitField0 & 2) == 2, other.timestamp);
                this.items = visitor.e(this.items, other.items);
                this.sessionCount = visitor.q(this.sessionCount, other.sessionCount, (bitField0 & 4) == 4, (other.bitField0 & 4) == 4);
                this.rank = visitor.q(this.rank, other.rank, (bitField0 & 8) == 8, (other.bitField0 & 8) == 8);
                this.position = visitor.q(this.position, other.position, (bitField0 & 16) == 16, (other.bitField0 & 16) == 16);
                this.details = visitor.a(this.details, other.details);
                // Presence bits are combined only for this particular visitor; any other visitor
                // leaves bitField0 as it was.
                if (visitor == l_2.g_2.a) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case 2: {
                // Parse fields from the input stream.
                e8.f_2 input = (e8.f_2) arg0;
                e8.i_2 extensionRegistry = (e8.i_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number times 8 plus the wire type. So 18 is field
                        // 2 length-delimited (2×8+2), 24 is field 3 varint, 34 is field 4, 40, 48
                        // and 64 are fields 5, 6 and 8, and 74 is field 9. A tag of 0 ends the
                        // input.
                        int tag = input.u();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 18:
                                String packageName = input.t();
                                this.bitField0 |= 1;
                                this.packageName = packageName;
                                break;
                            case 24:
                                this.bitField0 |= 2;
                                this.timestamp = input.r();
                                break;
                            case 34:
                                // Before an append, the list is replaced by what l_2.r returns
                                // whenever its e flag is false; case 3 clears that flag.
                                if (!((e8.c_2) this.items).e) {
                                    this.items = l_2.r(this.items);
                                }
                                this.items.add(input.m(ShareItem.DEFAULT_INSTANCE.k(), extensionRegistry));
                                break;
                            case 40:
                                this.bitField0 |= 4;
                                this.sessionCount = input.q();
                                break;
                            case 48:
                                this.bitField0 |= 8;
                                this.rank = input.q();
                                break;
                            case 64:
                                this.bitField0 |= 16;
                                this.position = input.q();
                                break;
                            case 74:
                                Details.Builder builder;
                                // A repeated field 9 does not simply overwrite. When details were
                                // already set, a builder seeded from the old value is given the
                                // newly parsed one, and the builder's result is kept.
                                if ((this.bitField0 & 32) == 32) {
                                    builder = (Details.Builder) this.details.x();
                                } else {
                                    builder = null;
                                }
                                Details parsed = this.details = input.m(Details.DEFAULT_INSTANCE.k(), extensionRegistry);
                                if (builder != null) {
                                    builder.k(parsed);
                                    this.details = (Details) builder.i();
                                }
                                this.bitField0 |= 32;
                                break;
                            default:
                                // Unrecognised tags go to w; a false return ends the loop just as
                                // tag 0 does.
                                if (!w(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (o_2 e) {
                        // Both failure kinds surface as RuntimeException. An IOException is first
                        // wrapped in o_2, which carries its message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new o_2(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                ((e8.c_2) items).e = false;
                return null;
            case 4:
                return new ShareEvent();
            case 5:
                return new ShareEvent.Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the class keeps parser creation to one instance across
                // threads.
                if (PARSER == null) {
                    synchronized (ShareEvent.class) {
                        if (PARSER == null) {
                            PARSER = new l_2.b_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Parse (case 2) and case 6 fall through to here and return the default instance, not this
        // message.
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends l_2.a_2<ShareEvent, ShareEvent.Builder> implements w_2 {
        public Builder() {
            super(ShareEvent.DEFAULT_INSTANCE);
        }

        /**
         * Reads the field directly without checking bit 2, so a timestamp that was never assigned
         * reads as 0.
         */
        public final long getTimestamp() {
            return ((ShareEvent) f).timestamp;
        }
    }
}
