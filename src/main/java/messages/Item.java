/*
 * Holds one overlay layer's settings as a protobuf-lite message and converts them to and from the
 * wire format. Builders copy the frozen default instance and set each field together with its bit
 * in presence. getSerializedSize and writeTo emit only fields whose bit is set, in field order,
 * and then any unknown fields kept from parsing. dynamicMethod is the single entry point the
 * protobuf-lite runtime calls for merging, stream parsing, creating instances and builders, and
 * getting the parser.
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
 * Lite message for one overlay layer: alpha from (1, bit 0x1) and to (2, 0x2), the start (3, 0x4) and end (4, 0x8)
 * transforms, the template name (5, 0x10), the alpha filter (6, 0x20) and a custom matrix (7, 0x40).
 */
public final class Item extends GeneratedMessageLite<Item, Item.Builder>
    implements MessageLiteOrBuilder {

  public static final Item defaultInstance;
  /**
   * Created lazily on the first GET_PARSER call; it is volatile so that the double-checked lock
   * there publishes a fully built parser to other threads.
   */
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Field n uses bit 1 << (n - 1). A clear bit means the field is absent, so it is neither sized
   * nor written whatever the field holds; 0x11, for example, marks only fromAlpha and
   * templateName.
   */
  public int presence;
  public int fromAlpha;
  public int toAlpha;
  public LayerTransform startTransform;
  public LayerTransform endTransform;
  public String templateName = "";
  public Scalar filter;
  public Vector4 customTransform;

  public static Item.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  /**
   * A null customTransform reads as the shared empty Vector4, so callers need no null check.
   */
  public Vector4 getCustomTransform() {
    return customTransform == null ? Vector4.defaultInstance : customTransform;
  }

  @Override
  public final int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call; after that the cached total is returned
    // without re-checking the fields.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((presence & 0x00000001) == 0x00000001) {
      // Example: fromAlpha 200 costs one tag byte plus a two-byte varint, 3 bytes in all; a
      // negative value takes a ten-byte varint.
      size += CodedOutputStream.computeInt32Size(1, fromAlpha);
    }
    if ((presence & 0x00000002) == 0x00000002) {
      size += CodedOutputStream.computeInt32Size(2, toAlpha);
    }
    if ((presence & 0x00000004) == 0x00000004) {
      size += CodedOutputStream.computeMessageSize(3, startTransform);
    }
    if ((presence & 0x00000008) == 0x00000008) {
      size += CodedOutputStream.computeMessageSize(4, endTransform);
    }
    if ((presence & 0x00000010) == 0x00000010) {
      size += CodedOutputStream.computeStringSize(5, templateName);
    }
    if ((presence & 0x00000020) == 0x00000020) {
      size += CodedOutputStream.computeMessageSize(6, filter);
    }
    if ((presence & 0x00000040) == 0x00000040) {
      size += CodedOutputStream.computeMessageSize(7, customTransform);
    }
    // Unknown fields kept from parsing count toward the total, so this size agrees with what
    // writeTo emits.
    size += unknownFields.getSerializedSize();
    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fields go out in field-number order under the same presence tests as getSerializedSize, so
    // the bytes written match the size computed there.
    if ((presence & 0x00000001) == 0x00000001) {
      output.writeInt32(1, fromAlpha);
    }
    if ((presence & 0x00000002) == 0x00000002) {
      output.writeInt32(2, toAlpha);
    }
    if ((presence & 0x00000004) == 0x00000004) {
      output.writeMessage(3, startTransform);
    }
    if ((presence & 0x00000008) == 0x00000008) {
      output.writeMessage(4, endTransform);
    }
    if ((presence & 0x00000010) == 0x00000010) {
      output.writeString(5, templateName);
    }
    if ((presence & 0x00000020) == 0x00000020) {
      output.writeMessage(6, filter);
    }
    if ((presence & 0x00000040) == 0x00000040) {
      output.writeMessage(7, customTransform);
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Item, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    public final Builder setFromAlpha(int fromAlpha) {
      // copyOnWrite comes first so the builder owns its instance before the value and its presence
      // bit change; each setter returns the builder for chaining.
      copyOnWrite();
      instance.presence |= 0x00000001;
      instance.fromAlpha = fromAlpha;
      return this;
    }

    public final Builder setToAlpha(int toAlpha) {
      copyOnWrite();
      instance.presence |= 0x00000002;
      instance.toAlpha = toAlpha;
      return this;
    }

    public final Builder setStartTransform(LayerTransform startTransform) {
      copyOnWrite();
      instance.presence |= 0x00000004;
      instance.startTransform = startTransform;
      return this;
    }

    public final Builder setEndTransform(LayerTransform endTransform) {
      copyOnWrite();
      instance.presence |= 0x00000008;
      instance.endTransform = endTransform;
      return this;
    }

    public final Builder setTemplateName(String templateName) {
      copyOnWrite();
      instance.presence |= 0x00000010;
      instance.templateName = templateName;
      return this;
    }

    public final Builder setFilter(Scalar filter) {
      copyOnWrite();
      instance.presence |= 0x00000020;
      instance.filter = filter;
      return this;
    }

    public final Builder setCustomTransform(Vector4 customTransform) {
      copyOnWrite();
      instance.presence |= 0x00000040;
      instance.customTransform = customTransform;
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
          Item other = (Item) arg1;
          // Scalar and string fields pass both presence flags so the visitor can tell a set zero
          // or empty value from an absent one; the message fields pass only their references.
          fromAlpha = visitor.visitInt((presence & 0x1) != 0, fromAlpha, (other.presence & 0x1) != 0, other.fromAlpha);
          toAlpha = visitor.visitInt((presence & 0x2) != 0, toAlpha, (other.presence & 0x2) != 0, other.toAlpha);
          startTransform = (LayerTransform) visitor.visitMessage(startTransform, other.startTransform);
          endTransform = (LayerTransform) visitor.visitMessage(endTransform, other.endTransform);
          templateName = visitor.visitString(
              (presence & 0x10) != 0, templateName, (other.presence & 0x10) != 0, other.templateName);
          filter = (Scalar) visitor.visitMessage(filter, other.filter);
          customTransform = (Vector4) visitor.visitMessage(customTransform, other.customTransform);
          // Only a merge adds the other message's presence bits; with any other visitor this
          // message's bits stay as they were.
          if (visitor == MergeFromVisitor.INSTANCE) {
            this.presence |= other.presence;
          }
          return this;
        }

      case MERGE_FROM_STREAM:
        {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag is field number << 3 | wire type. Tags 8 and 16 are varint fields 1 and 2;
              // tags 26, 34, 42, 50 and 58 are length-delimited fields 3 to 7 (for example 58 = 7
              // << 3 | 2).
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8:
                  presence |= 0x00000001;
                  fromAlpha = input.readInt32();
                  break;
                case 16:
                  presence |= 0x00000002;
                  toAlpha = input.readInt32();
                  break;
                case 26:
                  // For message fields the presence bit is set only after the submessage has been
                  // read, and a repeated tag replaces the earlier submessage.
                  startTransform = input.readMessage(LayerTransform.defaultInstance.getParserForType(), extensionRegistry);
                  presence |= 0x00000004;
                  break;
                case 34:
                  endTransform = input.readMessage(LayerTransform.defaultInstance.getParserForType(), extensionRegistry);
                  presence |= 0x00000008;
                  break;
                case 42:
                  presence |= 0x00000010;
                  templateName = input.readString();
                  break;
                case 50:
                  filter = input.readMessage(Scalar.defaultInstance.getParserForType(), extensionRegistry);
                  presence |= 0x00000020;
                  break;
                case 58:
                  customTransform =
                      input.readMessage(Vector4.defaultInstance.getParserForType(), extensionRegistry);
                  presence |= 0x00000040;
                  break;
                default:
                  // Other tags are stored as unknown fields so they are written back out; a false
                  // return stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as unchecked exceptions; an IOException is first wrapped as an
            // InvalidProtocolBufferException carrying its message.
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        // Parsing has already filled this instance in place; the value returned here is the
        // default instance, not the result.
        return defaultInstance;

      case MAKE_IMMUTABLE:
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new Item();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // The unsynchronised read serves the common case, and the second check under the class
          // lock stops two threads from both creating a parser.
          if (parser == null) {
            synchronized (Item.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Item>(defaultInstance);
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
    // The default instance is made immutable before any builder copies it, so builders start from
    // an unchanged template.
    Item sDefaultInstance = new Item();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
