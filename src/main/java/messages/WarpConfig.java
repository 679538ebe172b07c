package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Lite message of a warp file (the old.warp asset): the warp points (field 1) and the overlay
 * layers drawn with them (field 2).
 */
public final class WarpConfig extends GeneratedMessageLite<WarpConfig, WarpConfig.Builder>
    implements MessageLiteOrBuilder {

  public static final WarpConfig defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Field 1 entries in stream order. The list starts as the shared frozen empty list.
   */
  public Internal.ProtobufList<WarpPoint> displacements = emptyProtobufList();
  public Internal.ProtobufList<Item> items = emptyProtobufList();

  /**
   * Reads the stream as a single WarpConfig.
   */
  public static WarpConfig parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(defaultInstance, input);
  }

  /**
   * Returns the field list itself, not a copy.
   */
  public List<WarpPoint> getDisplacementsList() {
    return displacements;
  }

  public List<Item> getItemsList() {
    return items;
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // An empty WarpPoint entry still costs 2 bytes: tag 10 and a zero length.
    for (int i = 0; i < displacements.size(); i++) {
      size += CodedOutputStream.computeMessageSize(1, displacements.get(i));
    }
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutputStream.computeMessageSize(2, items.get(i));
    }
    size += unknownFields.getSerializedSize();
    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Must match the order used in getSerializedSize: all displacements, then all items, then
    // unknown fields.
    for (int i = 0; i < displacements.size(); i++) {
      output.writeMessage(1, displacements.get(i));
    }
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(2, items.get(i));
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<WarpConfig, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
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
          WarpConfig other = (WarpConfig) arg1;
          // On a merge, other's entries are appended to each list.
          displacements = visitor.visitList(displacements, other.displacements);
          items = visitor.visitList(items, other.items);
          return this;
        }

      case MERGE_FROM_STREAM:
        {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // 10 is field 1 and 18 is field 2, both length-delimited.
              if (tag == 10) {
                if (!displacements.isModifiable()) {
                  displacements = mutableCopy(displacements);
                }
                displacements.add(
                    input.readMessage(WarpPoint.defaultInstance.getParserForType(), extensionRegistry));
              } else if (tag == 18) {
                if (!items.isModifiable()) {
                  items = mutableCopy(items);
                }
                items.add(input.readMessage(Item.defaultInstance.getParserForType(), extensionRegistry));
              } else if (tag == 0 || !parseUnknownField(tag, input)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as unchecked exceptions that wrap InvalidProtocolBufferException.
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        return defaultInstance;

      case MAKE_IMMUTABLE:
        // Freezing both lists makes any later add go through mutableCopy first.
        displacements.makeImmutable();
        items.makeImmutable();
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new WarpConfig();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked lazy init. The volatile field publishes the parser to threads that skip
          // the lock.
          if (parser == null) {
            synchronized (WarpConfig.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<WarpConfig>(defaultInstance);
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
    WarpConfig sDefaultInstance = new WarpConfig();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
