/*
 * Holds four optional float fields of a lite protobuf message, each guarded by one bit of bitField
 * and encoded as a fixed 32-bit float. getSerializedSize and writeTo walk the same bits in the
 * same order, so the cached size matches the bytes written. The Builder sets a bit and a value
 * together after copyOnWrite, and dynamicMethod answers the runtime's requests for merging, stream
 * parsing, new instances and the shared parser. A field's presence rests on its bit, not its
 * value, so a field set to 0f is still written.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Lite message for a layer transform with four optional floats. Field numbers and bits go
 * translateX=1/0x1, translateY=2/0x2, scale=3/0x4, rotation=4/0x8.
 */
public final class LayerTransform extends GeneratedMessageLite<LayerTransform, LayerTransform.Builder>
    implements MessageLiteOrBuilder {

  /**
   * Shared empty message, built and frozen in the static block; newBuilder and the Builder
   * constructor both start from it.
   */
  public static final LayerTransform defaultInstance;
  /**
   * Created lazily under the class lock in GET_PARSER; volatile so a thread that reads it as
   * non-null also sees a fully constructed parser.
   */
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Presence bits for the four floats; a float whose bit is clear is neither counted nor written,
   * whatever value it holds.
   */
  public int bitField;
  public float rotation;
  public float translateX;
  public float scale;
  public float translateY;

  /**
   * toBuilder on the default instance gives a builder with no bits set, so building it unchanged
   * yields an empty message.
   */
  public static LayerTransform.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first computation; after that the cached value is
    // returned without rechecking the bits.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    // Each float field numbered 1 to 15 costs one tag byte plus four value bytes, so with all four
    // bits set (bitField 0xF) the total is 20 plus any unknown fields; the 0f argument does not
    // affect this fixed-width size.
    size = 0;
    // computeFloatSize(n, v) gives the encoded size of a float field with number n
    if ((bitField & 0x00000001) == 0x00000001) {
      // The bits here must map to the same fields as in writeTo: 0x1 to translateX, 0x2 to
      // translateY, 0x4 to scale and 0x8 to rotation.
      size += CodedOutputStream.computeFloatSize(1, 0f);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      size += CodedOutputStream.computeFloatSize(2, 0f);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      size += CodedOutputStream.computeFloatSize(3, 0f);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      size += CodedOutputStream.computeFloatSize(4, 0f);
    }
    // Unknown fields kept from parsing are counted too, since writeTo emits them after the known
    // fields.
    size += unknownFields.getSerializedSize();

    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fields go out in field-number order, each only when its bit is set, so an unset field costs
    // zero bytes.
    if ((bitField & 0x00000001) == 0x00000001) {
      output.writeFloat(1, translateX);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      output.writeFloat(2, translateY);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      output.writeFloat(3, scale);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      output.writeFloat(4, rotation);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Edits its own copy of the message; each setter calls copyOnWrite first, so a message already
   * returned by build keeps its values when later setters run.
   */
  public static final class Builder extends GeneratedMessageLite.Builder<LayerTransform, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    public final Builder setTranslateX(float translateX) {
      copyOnWrite();
      // Bit and value are set together; the value without the bit would be left out of both the
      // size and the output.
      instance.bitField |= 0x00000001;
      instance.translateX = translateX;
      return this;
    }

    public final Builder setTranslateY(float translateY) {
      copyOnWrite();
      instance.bitField |= 0x00000002;
      instance.translateY = translateY;
      return this;
    }

    public final Builder setScale(float scale) {
      copyOnWrite();
      instance.bitField |= 0x00000004;
      instance.scale = scale;
      return this;
    }

    public final Builder setRotation(float rotation) {
      copyOnWrite();
      instance.bitField |= 0x00000008;
      instance.rotation = rotation;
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
          LayerTransform other = (LayerTransform) arg1;

          {
            // Each visitFloat call receives both presence flags, so the visitor can choose between
            // the two values by presence rather than by value.
            boolean thisHas = (this.bitField & 0x00000001) == 0x00000001;
            float translateXB = this.translateX;
            boolean otherHas = (other.bitField & 0x00000001) == 0x00000001;
            translateX = visitor.visitFloat(thisHas, translateXB, otherHas, other.translateX);
          }
          {
            boolean thisHas = (this.bitField & 0x00000002) == 0x00000002;
            float translateYB = this.translateY;
            boolean otherHas = (other.bitField & 0x00000002) == 0x00000002;
            translateY = visitor.visitFloat(thisHas, translateYB, otherHas, other.translateY);
          }
          {
            boolean thisHas = (this.bitField & 0x00000004) == 0x00000004;
            float scaleB = this.scale;
            boolean otherHas = (other.bitField & 0x00000004) == 0x00000004;
            scale = visitor.visitFloat(thisHas, scaleB, otherHas, other.scale);
          }
          {
            boolean thisHas = (this.bitField & 0x00000008) == 0x00000008;
            float rotationB = this.rotation;
            boolean otherHas = (other.bitField & 0x00000008) == 0x00000008;
            rotation = visitor.visitFloat(thisHas, rotationB, otherHas, other.rotation);
          }

          // Only a merge adds other's presence bits; any other visitor leaves bitField as it was.
          // With this at 0x1 and other at 0x6, the merged bits become 0x7.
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
              // A tag is the field number shifted left three bits, or'ed with the wire type, and
              // floats use wire type 5: field 1 gives 13, field 2 gives 21, field 3 gives 29 and
              // field 4 gives 37.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 13:
                  {
                    // A repeated occurrence of the same field overwrites the earlier value; the
                    // bit stays set.
                    this.bitField |= 0x00000001;
                    this.translateX = input.readFloat();
                    break;
                  }
                case 21:
                  {
                    this.bitField |= 0x00000002;
                    this.translateY = input.readFloat();
                    break;
                  }
                case 29:
                  {
                    this.bitField |= 0x00000004;
                    this.scale = input.readFloat();
                    break;
                  }
                case 37:
                  {
                    this.bitField |= 0x00000008;
                    this.rotation = input.readFloat();
                    break;
                  }
                default:
                  // Unrecognized tags are kept as unknown fields so writeTo can emit them again; a
                  // false return stops the loop just like tag 0.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse failures leave this method as unchecked exceptions; an IOException is
              // wrapped as InvalidProtocolBufferException first, so the cause is always that one
              // parse-error type.
              throw new RuntimeException(e);
            } catch (IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            } finally {
            }
          }
        }
        return defaultInstance;

      case MAKE_IMMUTABLE:
        // There are no repeated fields here, so there is nothing to freeze.
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new LayerTransform();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked locking: the unlocked test skips the lock once the parser exists, and
          // the locked test stops two racing threads from each creating one.
          if (parser == null) {
            synchronized (LayerTransform.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<LayerTransform>(defaultInstance);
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
    // Frozen right after creation, so every builder that starts from it copies before writing.
    LayerTransform sDefaultInstance = new LayerTransform();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
