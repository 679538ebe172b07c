/*
 * Holds an entry of five optional strings (fields 1, 2, 3, 4 and 6), two optional submessages
 * (FaceData at 5, Annotation at 8) and a repeated Item list at 7 as a lite protobuf message.
 * getSerializedSize and writeTo walk the fields in the same order under the same presence bits, so
 * the cached size matches the bytes written. The Builder changes the copy it owns through setters
 * that set value and bit together, and parseFrom sends a stream through the lazily created parser
 * into MERGE_FROM_STREAM. Items carry no bit: the list's length alone decides how many are
 * written.
 */
package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class SavedEntry extends GeneratedMessageLite<SavedEntry, SavedEntry.Builder>
    implements MessageLiteOrBuilder {

  public static final SavedEntry defaultInstance;
  public static volatile DefaultInstanceBasedParser parser;

  /**
   * Bits: 0x1 originalUri, 0x2 warpedUri, 0x4 originalFile, 0x8 warpedFile, 0x10 face, 0x20
   * displacementFile, 0x40 extra; a field whose bit is clear is neither sized nor written.
   */
  public int bitField;
  /**
   * Null until set, parsed or merged; presence for serialization is decided by bit 0x10, not by
   * this reference.
   */
  public FaceData face;
  public Annotation extra;
  /**
   * Each string starts non-null, so an unset field holds a string rather than null until a setter
   * changes it.
   */
  public String originalUri = "", displacementFile = "", originalFile = "", warpedUri = "", warpedFile = "";
  /**
   * Starts as the shared immutable empty list; addItems and parsing swap in a mutable copy before
   * the first add.
   */
  public Internal.ProtobufList<Item> items =
      emptyProtobufList();

  public static SavedEntry.Builder newBuilder() {
    return defaultInstance.toBuilder();
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    // A string field costs a one-byte tag, a varint length and its UTF-8 bytes: originalUri "abc"
    // adds 1 + 1 + 3 = 5.
    size = 0;
    if ((bitField & 0x00000001) == 0x00000001) {
      size += CodedOutputStream.computeStringSize(1, originalUri);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      size += CodedOutputStream.computeStringSize(2, warpedUri);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      size += CodedOutputStream.computeStringSize(3, originalFile);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      size += CodedOutputStream.computeStringSize(4, warpedFile);
    }
    if ((bitField & 0x00000010) == 0x00000010) {
      // An unset-but-flagged face counts as the default instance, so size and write agree even
      // when the field is null.
      size +=
          CodedOutputStream.computeMessageSize(
              5, face == null ? FaceData.DEFAULT_INSTANCE : face);
    }
    if ((bitField & 0x00000020) == 0x00000020) {
      size += CodedOutputStream.computeStringSize(6, displacementFile);
    }
    // Every element gets its own tag 7 and length prefix, so two items add two length-delimited
    // entries and an empty list adds nothing.
    for (int i = 0; i < items.size(); i++) {
      size += CodedOutputStream.computeMessageSize(7, items.get(i));
    }
    if ((bitField & 0x00000040) == 0x00000040) {
      size +=
          CodedOutputStream.computeMessageSize(
              8, extra == null ? Annotation.defaultInstance : extra);
    }
    size += unknownFields.getSerializedSize();

    return memoizedSerializedSize = size;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fields are emitted in field-number order except items (7), which is written between
    // displacementFile (6) and extra (8), again in number order.
    if ((bitField & 0x00000001) == 0x00000001) {
      output.writeString(1, originalUri);
    }
    if ((bitField & 0x00000002) == 0x00000002) {
      output.writeString(2, warpedUri);
    }
    if ((bitField & 0x00000004) == 0x00000004) {
      output.writeString(3, originalFile);
    }
    if ((bitField & 0x00000008) == 0x00000008) {
      output.writeString(4, warpedFile);
    }
    if ((bitField & 0x00000010) == 0x00000010) {
      // Mirrors the null fallback in getSerializedSize, so bit 0x10 with a null face still
      // writes an empty submessage.
      output.writeMessage(5, face == null ? FaceData.DEFAULT_INSTANCE : face);
    }
    if ((bitField & 0x00000020) == 0x00000020) {
      output.writeString(6, displacementFile);
    }
    for (int i = 0; i < items.size(); i++) {
      output.writeMessage(7, items.get(i));
    }
    if ((bitField & 0x00000040) == 0x00000040) {
      output.writeMessage(8, extra == null ? Annotation.defaultInstance : extra);
    }
    unknownFields.writeTo(output);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<SavedEntry, Builder>
      implements MessageLiteOrBuilder {

    public Builder() {
      super(defaultInstance);
    }

    /**
     * Rejects null with NullPointerException before touching the field or bit, though copyOnWrite
     * has already run by then.
     */
    public final Builder setFace(FaceData face) {
      copyOnWrite();
      SavedEntry instance = this.instance;
      if (face == null) {
        throw new NullPointerException();
      }
      instance.face = face;
      instance.bitField |= 0x00000010;
      return this;
    }

    public final Builder setOriginalUri(String originalUri) {
      copyOnWrite();
      instance.originalUri = originalUri;
      instance.bitField |= 0x00000001;
      return this;
    }

    public final Builder setWarpedUri(String warpedUri) {
      copyOnWrite();
      instance.warpedUri = warpedUri;
      instance.bitField |= 0x00000002;
      return this;
    }

    public final Builder setOriginalFile(String originalFile) {
      copyOnWrite();
      instance.originalFile = originalFile;
      instance.bitField |= 0x00000004;
      return this;
    }

    public final Builder setWarpedFile(String warpedFile) {
      copyOnWrite();
      instance.warpedFile = warpedFile;
      instance.bitField |= 0x00000008;
      return this;
    }

    public final Builder setDisplacementFile(String displacementFile) {
      copyOnWrite();
      instance.displacementFile = displacementFile;
      instance.bitField |= 0x00000020;
      return this;
    }

    /**
     * An immutable list, either the shared empty one or one frozen by MAKE_IMMUTABLE, is replaced
     * by a mutable copy before adding, so a built message's list is left unchanged.
     */
    public final Builder addItems(Item item) {
      copyOnWrite();
      if (!instance.items.isModifiable()) {
        instance.items = mutableCopy(instance.items);
      }
      instance.items.add(item);
      return this;
    }
  }

  /**
   * Returns the parser that GET_PARSER creates on first request; parseFrom below hands its stream
   * to it.
   */
  public static Parser<SavedEntry> parser() {
    return defaultInstance.getParserForType();
  }

  public static SavedEntry parseFrom(InputStream input) throws IOException {
    return parser().parseFrom(input);
  }

  /**
   * Presence comes from the bit alone, so a field set explicitly to its initial value still
   * reports true.
   */
  public final boolean hasDisplacementFile() {
    return (this.bitField & 0x00000020) == 0x00000020;
  }

  public final boolean hasOriginalUri() {
    return (this.bitField & 0x00000001) == 0x00000001;
  }

  public final boolean hasWarpedUri() {
    return (this.bitField & 0x00000002) == 0x00000002;
  }

  public final boolean hasOriginalFile() {
    return (this.bitField & 0x00000004) == 0x00000004;
  }

  public final boolean hasWarpedFile() {
    return (this.bitField & 0x00000008) == 0x00000008;
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case IS_INITIALIZED:
        return defaultInstance;

      case VISIT:
        {
          Visitor visitor = (Visitor) arg0;
          SavedEntry other = (SavedEntry) arg1;

          // visitString takes (mineSet, mine, otherSet, other)
          originalUri = visitor.visitString(hasOriginalUri(), this.originalUri, other.hasOriginalUri(), other.originalUri);
          warpedUri = visitor.visitString(hasWarpedUri(), this.warpedUri, other.hasWarpedUri(), other.warpedUri);
          originalFile = visitor.visitString(hasOriginalFile(), this.originalFile, other.hasOriginalFile(), other.originalFile);
          warpedFile = visitor.visitString(hasWarpedFile(), this.warpedFile, other.hasWarpedFile(), other.warpedFile);
          // Submessages go to visitMessage as references without their bits; bits 0x10 and 0x40
          // are carried over only by the bitField OR below.
          face = (FaceData) visitor.visitMessage(face, other.face);
          {
            boolean thisHas = (this.bitField & 0x00000020) == 0x00000020;
            String thisFile = this.displacementFile;
            boolean otherHas = (other.bitField & 0x00000020) == 0x00000020;
            displacementFile = visitor.visitString(thisHas, thisFile, otherHas, other.displacementFile);
          }
          // The item lists go to the visitor whole; there is no presence bit to combine for them.
          items = visitor.visitList(items, other.items);
          extra = (Annotation) visitor.visitMessage(extra, other.extra);

          // Only a merge adds other's presence bits, so a string present in either message stays
          // present afterwards.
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
              // String and message fields use wire type 2 (length-delimited), so field n arrives
              // as tag n × 8 + 2: 10, 18, 26, 34, 42, 50, 58 and 66 for fields 1 to 8.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10:
                  {
                    // The string is read before the bit is set, so if readString throws, this
                    // field's bit is left as it was.
                    String s = input.readString();
                    this.bitField |= 0x00000001;
                    this.originalUri = s;
                    break;
                  }
                case 18:
                  {
                    String s = input.readString();
                    this.bitField |= 0x00000002;
                    this.warpedUri = s;
                    break;
                  }
                case 26:
                  {
                    String s = input.readString();
                    this.bitField |= 0x00000004;
                    this.originalFile = s;
                    break;
                  }
                case 34:
                  {
                    String s = input.readString();
                    this.bitField |= 0x00000008;
                    this.warpedFile = s;
                    break;
                  }
                case 42:
                  {
                    // When face is already present, the newly read message is merged into a
                    // builder of the old one, so repeated occurrences combine: fields set in the
                    // later copy replace those of the earlier, and the rest are kept.
                    FaceData.Builder subBuilder = null;
                    if ((this.bitField & 0x00000010) == 0x00000010) {
                      subBuilder = face.toBuilder();
                    }
                    this.face =
                        (FaceData)
                            input.readMessage(
                                FaceData.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(this.face);
                      this.face = (FaceData) subBuilder.buildPartial();
                    }
                    this.bitField |= 0x00000010;
                    break;
                  }
                case 50:
                  {
                    String s = input.readString();
                    this.bitField |= 0x00000020;
                    this.displacementFile = s;
                    break;
                  }
                case 58:
                  {
                    // Each tag-58 entry appends one Item; the list is made mutable once, on the
                    // first add after it was shared or frozen.
                    if (!items.isModifiable()) {
                      items = mutableCopy(items);
                    }
                    this.items.add(
                        input.readMessage(Item.defaultInstance.getParserForType(), extensionRegistry));
                    break;
                  }
                case 66:
                  {
                    // Same merge-on-repeat handling as face, for field 8 under bit 0x40.
                    Annotation.Builder subBuilder = null;
                    if ((this.bitField & 0x00000040) == 0x00000040) {
                      subBuilder = extra.toBuilder();
                    }
                    this.extra =
                        (Annotation)
                            input.readMessage(
                                Annotation.defaultInstance.getParserForType(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(this.extra);
                      this.extra = (Annotation) subBuilder.buildPartial();
                    }
                    this.bitField |= 0x00000040;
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
          // Freezes the item list so the message, including the default instance made in the
          // static block, can be shared; later adds go through mutableCopy.
          this.items.makeImmutable();
          return null;
        }
      case NEW_MUTABLE_INSTANCE:
        return new SavedEntry();
      case NEW_BUILDER:
        return new Builder();
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        {
          // Double-checked locking on the volatile field creates the parser once, even under
          // concurrent first calls.
          if (parser == null) {
            synchronized (SavedEntry.class) {
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<SavedEntry>(defaultInstance);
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
    // Frozen right after creation, so builders that start from it copy before any write.
    SavedEntry sDefaultInstance = new SavedEntry();
    defaultInstance = sDefaultInstance;
    sDefaultInstance.makeImmutable();
  }
}
