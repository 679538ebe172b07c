/*
 * Holds one face's landmark measurements as a protobuf-lite message: integer point coordinates, a
 * few floats and nested Vec2 points, each with a presence bit in bitField. Builder setters write
 * into a copy-on-write instance and set the matching bit. getSerializedSize and writeTo emit only
 * fields whose bit is set, in field-number order, followed by any unknown fields. dynamicMethod
 * parses from a stream, merges through a visitor, and hands out the immutable DEFAULT_INSTANCE and
 * a lazily created shared parser. parseFrom and newBuilder are the entry points for reading and
 * for building.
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

public final class FaceData extends GeneratedMessageLite<FaceData, FaceData.Builder> implements MessageLiteOrBuilder {
	/**
	 * Created on the first GET_PARSER request and then shared by every caller; volatile so the
	 * double-checked test in dynamicMethod sees a fully built parser.
	 */
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
	
	/**
	 * Static initializers run in textual order, so this instance exists before the static block
	 * below freezes it. newBuilder, the Builder constructor and the parse and default cases of
	 * dynamicMethod all start from or return it.
	 */
	public static final FaceData DEFAULT_INSTANCE = new FaceData();
	/**
	 * Presence mask: a set bit means the field was parsed, set or merged, and only those fields
	 * are sized and written. Field n uses bit 1 << (n - 1), except fields 9 to 11. For example,
	 * field 14 (leftEye) is 0x2000 and field 25 (eulerZ) is 0x1000000, so 25 bits are in use.
	 */
	public int bitField;
	public int leftEyeX;
	public int leftEyeY;
	public int rightEyeX;
	public int rightEyeY;
	public int mouthX;
	public int mouthY;
	public int chinX;
	public int chinY;
	public int midX;
	public int midY;
	public float eyeDistance;
	public int width;
	public int height;
	/**
	 * Nested points for fields 14 to 23. Each stays null until parsed, set or merged, and every
	 * getter below substitutes Vec2.getDefaultInstance() for null.
	 */
	public Vec2 leftEye;
	public Vec2 rightEye;
	public Vec2 mouth;
	public Vec2 chin;
	public Vec2 leftEar;
	public Vec2 rightEar;
	public Vec2 nose;
	public Vec2 top;
	public Vec2 ellipseRight;
	public Vec2 gammaRange;
	/**
	 * Fixed-width floats for fields 24 and 25; they are set only by their setters, by parsing or
	 * by merging, and are read in this class only for serialization and visiting.
	 */
	public float eulerY;
	public float eulerZ;
	
	/**
	 * Starts from the shared default, so the builder begins with every bit clear. The first setter
	 * call copies before it writes, which leaves DEFAULT_INSTANCE unchanged.
	 */
	public static Builder newBuilder() {
		return FaceData.DEFAULT_INSTANCE.toBuilder();
	}
	
	static {
		// Freezes the shared default before any caller can reach it through newBuilder, the
		// Builder or dynamicMethod.
		FaceData.DEFAULT_INSTANCE.makeImmutable();
	}
	
	/**
	 * Reports presence, not value: a mouthX explicitly set to 0 still returns true.
	 */
	public final boolean hasMouthX() {
		return (bitField & 0x00000010) == 0x00000010;
	}
	public final boolean hasMouthY() {
		return (bitField & 0x00000020) == 0x00000020;
	}
	/**
	 * Presence comes only from the bit. The leftEar reference itself can still be null when
	 * this returns true.
	 */
	public final boolean hasLeftEar() {
		return (bitField & 0x00020000) == 0x00020000;
	}
	/**
	 * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so every call
	 * returns the same lazily built parser.
	 */
	public static Parser<FaceData> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
	/**
	 * Reads one complete encoded FaceData; malformed bytes raise InvalidProtocolBufferException.
	 * An empty array parses to a message with bitField 0, on which every getter returns 0 or the
	 * default Vec2.
	 */
	public static FaceData parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return parser().parseFrom(data);
	}
	/**
	 * Needed because getLeftEye never returns null: without this bit test, an absent eye and an
	 * eye stored as the default Vec2 look the same.
	 */
	public final boolean hasLeftEye() {
		return (bitField & 0x00002000) == 0x00002000;
	}
	public final boolean hasRightEye() {
		return (bitField & 0x00004000) == 0x00004000;
	}
	public final boolean hasMouth() {
		return (bitField & 0x00008000) == 0x00008000;
	}
	public final boolean hasChin() {
		return (bitField & 0x00010000) == 0x00010000;
	}
	public final boolean hasRightEar() {
		return (bitField & 0x00040000) == 0x00040000;
	}
	public final boolean hasNose() {
		return (bitField & 0x00080000) == 0x00080000;
	}
	public final boolean hasTop() {
		return (bitField & 0x00100000) == 0x00100000;
	}
	public final boolean hasEllipseRight() {
		return (bitField & 0x00200000) == 0x00200000;
	}
	/**
	 * Returns the stored value, which is 0 when field 1 was never set. There is no has method for
	 * this field, so an explicit 0 and an absent field cannot be told apart here.
	 */
	public final int getLeftEyeX() {
		return leftEyeX;
	}
	public final int getLeftEyeY() {
		return leftEyeY;
	}
	public final int getRightEyeX() {
		return rightEyeX;
	}
	public final int getRightEyeY() {
		return rightEyeY;
	}
	public final int getMouthX() {
		return mouthX;
	}
	public final int getMouthY() {
		return mouthY;
	}
	public final int getChinX() {
		return chinX;
	}
	public final int getChinY() {
		return chinY;
	}
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}
	/**
	 * Substitutes the shared default Vec2 for null, so callers never receive null. It does not
	 * read bitField; use hasLeftEye to tell an absent point from a present one.
	 */
	public final Vec2 getLeftEye() {
		return leftEye == null ? Vec2.getDefaultInstance() : leftEye;
	}
	public final Vec2 getRightEye() {
		return rightEye == null ? Vec2.getDefaultInstance() : rightEye;
	}
	public final Vec2 getMouth() {
		return mouth == null ? Vec2.getDefaultInstance() : mouth;
	}
	public final Vec2 getChin() {
		return chin == null ? Vec2.getDefaultInstance() : chin;
	}
	public final Vec2 getLeftEar() {
		return leftEar == null ? Vec2.getDefaultInstance() : leftEar;
	}
	public final Vec2 getRightEar() {
		return rightEar == null ? Vec2.getDefaultInstance() : rightEar;
	}
	public final Vec2 getNose() {
		return nose == null ? Vec2.getDefaultInstance() : nose;
	}
	public final Vec2 getTop() {
		return top == null ? Vec2.getDefaultInstance() : top;
	}
	public final Vec2 getEllipseRight() {
		return ellipseRight == null ? Vec2.getDefaultInstance() : ellipseRight;
	}
	@Override
	public final int getSerializedSize() {
		// -1 means the size has not been computed. The result is cached in memoizedSerializedSize,
		// and nothing in this class resets that cache.
		int memoizedSize = this.memoizedSerializedSize;
		if (memoizedSize != -1) {
			return memoizedSize;
		}
		
		memoizedSize = 0;
		if ((bitField & 0x00000001) == 0x00000001) { // has field 1
			// An int32 costs one tag byte for fields 1 to 15 plus its varint: leftEyeX = 5 gives 2
			// bytes. A negative value is sign-extended to a 10-byte varint, so leftEyeX = -1 gives
			// 11 bytes.
			memoizedSize += CodedOutputStream.computeInt32Size(1, leftEyeX);
		}
		if ((bitField & 0x00000002) == 0x00000002) { // has field 2
			memoizedSize += CodedOutputStream.computeInt32Size(2, leftEyeY);
		}
		if ((bitField & 0x00000004) == 0x00000004) { // has field 3
			memoizedSize += CodedOutputStream.computeInt32Size(3, rightEyeX);
		}
		if ((bitField & 0x00000008) == 0x00000008) { // has field 4
			memoizedSize += CodedOutputStream.computeInt32Size(4, rightEyeY);
		}
		if ((bitField & 0x00000010) == 0x00000010) { // has field 5
			memoizedSize += CodedOutputStream.computeInt32Size(5, mouthX);
		}
		if ((bitField & 0x00000020) == 0x00000020) { // has field 6
			memoizedSize += CodedOutputStream.computeInt32Size(6, mouthY);
		}
		if ((bitField & 0x00000040) == 0x00000040) { // has field 7
			memoizedSize += CodedOutputStream.computeInt32Size(7, chinX);
		}
		if ((bitField & 0x00000080) == 0x00000080) { // has field 8
			memoizedSize += CodedOutputStream.computeInt32Size(8, chinY);
		}
		// Presence bits do not follow field numbers: eyeDistance (field 9) uses 0x400, while midX
		// (field 10) and midY (field 11) use 0x100 and 0x200. Any new field must reuse the same
		// mask in size, write, visit, parse and the builder setter.
		if ((bitField & 0x00000400) == 0x00000400) { // has field 9
			// A float is always one tag byte plus 4 fixed bytes, 5 bytes in all, whatever its
			// value.
			memoizedSize += CodedOutputStream.computeFloatSize(9, eyeDistance);
		}
		if ((bitField & 0x00000100) == 0x00000100) { // has field 10
			memoizedSize += CodedOutputStream.computeInt32Size(10, midX);
		}
		if ((bitField & 0x00000200) == 0x00000200) { // has field 11
			memoizedSize += CodedOutputStream.computeInt32Size(11, midY);
		}if ((bitField & 0x00000800) == 0x00000800) { // has field 12
			memoizedSize += CodedOutputStream.computeInt32Size(12, width);
		}
		if ((bitField & 0x00001000) == 0x00001000) { // has field 13
			memoizedSize += CodedOutputStream.computeInt32Size(13, height);
		}
		if ((bitField & 0x00002000) == 0x00002000) { // has field 14
			// The size covers the tag, the length varint and the Vec2's own size. A null leftEye
			// with its bit set is sized as the default Vec2, which matches what writeTo emits for
			// it.
			memoizedSize += CodedOutputStream.computeMessageSize(14, leftEye == null ? Vec2.getDefaultInstance() : leftEye);
		}
		if ((bitField & 0x00004000) == 0x00004000) { // has field 15
			memoizedSize += CodedOutputStream.computeMessageSize(15, rightEye == null ? Vec2.getDefaultInstance() : rightEye);
		}
		if ((bitField & 0x00008000) == 0x00008000) { // has field 16
			// From field 16 on, the tag no longer fits in one varint byte (16 << 3 | 2 = 130), so
			// each of these fields spends 2 bytes on its tag.
			memoizedSize += CodedOutputStream.computeMessageSize(16, mouth == null ? Vec2.getDefaultInstance() : mouth);
		}
		if ((bitField & 0x00010000) == 0x00010000) { // has field 17
			memoizedSize += CodedOutputStream.computeMessageSize(17, chin == null ? Vec2.getDefaultInstance() : chin);
		}
		if ((bitField & 0x00020000) == 0x00020000) { // has field 18
			memoizedSize += CodedOutputStream.computeMessageSize(18, leftEar == null ? Vec2.getDefaultInstance() : leftEar);
		}
		if ((bitField & 0x00040000) == 0x00040000) { // has field 19
			memoizedSize += CodedOutputStream.computeMessageSize(19, rightEar == null ? Vec2.getDefaultInstance() : rightEar);
		}
		if ((bitField & 0x00080000) == 0x00080000) { // has field 20
			memoizedSize += CodedOutputStream.computeMessageSize(20, nose == null ? Vec2.getDefaultInstance() : nose);
		}
		if ((bitField & 0x00100000) == 0x00100000) { // has field 21
			memoizedSize += CodedOutputStream.computeMessageSize(21, top == null ? Vec2.getDefaultInstance() : top);
		}
		if ((bitField & 0x00200000) == 0x00200000) { // has field 22
			memoizedSize += CodedOutputStream.computeMessageSize(22, ellipseRight == null ? Vec2.getDefaultInstance() : ellipseRight);
		}
		if ((bitField & 0x00400000) == 0x00400000) { // has field 23
			memoizedSize += CodedOutputStream.computeMessageSize(23, gammaRange == null ? Vec2.getDefaultInstance() : gammaRange);
		}
		if ((bitField & 0x00800000) == 0x00800000) { // has field 24
			// Field 24 as a float: 2 tag bytes plus 4 fixed bytes, 6 bytes in all.
			memoizedSize += CodedOutputStream.computeFloatSize(24, eulerY);
		}
		if ((bitField & 0x01000000) == 0x01000000) { // has field 25
			memoizedSize += CodedOutputStream.computeFloatSize(25, eulerZ);
		}
		
		// Unknown fields kept from parsing are counted too, so the total matches exactly what
		// writeTo emits.
		memoizedSize += unknownFields.getSerializedSize();
		return (this.memoizedSerializedSize = memoizedSize);
	}
	
	@Override
	public final void writeTo(final CodedOutputStream output) throws IOException {
		// Writes in ascending field number, not in bit order, with the same masks
		// getSerializedSize tests. Each branch here must stay in step with its counterpart there,
		// or the cached size and the written bytes would differ.
		if ((bitField & 0x00000001) == 0x00000001) { // has field 1
			output.writeInt32(1, leftEyeX);
		}
		if ((bitField & 0x00000002) == 0x00000002) { //has field 2
			output.writeInt32(2, leftEyeY);
		}
		if ((bitField & 0x00000004) == 0x00000004) { //has field 3
			output.writeInt32(3, rightEyeX);
		}
		if ((bitField & 0x00000008) == 0x00000008) { //has field 4
			output.writeInt32(4, rightEyeY);
		}
		if ((bitField & 0x00000010) == 0x00000010) { //has field 5
			output.writeInt32(5, mouthX);
		}
		if ((bitField & 0x00000020) == 0x00000020) { //has field 6
			output.writeInt32(6, mouthY);
		}
		if ((bitField & 0x00000040) == 0x00000040) { //has field 7
			output.writeInt32(7, chinX);
		}
		if ((bitField & 0x00000080) == 0x00000080) { //has field 8
			output.writeInt32(8, chinY);
		}
		if ((bitField & 0x00000400) == 0x00000400) { //has field 9
			output.writeFloat(9, eyeDistance);
		}
		if ((bitField & 0x00000100) == 0x00000100) { //has field 10
			output.writeInt32(10, midX);
		}
		if ((bitField & 0x00000200) == 0x00000200) { //has field 11
			output.writeInt32(11, midY);
		}
		if ((bitField & 0x00000800) == 0x00000800) { //has field 12
			output.writeInt32(12, width);
		}
		if ((bitField & 0x00001000) == 0x00001000) { //has field 13
			output.writeInt32(13, height);
		}
		if ((bitField & 0x00002000) == 0x00002000) { //has field 14
			// Writes the default Vec2 when the bit is set but the field is null, mirroring the
			// size computation.
			output.writeMessage(14, leftEye == null ? Vec2.getDefaultInstance() : leftEye);
		}
		if ((bitField & 0x00004000) == 0x00004000) { //has field 15
			output.writeMessage(15, rightEye == null ? Vec2.getDefaultInstance() : rightEye);
		}
		if ((bitField & 0x00008000) == 0x00008000) { //has field 16
			output.writeMessage(16, mouth == null ? Vec2.getDefaultInstance() : mouth);
		}
		if ((bitField & 0x00010000) == 0x00010000) { //has field 17
			output.writeMessage(17, chin == null ? Vec2.getDefaultInstance() : chin);
		}
		if ((bitField & 0x00020000) == 0x00020000) { //has field 18
			output.writeMessage(18, leftEar == null ? Vec2.getDefaultInstance() : leftEar);
		}
		if ((bitField & 0x00040000) == 0x00040000) { //has field 19
			output.writeMessage(19, rightEar == null ? Vec2.getDefaultInstance() : rightEar);
		}
		if ((bitField & 0x00080000) == 0x00080000) { //has field 20
			output.writeMessage(20, nose == null ? Vec2.getDefaultInstance() : nose);
		}
		if ((bitField & 0x00100000) == 0x00100000) { //has field 21
			output.writeMessage(21, top == null ? Vec2.getDefaultInstance() : top);
		}
		if ((bitField & 0x00200000) == 0x00200000) { //has field 22
			output.writeMessage(22, ellipseRight == null ? Vec2.getDefaultInstance() : ellipseRight);
		}
		if ((bitField & 0x00400000) == 0x00400000) { //has field 23
			output.writeMessage(23, gammaRange == null ? Vec2.getDefaultInstance() : gammaRange);
		}
		if ((bitField & 0x00800000) == 0x00800000) { // has field 24
			output.writeFloat(24, eulerY);
		}
		if ((bitField & 0x01000000) == 0x01000000) { // has field 25
			output.writeFloat(25, eulerZ);
		}
		// Unknown fields go last, so tags this class does not recognize survive a parse-and-write
		// round trip.
		unknownFields.writeTo(output);
	}
	
	/**
	 * Protobuf-lite dispatch: the library calls this to create instances and builders, merge,
	 * parse, and fetch the default or the parser. arg0 and arg1 depend on the operation: a visitor
	 * and the other message for VISIT, and an input stream and extension registry for
	 * MERGE_FROM_STREAM.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE:
				return new FaceData();
			case NEW_BUILDER:
				return new FaceData.Builder();
			// A non-null result reports the message as initialized; no field here is required, so
			// the check always passes.
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case VISIT: {
				// Each visitInt and visitFloat call passes this message's presence flag and value
				// along with the other's, and the visitor returns the value to keep. With the
				// merge visitor, a field present in other replaces this one.
				final GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
				final FaceData other = (FaceData)arg1;
				final boolean hasLeftEyeX = (bitField & 0x00000001) == 0x00000001;
				leftEyeX = visitor.visitInt(hasLeftEyeX, leftEyeX, (other.bitField & 0x00000001) == 0x00000001, other.leftEyeX);
				final boolean hasLeftEyeY = (bitField & 0x00000002) == 0x00000002;
				leftEyeY = visitor.visitInt(hasLeftEyeY, leftEyeY, (other.bitField & 0x00000002) == 0x00000002, other.leftEyeY);
				final boolean hasRightEyeX = (bitField & 0x00000004) == 0x00000004;
				rightEyeX = visitor.visitInt(hasRightEyeX, rightEyeX, (other.bitField & 0x00000004) == 0x00000004, other.rightEyeX);
				final boolean hasRightEyeY = (bitField & 0x00000008) == 0x00000008;
				rightEyeY = visitor.visitInt(hasRightEyeY, rightEyeY, (other.bitField & 0x00000008) == 0x00000008, other.rightEyeY);
				// hasMouthX() tests the same 0x10 bit as the inline checks around it.
				final boolean hasMouthX = hasMouthX();
				mouthX = visitor.visitInt(hasMouthX, mouthX, other.hasMouthX(), other.mouthX);
				final boolean hasMouthY = hasMouthY();
				mouthY = visitor.visitInt(hasMouthY, mouthY, other.hasMouthY(), other.mouthY);
				final boolean hasChinX = (bitField & 0x00000040) == 0x00000040;
				chinX = visitor.visitInt(hasChinX, chinX, (other.bitField & 0x00000040) == 0x00000040, other.chinX);
				final boolean hasChinY = (bitField & 0x00000080) == 0x00000080;
				chinY = visitor.visitInt(hasChinY, chinY, (other.bitField & 0x00000080) == 0x00000080, other.chinY);
				final boolean hasMidX = (bitField & 0x00000100) == 0x00000100;
				midX = visitor.visitInt(hasMidX, midX, (other.bitField & 0x00000100) == 0x00000100, other.midX);
				final boolean hasMidY = (bitField & 0x00000200) == 0x00000200;
				midY = visitor.visitInt(hasMidY, midY, (other.bitField & 0x00000200) == 0x00000200, other.midY);
				eyeDistance = visitor.visitFloat((bitField & 0x00000400) == 0x00000400, eyeDistance, (other.bitField & 0x00000400) == 0x00000400, other.eyeDistance);
				final boolean hasWidth = (bitField & 0x00000800) == 0x00000800;
				width = visitor.visitInt(hasWidth, width, (other.bitField & 0x00000800) == 0x00000800, other.width);
				final boolean hasHeight = (bitField & 0x00001000) == 0x00001000;
				height = visitor.visitInt(hasHeight, height, (other.bitField & 0x00001000) == 0x00001000, other.height);
				// Nested points pass only the two references and no presence bits, so what is kept
				// depends on the visitor and on which references are null.
				leftEye = visitor.visitMessage(leftEye, other.leftEye);
				rightEye = visitor.visitMessage(rightEye, other.rightEye);
				mouth = visitor.visitMessage(mouth, other.mouth);
				chin = visitor.visitMessage(chin, other.chin);
				leftEar = visitor.visitMessage(leftEar, other.leftEar);
				rightEar = visitor.visitMessage(rightEar, other.rightEar);
				nose = visitor.visitMessage(nose, other.nose);
				top = visitor.visitMessage(top, other.top);
				ellipseRight = visitor.visitMessage(ellipseRight, other.ellipseRight);
				gammaRange = visitor.visitMessage(gammaRange, other.gammaRange);
				eulerY = visitor.visitFloat((bitField & 0x00800000) == 0x00800000, eulerY, (other.bitField & 0x00800000) == 0x00800000, other.eulerY);
				eulerZ = visitor.visitFloat((bitField & 0x01000000) == 0x01000000, eulerZ, (other.bitField & 0x01000000) == 0x01000000, other.eulerZ);
				// Only a merge unions the presence bits, so afterwards any field present in either
				// message counts as present; any other visitor leaves bitField as it was.
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					this.bitField |= other.bitField;
				}
				return this;
			}
			case MERGE_FROM_STREAM: {
				// Reads tags until the end of input, where tag 0 comes back, or until
				// parseUnknownField returns false. A known tag is field number << 3 | wire type;
				// for example, height is 13 << 3 | 0 = 104. When a scalar field appears twice, the
				// value read last is kept.
				boolean done = false;
				final CodedInputStream input = ((CodedInputStream)arg0);
				final ExtensionRegistryLite extensionRegistry = ((ExtensionRegistryLite)arg1);
				while (!done) {
					try {
						final int nextTag = input.readTag();
						switch (nextTag) {
							default:
								// Unrecognized tags are stored in unknownFields; a false result
								// marks an end-group tag, which also ends the loop.
								if (!parseUnknownField(nextTag, input)) {
									done = true;
								}
								break;
							case 0:
								done = true;
								break;
							case 8:
								bitField |= 0x00000001;
								leftEyeX = input.readInt32();
								break;
							case 16:
								bitField |= 0x00000002;
								leftEyeY = input.readInt32();
								break;
							case 24:
								bitField |= 0x00000004;
								rightEyeX = input.readInt32();
								break;
							case 32:
								bitField |= 0x00000008;
								rightEyeY = input.readInt32();
								break;
							case 40:
								bitField |= 0x00000010;
								mouthX = input.readInt32();
								break;
							case 48:
								bitField |= 0x00000020;
								mouthY = input.readInt32();
								break;
							case 56:
								bitField |= 0x00000040;
								chinX = input.readInt32();
								break;
							case 64:
								bitField |= 0x00000080;
								chinY = input.readInt32();
								break;
							// Tag 77 is field 9 with wire type 5, since 9 << 3 | 5 = 77, so eyeDistance
							// is read as a 4-byte little-endian float rather than a varint. Varint
							// fields use wire type 0, so field 1 gives tag 8.
							case 77:
								bitField |= 0x00000400;
								eyeDistance = input.readFloat();
								break;
							case 80:
								bitField |= 0x00000100;
								midX = input.readInt32();
								break;
							case 88:
								bitField |= 0x00000200;
								midY = input.readInt32();
								break;	
							case 96:
								bitField |= 0x00000800;
								width = input.readInt32();
								break;
							case 104:
								bitField |= 0x00001000;
								height = input.readInt32();
								break;
							case 114:
								// This dereferences leftEye whenever bit 0x2000 is set, so
								// the bit and a non-null field have to be kept together.
								Vec2.Builder subBuilder = (bitField & 0x00002000) == 0x00002000 ? leftEye.toBuilder() : null;
								// readMessage parses the length-delimited Vec2. When field 14
								// appears again, the earlier point is merged with the new one: a
								// first occurrence carrying only x and a second carrying only y
								// give a point with both.
								leftEye = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(leftEye);
									leftEye = (Vec2)subBuilder.buildPartial();
								}
								// The bit is set after the merge, so on the first occurrence
								// subBuilder is null and the parsed Vec2 is stored as it came.
								this.bitField |= 0x00002000;
								break;
							case 122:
								// Tag 122 is 15 << 3 | 2; every Vec2 field through tag 186 (field
								// 23) follows the same read-then-merge pattern.
								subBuilder = (bitField & 0x00004000) == 0x00004000 ? rightEye.toBuilder() : null;
								rightEye = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(rightEye);
									rightEye = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00004000;
								break;
							case 130:
								subBuilder = (bitField & 0x00008000) == 0x00008000 ? mouth.toBuilder() : null;
								mouth = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(mouth);
									mouth = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00008000;
								break;
							case 138:
								subBuilder = (bitField & 0x00010000) == 0x00010000 ? chin.toBuilder() : null;
								chin = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(chin);
									chin = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00010000;
								break;
							case 146:
								subBuilder = (bitField & 0x00020000) == 0x00020000 ? leftEar.toBuilder() : null;
								leftEar = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(leftEar);
									leftEar = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00020000;
								break;
							case 154:
								subBuilder = (bitField & 0x00040000) == 0x00040000 ? rightEar.toBuilder() : null;
								rightEar = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(rightEar);
									rightEar = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00040000;
								break;
							case 162:
								subBuilder = (bitField & 0x00080000) == 0x00080000 ? nose.toBuilder() : null;
								nose = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(nose);
									nose = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00080000;
								break;
							case 170:
								subBuilder = (bitField & 0x00100000) == 0x00100000 ? top.toBuilder() : null;
								top = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(top);
									top = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00100000;
								break;
							case 178:
								subBuilder = (bitField & 0x00200000) == 0x00200000 ? ellipseRight.toBuilder() : null;
								ellipseRight = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(ellipseRight);
									ellipseRight = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00200000;
								break;
							case 186:
								subBuilder = (bitField & 0x00400000) == 0x00400000 ? gammaRange.toBuilder() : null;
								gammaRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(gammaRange);
									gammaRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00400000;
								break;
							case 197:
								// Tag 197 is 24 << 3 | 5, a fixed 4-byte float; 205 is the same
								// wire type for field 25.
								bitField |= 0x00800000;
								eulerY = input.readFloat();
								break;
							case 205:
								bitField |= 0x01000000;
								eulerZ = input.readFloat();
								break;
						}
					} catch (InvalidProtocolBufferException e) {
						// Attaches the partly filled message to the exception so the caller can
						// inspect fields read before the failure. It is wrapped because
						// dynamicMethod declares no checked exception.
						e.setUnfinishedMessage(this);
						throw new RuntimeException(e);
					} catch (IOException e) {
						// A plain IOException is converted into an InvalidProtocolBufferException
						// with the same message, so callers see a single parse error type.
						InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
						exception.setUnfinishedMessage(this);
						throw new RuntimeException(exception);
					} finally {
						//Do Nothing
					}
				}
			}
			//$FALL-THROUGH$
			case GET_DEFAULT_INSTANCE:{
				// Reached directly and also after MERGE_FROM_STREAM finishes, so a stream merge
				// also returns the default instance; the parsed data stays in this message.
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Double-checked locking: once one thread has stored the parser, later calls skip
				// the lock.
				if (parser == null) {
					synchronized(FaceData.class) {
						if (parser == null) {
							parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
						}
					}
				}
				return parser;
			}
			// This message has no repeated or map fields, so there is nothing of its own to freeze
			// here.
			case MAKE_IMMUTABLE:
				return null;
			// Any operation not handled above is rejected with UnsupportedOperationException.
			default:
				throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * The builder edits a private copy of FaceData and starts from DEFAULT_INSTANCE.
	 * nose and gammaRange have no setter; they can be filled only by parsing or merging.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<FaceData, FaceData.Builder> implements MessageLiteOrBuilder {
		/**
		 * Starts on DEFAULT_INSTANCE; copyOnWrite in each setter swaps in a private mutable copy
		 * before the first write, so the shared default is never modified.
		 */
		public Builder() {
			super(FaceData.DEFAULT_INSTANCE);
		}
		
		/**
		 * Every setter follows the same order: copy first, then store the value, then set its
		 * presence bit. For width, field 12, that bit is 0x800.
		 */
		public final void setWidth(int width) {
			copyOnWrite();
			this.instance.width = width;
			this.instance.bitField |= 0x00000800;
		}
		
		/**
		 * Calls build() on the given builder, so the stored Vec2 is the state at the time of this
		 * call.
		 */
		public final void setChin(Vec2.Builder chin) {
			copyOnWrite();
			this.instance.chin = chin.build();
			this.instance.bitField |= 0x00010000;
		}
		
		public final void setChinX(int chinX) {
			copyOnWrite();
			this.instance.chinX = chinX;
			this.instance.bitField |= 0x00000040;
		}
		
		public final void setChinY(int chinY) {
			copyOnWrite();
			this.instance.chinY = chinY;
			this.instance.bitField |= 0x00000080;
		}
		
		public final void setEllipseRight(Vec2.Builder ellipseRight) {
			copyOnWrite();
			this.instance.ellipseRight = ellipseRight.build();
			this.instance.bitField |= 0x00200000;
		}
		
		/**
		 * Sets bit 0x400, the bit getSerializedSize and writeTo test for field 9, so a value set
		 * here is serialized.
		 */
		public final void setEyeDistance(float eyeDistance) {
			copyOnWrite();
			this.instance.eyeDistance = eyeDistance;
			this.instance.bitField |= 0x00000400;
		}
		
		public final void setHeight(int height) {
			copyOnWrite();
			this.instance.height = height;
			this.instance.bitField |= 0x00001000;
		}
		
		public final void setLeftEyeX(int leftEyeX) {
			copyOnWrite();
			this.instance.leftEyeX = leftEyeX;
			this.instance.bitField |= 0x00000001;
		}
		public final void setLeftEyeY(int leftEyeY) {
			copyOnWrite();
			this.instance.leftEyeY = leftEyeY;
			this.instance.bitField |= 0x00000002;
		}
		/**
		 * Bit 0x100 is field 10's bit in every branch that reads or writes midX.
		 */
		public final void setMidX(int midX) {
			copyOnWrite();
			this.instance.midX = midX;
			this.instance.bitField |= 0x00000100;
		}
		public final void setMidY(int midY) {
			copyOnWrite();
			this.instance.midY = midY;
			this.instance.bitField |= 0x00000200;
		}
		public final void setMouthX(int mouthX) {
			copyOnWrite();
			this.instance.mouthX = mouthX;
			this.instance.bitField |= 0x00000010;
		}
		public final void setMouthY(int mouthY) {
			copyOnWrite();
			this.instance.mouthY = mouthY;
			this.instance.bitField |= 0x00000020;
		}
		public final void setRightEyeX(int rightEyeX) {
			copyOnWrite();
			this.instance.rightEyeX = rightEyeX;
			this.instance.bitField |= 0x00000004;
		}
		public final void setRightEyeY(int rightEyeY) {
			copyOnWrite();
			this.instance.rightEyeY = rightEyeY;
			this.instance.bitField |= 0x00000008;
		}
		public final void setEulerY(float eulerY) {
			copyOnWrite();
			this.instance.eulerY = eulerY;
			this.instance.bitField |= 0x00800000;
		}
		public final void setEulerZ(float eulerZ) {
			copyOnWrite();
			this.instance.eulerZ = eulerZ;
			this.instance.bitField |= 0x01000000;
		}
		/**
		 * Stores the reference as given and sets the bit regardless. Pass a non-null Vec2, since
		 * parsing another field 14 into this message calls toBuilder on the stored value.
		 */
		public final void setLeftEye(Vec2 leftEye) {
			copyOnWrite();
			this.instance.leftEye = leftEye;
			this.instance.bitField |= 0x00002000;
		}
		/**
		 * Builds the given builder and delegates, so both overloads store through the same path
		 * and set the same bit.
		 */
		public final void setLeftEye(Vec2.Builder leftEye) {
			setLeftEye(leftEye.build());
		}
		public final void setRightEye(Vec2 rightEye) {
			copyOnWrite();
			this.instance.rightEye = rightEye;
			this.instance.bitField |= 0x00004000;
		}
		public final void setRightEye(Vec2.Builder rightEye) {
			setRightEye(rightEye.build());
		}
		public final void setMouth(Vec2 mouth) {
			copyOnWrite();
			this.instance.mouth = mouth;
			this.instance.bitField |= 0x00008000;
		}
		public final void setMouth(Vec2.Builder mouth) {
			setMouth(mouth.build());
		}
		/**
		 * Same field and bit 0x10000 as the Builder overload above; here the Vec2 is stored as
		 * given.
		 */
		public final void setChin(Vec2 chin) {
			copyOnWrite();
			this.instance.chin = chin;
			this.instance.bitField |= 0x00010000;
		}
		/**
		 * Bit 0x20000 is field 18; like setLeftEye, this stores the reference as given.
		 */
		public final void setLeftEar(Vec2 leftEar) {
			copyOnWrite();
			this.instance.leftEar = leftEar;
			this.instance.bitField |= 0x00020000;
		}
		public final void setRightEar(Vec2 rightEar) {
			copyOnWrite();
			this.instance.rightEar = rightEar;
			this.instance.bitField |= 0x00040000;
		}
		/**
		 * Bit 0x100000 is field 21; writeTo emits it with tag 170, which is 21 << 3 | 2.
		 */
		public final void setTop(Vec2 top) {
			copyOnWrite();
			this.instance.top = top;
			this.instance.bitField |= 0x00100000;
		}
	}
}
