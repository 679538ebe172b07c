/*
 * Parses and re-emits a protobuf-lite message that declares no fields. Every tag read goes through
 * parseUnknownField, and both the serialized size and the bytes written come only from
 * unknownFields. dynamicMethod is the dispatch hook the library calls for parsing, creating
 * instances and builders, and fetching the parser. The static block freezes the shared default
 * instance that several of those cases return.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Lite message with no known fields: field 8 of a gallery entry (SavedEntry.extra). Whatever it holds is kept as
 * unknown fields, so it survives a round trip.
 */
public final class Annotation extends GeneratedMessageLite<Annotation, Annotation.Builder>
    implements MessageLiteOrBuilder {

  public static final Annotation defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  @Override
  public final int getSerializedSize() {
    // -1 means the size has not been computed yet; after the first call the cached value is
    // returned as is.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    return memoizedSerializedSize = unknownFields.getSerializedSize();
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Annotation, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(defaultInstance);
    }
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case IS_INITIALIZED:
        // A non-null result reports the message as initialized; with no declared fields nothing
        // can be missing.
        return defaultInstance;
      case VISIT:
        return this;
      case MERGE_FROM_STREAM:
        {
          CodedInputStream input = (CodedInputStream) arg0;
          try {
            // Stops at tag 0, which marks the end of input, or when parseUnknownField returns
            // false for an end-group tag.
            for (int tag = input.readTag(); tag != 0 && parseUnknownField(tag, input); ) {
              tag = input.readTag();
            }
          } catch (InvalidProtocolBufferException e) {
            // Checked parse errors are wrapped because dynamicMethod declares no checked
            // exception; a plain IOException first becomes an InvalidProtocolBufferException with
            // the same message.
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        return defaultInstance;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new Annotation();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked locking: the volatile field lets threads skip the lock once a parser
          // exists, and all of them share that one parser.
          if (parser == null) {
            synchronized (Annotation.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Annotation>(defaultInstance);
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
    Annotation sDefaultInstance = new Annotation();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
