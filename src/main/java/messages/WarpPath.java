/*
 * Stores an ordered list of warp points as a protobuf-lite message, each point written as its own
 * field-1 entry. The list starts as the shared empty, unmodifiable protobuf list. Builders and the
 * parser swap in a mutable copy before adding, and MAKE_IMMUTABLE freezes the list again. Parsing
 * appends points in stream order, so both order and duplicates are kept.
 */
package messages;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Lite message holding the list of warp points (field 1) that the renderer works through.
 */
public final class WarpPath extends GeneratedMessageLite<WarpPath, WarpPath.Builder>
    implements MessageLiteOrBuilder {

  public static final WarpPath defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * This may be the shared empty list or a frozen one, so check isModifiable and use mutableCopy
   * before adding.
   */
  public Internal.ProtobufList<WarpPoint> points = emptyProtobufList();

  public static WarpPath.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    // Repeated message fields are not packed: each point costs its own tag, length prefix and
    // body, and an empty list adds nothing.
    for (int i = 0; i < points.size(); i++) {
      size += CodedOutputStream.computeMessageSize(1, points.get(i));
    }
    size += unknownFields.getSerializedSize();
    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    for (int i = 0; i < points.size(); i++) {
      output.writeMessage(1, points.get(i));
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<WarpPath, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }

    /**
     * Returns the instance's live list without copyOnWrite, so it reflects later adds and may be
     * unmodifiable.
     */
    public final List<WarpPoint> getPointsList() {
      return instance.points;
    }

    public final int getPointsCount() {
      return instance.points.size();
    }

    public final WarpPoint getPoints(int index) {
      return instance.points.get(index);
    }

    public final Builder addPoints(WarpPoint point) {
      copyOnWrite();
      // The list may still be unmodifiable here, so it is replaced by a mutable copy before the
      // add.
      if (!instance.points.isModifiable()) {
        instance.points = mutableCopy(instance.points);
      }
      instance.points.add(point);
      return this;
    }

    public final Builder addAllPoints(Iterable<? extends WarpPoint> points) {
      copyOnWrite();
      if (!instance.points.isModifiable()) {
        instance.points = mutableCopy(instance.points);
      }
      AbstractMessageLite.addAll(points, instance.points);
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
          WarpPath other = (WarpPath) arg1;
          // The visitor combines the two lists; in a merge, the other message's points follow this
          // one's.
          points = visitor.visitList(points, other.points);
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
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), and each occurrence appends one
              // parsed point.
              if (tag == 10) {
                if (!points.isModifiable()) {
                  points = mutableCopy(points);
                }
                points.add(input.readMessage(WarpPoint.defaultInstance.getParserForType(), extensionRegistry));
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
        // Freezing the list means later builder adds must go through mutableCopy.
        points.makeImmutable();
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new WarpPath();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          if (parser == null) {
            synchronized (WarpPath.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<WarpPath>(defaultInstance);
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
    WarpPath sDefaultInstance = new WarpPath();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
