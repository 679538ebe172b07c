/*
 * Wraps one optional float, value, as field 1 under bit 0x1 of a lite protobuf message. The size,
 * write, Builder, merge and parse paths agree on that single bit: it alone decides presence, the
 * size is cached after its first computation, and the parser is made once on first request.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class Scalar extends GeneratedMessageLite<Scalar, Scalar.Builder>
    implements MessageLiteOrBuilder {

  public static final Scalar defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Only bit 0x1 is used; while it is clear, value is left out of size and output even when
   * non-zero.
   */
  public int bitField;
  public float value;

  public static Scalar.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // A cached size from an earlier call is returned at once; -1 means not yet computed.
    if (size != -1) {
      return size;
    }

    size = 0;
    // computeFloatSize(n, v) gives the encoded size of a float field with number n
    if ((bitField & 0x00000001) == 0x00000001) {
      // One tag byte plus four for the float, so a set value gives 5 plus unknown fields and an
      // unset one gives only the unknown fields.
      size += CodedOutputStream.computeFloatSize(1, 0f);
    }
    size += unknownFields.getSerializedSize();

    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    if ((bitField & 0x00000001) == 0x00000001) {
      output.writeFloat(1, value);
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Scalar, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    /**
     * copyOnWrite comes first so a message already built from this builder keeps its old value.
     */
    public final Builder setValue(float value) {
      copyOnWrite();
      instance.bitField |= 0x00000001;
      instance.value = value;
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
          Scalar other = (Scalar) arg1;

          {
            boolean thisHas = (this.bitField & 0x00000001) == 0x00000001;
            float valueB = this.value;
            boolean otherHas = (other.bitField & 0x00000001) == 0x00000001;
            value = visitor.visitFloat(thisHas, valueB, otherHas, other.value);
          }

          // A merge ORs in other's bit, so value becomes present when either side had it.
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
                // Tag 13 is field 1 with wire type 5 (fixed 32-bit); any other tag goes to the
                // unknown-field store.
                case 13:
                  {
                    this.bitField |= 0x00000001;
                    this.value = input.readFloat();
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
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new Scalar();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // The unlocked test skips locking once the parser exists; the locked test keeps racing
          // threads from creating two.
          if (parser == null) {
            synchronized (Scalar.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Scalar>(defaultInstance);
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
    // Frozen right after creation, so a builder started from it copies before writing.
    Scalar sDefaultInstance = new Scalar();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
