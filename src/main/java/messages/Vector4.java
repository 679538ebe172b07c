/*
 * Holds a repeated float list at field 1 and four optional floats x, y, z, w at fields 2 to 5,
 * guarded by bits 0x1, 0x2, 0x4 and 0x8, as a lite protobuf message. The writer emits each list
 * element as its own tagged float and getSerializedSize counts them the same way, while the parser
 * accepts the list both packed (tag 10) and one element per tag (tag 13). The Builder appends to
 * the list or sets a scalar with its bit, copying shared state first, and MAKE_IMMUTABLE freezes
 * the list so built messages and the default instance can be shared.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class Vector4 extends GeneratedMessageLite<Vector4, Vector4.Builder>
    implements MessageLiteOrBuilder {

  public static final Vector4 defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Bits cover only x, y, z and w; the list has no bit and is written exactly when it holds
   * elements.
   */
  public int bitField;
  public float w;
  public float x;
  public float y;
  public float z;
  /**
   * Starts as the shared immutable empty list; every add path swaps in a mutable copy first.
   */
  public Internal.FloatList values = emptyFloatList();

  public static Vector4.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each list element is written unpacked as a one-byte tag plus a four-byte float, so three
    // values add 3 × 4 + 3 × 1 = 15 bytes.
    size = (size + 4 * this.values.size()) + this.values.size() * 1;
    // computeFloatSize(n, v) gives the encoded size of a float field with number n
    if ((bitField & 0x00000001) == 0x00000001) {
      // Field numbers run 2 to 5 because field 1 is the list, so bit 0x1 maps to x at field 2, not
      // field 1.
      size += CodedOutputStream.computeFloatSize(2, 0f);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      size += CodedOutputStream.computeFloatSize(3, 0f);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      size += CodedOutputStream.computeFloatSize(4, 0f);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      size += CodedOutputStream.computeFloatSize(5, 0f);
    }
    size += unknownFields.getSerializedSize();

    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // The list goes first, as field 1, one writeFloat per element with no length prefix, matching
    // the five bytes per element counted in getSerializedSize.
    for (int i = 0; i < this.values.size(); i++) {
      output.writeFloat(1, this.values.getFloat(i));
    }
    if ((bitField & 0x00000001) == 0x00000001) {
      output.writeFloat(2, x);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      output.writeFloat(3, y);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      output.writeFloat(4, z);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      output.writeFloat(5, w);
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Vector4, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    /**
     * A frozen or shared list is replaced by a mutable copy before the append, so messages already
     * built keep their list.
     */
    public final Builder addValues(float value) {
      copyOnWrite();
      if (!instance.values.isModifiable()) {
        instance.values = mutableCopy(instance.values);
      }
      instance.values.addFloat(value);
      return this;
    }

    public final Builder setX(float x) {
      copyOnWrite();
      instance.bitField |= 0x00000001;
      instance.x = x;
      return this;
    }

    public final Builder setY(float y) {
      copyOnWrite();
      instance.bitField |= 0x00000002;
      instance.y = y;
      return this;
    }

    public final Builder setZ(float z) {
      copyOnWrite();
      instance.bitField |= 0x00000004;
      instance.z = z;
      return this;
    }

    public final Builder setW(float w) {
      copyOnWrite();
      instance.bitField |= 0x00000008;
      instance.w = w;
      return this;
    }
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case IS_INITIALIZED:
        return defaultInstance;

      case VISIT:
        {
          Visitor visitor = (Visitor) arg0;
          Vector4 other = (Vector4) arg1;

          // The list goes to the visitor whole; it has no presence bit to combine.
          this.values = visitor.visitFloatList(this.values, other.values);
          {
            boolean thisHas = (this.bitField & 0x00000001) == 0x00000001;
            float xB = this.x;
            boolean otherHas = (other.bitField & 0x00000001) == 0x00000001;
            x = visitor.visitFloat(thisHas, xB, otherHas, other.x);
          }
          {
            boolean thisHas = (this.bitField & 0x00000002) == 0x00000002;
            float yB = this.y;
            boolean otherHas = (other.bitField & 0x00000002) == 0x00000002;
            y = visitor.visitFloat(thisHas, yB, otherHas, other.y);
          }
          {
            boolean thisHas = (this.bitField & 0x00000004) == 0x00000004;
            float zB = this.z;
            boolean otherHas = (other.bitField & 0x00000004) == 0x00000004;
            z = visitor.visitFloat(thisHas, zB, otherHas, other.z);
          }
          {
            boolean thisHas = (this.bitField & 0x00000008) == 0x00000008;
            float wB = this.w;
            boolean otherHas = (other.bitField & 0x00000008) == 0x00000008;
            w = visitor.visitFloat(thisHas, wB, otherHas, other.w);
          }

          // A merge ORs in other's bits, so a scalar present on either side stays present.
          if (visitor == MergeFromVisitor.INSTANCE) {
            this.bitField |= other.bitField;
          }
          return this;
        }

      case MERGE_FROM_STREAM:
        {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;

          while (true) {
            if (done) {
              break;
            }
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2: a varint length followed by packed raw
                // four-byte floats.
                case 10:
                  {
                    // packed repeated floats
                    int length = input.readRawVarint32();
                    // pushLimit bounds reads to the packed bytes and getBytesUntilLimit reaches
                    // zero at their end; popLimit afterwards restores the outer limit, without
                    // which the next readTag would stop at the packed run's end.
                    int limit = input.pushLimit(length);
                    // The copy reserves length / 4 more slots since each packed float is four
                    // bytes: a 12-byte run on a two-element list reserves five. A zero-length run
                    // makes no copy.
                    if (!this.values.isModifiable()
                        && input.getBytesUntilLimit() > 0) {
                      this.values =
                          this.values
                              .mutableCopyWithCapacity(this.values.size() + length / 4);
                    }
                    while (input.getBytesUntilLimit() > 0) {
                      this.values.addFloat(input.readFloat());
                    }
                    input.popLimit(limit);
                    break;
                  }
                // Tag 13 is one unpacked element, field 1 with wire type 5; it is appended like a
                // packed one, so both forms can mix in one stream.
                case 13:
                  {
                    if (!this.values.isModifiable()) {
                      this.values = mutableCopy(this.values);
                    }
                    this.values.addFloat(input.readFloat());
                    break;
                  }
                // Tags 21, 29, 37 and 45 are fields 2 to 5 with wire type 5; a repeated tag
                // overwrites the earlier value.
                case 21:
                  {
                    this.bitField |= 0x00000001;
                    this.x = input.readFloat();
                    break;
                  }
                case 29:
                  {
                    this.bitField |= 0x00000002;
                    this.y = input.readFloat();
                    break;
                  }
                case 37:
                  {
                    this.bitField |= 0x00000004;
                    this.z = input.readFloat();
                    break;
                  }
                case 45:
                  {
                    this.bitField |= 0x00000008;
                    this.w = input.readFloat();
                    break;
                  }
                default:
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse failures leave as unchecked exceptions, with an IOException first wrapped as
              // InvalidProtocolBufferException.
              throw new RuntimeException(e);
            } catch (IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            } finally {
            }
          }
        }
        return defaultInstance;

      case MAKE_IMMUTABLE:
        {
          // Freezes the list; later appends go through the mutable-copy checks in addValues and
          // the parser.
          this.values.makeImmutable();
          return null;
        }
      case NEW_MUTABLE_INSTANCE:
        return new Vector4();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked locking on the volatile field creates the parser only once.
          if (parser == null) {
            synchronized (Vector4.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Vector4>(defaultInstance);
              }
            }
          }
          return parser;
        }
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    // Frozen right after creation, so its empty list is immutable and builders copy before
    // writing.
    Vector4 sDefaultInstance = new Vector4();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
