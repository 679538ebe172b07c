/*
 * Encodes one warp point as seven int32 fields in a protobuf-lite message, with presence bits
 * marking which fields were set. getSerializedSize, writeTo and the stream parser share one
 * mapping: field n lives at bit 1 << (n - 1) and in slot n - 1 of the value array, so they loop
 * over the fields instead of naming each one. The feature is kept as its raw number, so a number
 * with no Feature constant survives parsing and re-serialising.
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

/**
 * Lite message for one warp point in the 320x440 template face: x (1, bit 0x1), y (2, 0x2), the
 * push dx (3, 0x4) and dy (4, 0x8), radius (5, 0x10), strength (6, 0x20) and the feature it
 * belongs to (7, 0x40).
 */
public final class WarpPoint extends GeneratedMessageLite<WarpPoint, WarpPoint.Builder>
    implements MessageLiteOrBuilder {

  /** The face part a point works on; the renderer picks the kind of warp from it. */
  public enum Feature implements Internal.EnumLite {
    /**
     * These numbers are the wire values stored in the feature field, and they start at 1, not 0.
     */
    FACE(1), RIGHT_EYE(2), LEFT_EYE(3), RIGHT_EYEBROW(4), LEFT_EYEBROW(5), MOUTH(6);

    public final int number;

    Feature(int number) {
      this.number = number;
    }

    @Override
    public int getNumber() {
      return number;
    }

    /**
     * A linear search over the six constants; it returns null for any other number, including 0.
     */
    public static Feature forNumber(int number) {
      for (Feature feature : values()) {
        if (feature.number == number) {
          return feature;
        }
      }
      return null;
    }
  }

  public static final WarpPoint defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Bit 1 << (n - 1) marks field n as set; 0x21, for example, marks only x and strength.
   */
  public int presence;
  public int x;
  public int y;
  public int dx;
  public int dy;
  public int radius;
  public int strength;
  /**
   * Defaults to FACE's number but is not written until setFeature sets bit 0x40.
   */
  public int feature = 1;

  public static WarpPoint.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getDx() {
    return dx;
  }

  public int getDy() {
    return dy;
  }

  public int getRadius() {
    return radius;
  }

  public int getStrength() {
    return strength;
  }

  /** An unknown number reads as FACE, the default. */
  public Feature getFeature() {
    Feature result = Feature.forNumber(feature);
    return result == null ? Feature.FACE : result;
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // The order must match the field numbers: index i is written as field i + 1 when bit 1 << i is
    // set, so reordering would send values under the wrong field numbers.
    int[] values = {x, y, dx, dy, radius, strength, feature};
    for (int i = 0; i < values.length; i++) {
      if ((presence & (1 << i)) != 0) {
        // Example: presence 0x21 with x 3 and strength 40 gives two one-byte tags and two one-byte
        // varints, 4 bytes plus any unknown fields.
        size += CodedOutputStream.computeInt32Size(i + 1, values[i]);
      }
    }
    size += unknownFields.getSerializedSize();
    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Built from the current fields in the same order as in getSerializedSize, so the written
    // bytes match the computed size.
    int[] values = {x, y, dx, dy, radius, strength, feature};
    for (int i = 0; i < values.length; i++) {
      if ((presence & (1 << i)) != 0) {
        output.writeInt32(i + 1, values[i]);
      }
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<WarpPoint, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    public final Builder setX(int x) {
      copyOnWrite();
      instance.presence |= 0x00000001;
      instance.x = x;
      return this;
    }

    public final Builder setY(int y) {
      copyOnWrite();
      instance.presence |= 0x00000002;
      instance.y = y;
      return this;
    }

    public final Builder setDx(int dx) {
      copyOnWrite();
      instance.presence |= 0x00000004;
      instance.dx = dx;
      return this;
    }

    public final Builder setDy(int dy) {
      copyOnWrite();
      instance.presence |= 0x00000008;
      instance.dy = dy;
      return this;
    }

    public final Builder setRadius(int radius) {
      copyOnWrite();
      instance.presence |= 0x00000010;
      instance.radius = radius;
      return this;
    }

    public final Builder setStrength(int strength) {
      copyOnWrite();
      instance.presence |= 0x00000020;
      instance.strength = strength;
      return this;
    }

    public final Builder setFeature(Feature feature) {
      copyOnWrite();
      instance.presence |= 0x00000040;
      // Stores the constant's wire number, not the constant itself.
      instance.feature = feature.getNumber();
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
          WarpPoint other = (WarpPoint) arg1;
          // Each field passes both presence flags so the visitor can tell an explicit zero from an
          // absent field.
          x = visitor.visitInt((presence & 0x1) != 0, x, (other.presence & 0x1) != 0, other.x);
          y = visitor.visitInt((presence & 0x2) != 0, y, (other.presence & 0x2) != 0, other.y);
          dx = visitor.visitInt((presence & 0x4) != 0, dx, (other.presence & 0x4) != 0, other.dx);
          dy = visitor.visitInt((presence & 0x8) != 0, dy, (other.presence & 0x8) != 0, other.dy);
          radius = visitor.visitInt(
              (presence & 0x10) != 0, radius, (other.presence & 0x10) != 0, other.radius);
          strength = visitor.visitInt(
              (presence & 0x20) != 0, strength, (other.presence & 0x20) != 0, other.strength);
          feature = visitor.visitInt(
              (presence & 0x40) != 0, feature, (other.presence & 0x40) != 0, other.feature);
          if (visitor == MergeFromVisitor.INSTANCE) {
            this.presence |= other.presence;
          }
          return this;
        }

      case MERGE_FROM_STREAM:
        {
          // No extension registry is read here, since every field is a plain int32.
          CodedInputStream input = (CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Fields 1 to 7 are varints (wire type 0): tags 8, 16, ... 56.
              if (tag != 0 && tag % 8 == 0 && tag <= 56) {
                // Example: tag 40 gives field 5, so bit 1 << 4 = 0x10 is set and the value goes to
                // radius. A repeated tag overwrites the earlier value.
                int value = input.readInt32();
                presence |= 1 << (tag / 8 - 1);
                switch (tag / 8) {
                  case 1: x = value; break;
                  case 2: y = value; break;
                  case 3: dx = value; break;
                  case 4: dy = value; break;
                  case 5: radius = value; break;
                  case 6: strength = value; break;
                  // Only tag 56 (field 7) reaches here, because the check above admits fields 1 to
                  // 7 alone; the number is stored even if no Feature has it.
                  default: feature = value; break;
                }
              } else if (tag == 0 || !parseUnknownField(tag, input)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        return defaultInstance;

      case MAKE_IMMUTABLE:
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new WarpPoint();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          if (parser == null) {
            synchronized (WarpPoint.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<WarpPoint>(defaultInstance);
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
    WarpPoint sDefaultInstance = new WarpPoint();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
