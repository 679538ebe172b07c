/*
 * Holds an optional two-component float point, x as field 1 under bit 0x1 and y as field 2 under
 * bit 0x2, as a lite protobuf message. Callers read it with getX and getY, build it with the
 * Builder's setters and parse it through parser(). Size and write check the bits in the same
 * order, and the size is cached after its first computation, so both agree on the bytes produced.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Vec2 extends GeneratedMessageLite<Vec2, Vec2.Builder>
    implements MessageLiteOrBuilder {

  public static final Vec2 defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Presence bits for x and y; a coordinate whose bit is clear is skipped when sizing and writing.
   */
  public int bitField;
  public float x;
  public float y;

  public static Vec2 getDefaultInstance() {
    return defaultInstance;
  }

  public static Vec2.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  /**
   * Returns the stored float whether or not bit 0x1 is set, so an unset x reads as 0f, the field's
   * Java default.
   */
  public float getX() {
    return x;
  }

  public float getY() {
    return y;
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
      // With both bits set the size is 5 + 5 = 10 bytes plus unknown fields; with only y set it is
      // 5.
      size += CodedOutputStream.computeFloatSize(1, 0f);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      size += CodedOutputStream.computeFloatSize(2, 0f);
    }
    size += unknownFields.getSerializedSize();

    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // x before y follows field-number order and matches the order in getSerializedSize.
    if ((bitField & 0x00000001) == 0x00000001) {
      output.writeFloat(1, x);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      output.writeFloat(2, y);
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Vec2, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    public final Builder setX(float x) {
      copyOnWrite();
      // instance is read into the local only after copyOnWrite, which can swap this.instance for a
      // fresh copy; reading it first would write into the old message.
      Vec2 instance = this.instance;
      instance.bitField |= 0x00000001;
      instance.x = x;
      return this;
    }

    public final Builder setY(float y) {
      copyOnWrite();
      Vec2 instance = this.instance;
      instance.bitField |= 0x00000002;
      instance.y = y;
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
          Vec2 other = (Vec2) arg1;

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

          // A merge ORs in other's bits, so a coordinate present on either side is present
          // afterwards.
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
              // Tags 13 and 21 are fields 1 and 2 with the fixed 32-bit wire type (number × 8 +
              // 5); tag 0 marks end of input.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 13:
                  {
                    this.bitField |= 0x00000001;
                    this.x = input.readFloat();
                    break;
                  }
                case 21:
                  {
                    this.bitField |= 0x00000002;
                    this.y = input.readFloat();
                    break;
                  }
                default:
                  // Unknown tags are stored so they are written back; a false return ends the
                  // loop.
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
        return new Vec2();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked locking on the volatile field creates the parser only once.
          if (parser == null) {
            synchronized (Vec2.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Vec2>(defaultInstance);
              }
            }
          }
          return parser;
        }
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * Returns the same parser object that GET_PARSER hands out, creating it on first call.
   */
  public static Parser<Vec2> parser() {
    return defaultInstance.getParserForType();
  }

  static {
    // Frozen right after creation, so builders started from it copy before writing.
    Vec2 sDefaultInstance = new Vec2();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
