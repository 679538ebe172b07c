package messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Settings2 extends GeneratedMessageLite<Settings2, Settings2.Builder> implements MessageLiteOrBuilder {
	public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
	
	/**
	 * Shared empty message. Every field is zero or null and bitField is 0, so no has-method
	 * reports a value.
	 */
	public static final Settings2 DEFAULT_INSTANCE = new Settings2();
	/**
	 * One presence bit per field, 25 bits in all, from 0x1 to 0x1000000.
	 */
	public int bitField;
	public int mode;
	public int count;
	public int offset;
	public int limit;
	public int index;
	public int size;
	public int level;
	public int step;
	public int interval;
	public int depth;
	public float ratio;
	public int priority;
	public int threshold;
	public Vec2 primaryRange;
	public Vec2 secondaryRange;
	public Vec2 tertiaryRange;
	public Vec2 fallbackRange;
	public Vec2 extraRange;
	public Vec2 blurRange;
	public Vec2 contrastRange;
	public Vec2 gainRange;
	public Vec2 tintRange;
	public Vec2 gammaRange;
	public float scale;
	public float exposure;
	
	public static Builder newBuilder() {
		return Settings2.DEFAULT_INSTANCE.toBuilder();
	}
	
	static {
		// The shared default is frozen once, at class load. Builders start from it and copy before
		// their first write.
		Settings2.DEFAULT_INSTANCE.makeImmutable();
	}
	
	/**
	 * Reports presence, not value: an index explicitly set to 0 still returns true.
	 */
	public final boolean hasIndex() {
		return (bitField & 0x00000010) == 0x00000010;
	}
	public final boolean hasSize() {
		return (bitField & 0x00000020) == 0x00000020;
	}
	/**
	 * Presence comes only from the bit. The extraRange reference itself can still be null when
	 * this returns true.
	 */
	public final boolean hasExtraRange() {
		return (bitField & 0x00020000) == 0x00020000;
	}
	public static Parser<Settings2> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
	public static Settings2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return parser().parseFrom(data);
	}
	public final boolean hasPrimaryRange() {
		return (bitField & 0x00002000) == 0x00002000;
	}
	public final boolean hasSecondaryRange() {
		return (bitField & 0x00004000) == 0x00004000;
	}
	public final boolean hasTertiaryRange() {
		return (bitField & 0x00008000) == 0x00008000;
	}
	public final boolean hasFallbackRange() {
		return (bitField & 0x00010000) == 0x00010000;
	}
	public final boolean hasBlurRange() {
		return (bitField & 0x00040000) == 0x00040000;
	}
	public final boolean hasContrastRange() {
		return (bitField & 0x00080000) == 0x00080000;
	}
	public final boolean hasGainRange() {
		return (bitField & 0x00100000) == 0x00100000;
	}
	public final boolean hasTintRange() {
		return (bitField & 0x00200000) == 0x00200000;
	}
	public final int getMode() {
		return mode;
	}
	public final int getCount() {
		return count;
	}
	public final int getOffset() {
		return offset;
	}
	public final int getLimit() {
		return limit;
	}
	public final int getIndex() {
		return index;
	}
	public final int getSize() {
		return size;
	}
	public final int getLevel() {
		return level;
	}
	public final int getStep() {
		return step;
	}
	public final int getPriority() {
		return priority;
	}
	public final int getThreshold() {
		return threshold;
	}
	public final Vec2 getPrimaryRange() {
		return primaryRange == null ? Vec2.getDefaultInstance() : primaryRange;
	}
	public final Vec2 getSecondaryRange() {
		return secondaryRange == null ? Vec2.getDefaultInstance() : secondaryRange;
	}
	public final Vec2 getTertiaryRange() {
		return tertiaryRange == null ? Vec2.getDefaultInstance() : tertiaryRange;
	}
	public final Vec2 getFallbackRange() {
		return fallbackRange == null ? Vec2.getDefaultInstance() : fallbackRange;
	}
	public final Vec2 getExtraRange() {
		return extraRange == null ? Vec2.getDefaultInstance() : extraRange;
	}
	public final Vec2 getBlurRange() {
		return blurRange == null ? Vec2.getDefaultInstance() : blurRange;
	}
	public final Vec2 getContrastRange() {
		return contrastRange == null ? Vec2.getDefaultInstance() : contrastRange;
	}
	public final Vec2 getGainRange() {
		return gainRange == null ? Vec2.getDefaultInstance() : gainRange;
	}
	public final Vec2 getTintRange() {
		return tintRange == null ? Vec2.getDefaultInstance() : tintRange;
	}
	@Override
	public final int getSerializedSize() {
		// -1 marks a size not yet computed. The cached value holds only while no field changes
		// after the first call; a mutation made through the builder goes to a fresh copy first.
		int memoizedSize = this.memoizedSerializedSize;
		if (memoizedSize != -1) {
			return memoizedSize;
		}
		
		memoizedSize = 0;
		if ((bitField & 0x00000001) == 0x00000001) { // has field 1
			memoizedSize += CodedOutputStream.computeInt32Size(1, mode);
		}
		if ((bitField & 0x00000002) == 0x00000002) { // has field 2
			memoizedSize += CodedOutputStream.computeInt32Size(2, count);
		}
		if ((bitField & 0x00000004) == 0x00000004) { // has field 3
			memoizedSize += CodedOutputStream.computeInt32Size(3, offset);
		}
		if ((bitField & 0x00000008) == 0x00000008) { // has field 4
			memoizedSize += CodedOutputStream.computeInt32Size(4, limit);
		}
		if ((bitField & 0x00000010) == 0x00000010) { // has field 5
			memoizedSize += CodedOutputStream.computeInt32Size(5, index);
		}
		if ((bitField & 0x00000020) == 0x00000020) { // has field 6
			memoizedSize += CodedOutputStream.computeInt32Size(6, size);
		}
		if ((bitField & 0x00000040) == 0x00000040) { // has field 7
			memoizedSize += CodedOutputStream.computeInt32Size(7, level);
		}
		if ((bitField & 0x00000080) == 0x00000080) { // has field 8
			memoizedSize += CodedOutputStream.computeInt32Size(8, step);
		}
		// Presence bits do not follow field numbers: ratio (field 9) uses 0x400, while interval
		// (field 10) and depth (field 11) use 0x100 and 0x200. Any new field must reuse the same
		// mask in size, write, visit, parse and the builder setter.
		if ((bitField & 0x00000400) == 0x00000400) { // has field 9
			memoizedSize += CodedOutputStream.computeFloatSize(9, ratio);
		}
		if ((bitField & 0x00000100) == 0x00000100) { // has field 10
			memoizedSize += CodedOutputStream.computeInt32Size(10, interval);
		}
		if ((bitField & 0x00000200) == 0x00000200) { // has field 11
			memoizedSize += CodedOutputStream.computeInt32Size(11, depth);
		}if ((bitField & 0x00000800) == 0x00000800) { // has field 12
			memoizedSize += CodedOutputStream.computeInt32Size(12, priority);
		}
		if ((bitField & 0x00001000) == 0x00001000) { // has field 13
			memoizedSize += CodedOutputStream.computeInt32Size(13, threshold);
		}
		// A set bit with a null message field still counts as present and is sized as an empty
		// Vec2, matching what writeTo emits.
		if ((bitField & 0x00002000) == 0x00002000) { // has field 14
			memoizedSize += CodedOutputStream.computeMessageSize(14, primaryRange == null ? Vec2.getDefaultInstance() : primaryRange);
		}
		if ((bitField & 0x00004000) == 0x00004000) { // has field 15
			memoizedSize += CodedOutputStream.computeMessageSize(15, secondaryRange == null ? Vec2.getDefaultInstance() : secondaryRange);
		}
		if ((bitField & 0x00008000) == 0x00008000) { // has field 16
			memoizedSize += CodedOutputStream.computeMessageSize(16, tertiaryRange == null ? Vec2.getDefaultInstance() : tertiaryRange);
		}
		if ((bitField & 0x00010000) == 0x00010000) { // has field 17
			memoizedSize += CodedOutputStream.computeMessageSize(17, fallbackRange == null ? Vec2.getDefaultInstance() : fallbackRange);
		}
		if ((bitField & 0x00020000) == 0x00020000) { // has field 18
			memoizedSize += CodedOutputStream.computeMessageSize(18, extraRange == null ? Vec2.getDefaultInstance() : extraRange);
		}
		if ((bitField & 0x00040000) == 0x00040000) { // has field 19
			memoizedSize += CodedOutputStream.computeMessageSize(19, blurRange == null ? Vec2.getDefaultInstance() : blurRange);
		}
		if ((bitField & 0x00080000) == 0x00080000) { // has field 20
			memoizedSize += CodedOutputStream.computeMessageSize(20, contrastRange == null ? Vec2.getDefaultInstance() : contrastRange);
		}
		if ((bitField & 0x00100000) == 0x00100000) { // has field 21
			memoizedSize += CodedOutputStream.computeMessageSize(21, gainRange == null ? Vec2.getDefaultInstance() : gainRange);
		}
		if ((bitField & 0x00200000) == 0x00200000) { // has field 22
			memoizedSize += CodedOutputStream.computeMessageSize(22, tintRange == null ? Vec2.getDefaultInstance() : tintRange);
		}
		if ((bitField & 0x00400000) == 0x00400000) { // has field 23
			memoizedSize += CodedOutputStream.computeMessageSize(23, gammaRange == null ? Vec2.getDefaultInstance() : gammaRange);
		}
		if ((bitField & 0x00800000) == 0x00800000) { // has field 24
			memoizedSize += CodedOutputStream.computeFloatSize(24, scale);
		}
		if ((bitField & 0x01000000) == 0x01000000) { // has field 25
			memoizedSize += CodedOutputStream.computeFloatSize(25, exposure);
		}
		
		// Unknown fields kept from parsing are added last, in the same order writeTo appends them.
		memoizedSize += unknownFields.getSerializedSize();
		return (this.memoizedSerializedSize = memoizedSize);
	}
	
	@Override
	public final void writeTo(final CodedOutputStream output) throws IOException {
		// Fields are written in ascending field number, each only when its presence bit is set. A
		// set field holding zero is still emitted, which an unset field never is.
		if ((bitField & 0x00000001) == 0x00000001) { // has field 1
			output.writeInt32(1, mode);
		}
		if ((bitField & 0x00000002) == 0x00000002) { //has field 2
			output.writeInt32(2, count);
		}
		if ((bitField & 0x00000004) == 0x00000004) { //has field 3
			output.writeInt32(3, offset);
		}
		if ((bitField & 0x00000008) == 0x00000008) { //has field 4
			output.writeInt32(4, limit);
		}
		if ((bitField & 0x00000010) == 0x00000010) { //has field 5
			output.writeInt32(5, index);
		}
		if ((bitField & 0x00000020) == 0x00000020) { //has field 6
			output.writeInt32(6, size);
		}
		if ((bitField & 0x00000040) == 0x00000040) { //has field 7
			output.writeInt32(7, level);
		}
		if ((bitField & 0x00000080) == 0x00000080) { //has field 8
			output.writeInt32(8, step);
		}
		if ((bitField & 0x00000400) == 0x00000400) { //has field 9
			output.writeFloat(9, ratio);
		}
		if ((bitField & 0x00000100) == 0x00000100) { //has field 10
			output.writeInt32(10, interval);
		}
		if ((bitField & 0x00000200) == 0x00000200) { //has field 11
			output.writeInt32(11, depth);
		}
		if ((bitField & 0x00000800) == 0x00000800) { //has field 12
			output.writeInt32(12, priority);
		}
		if ((bitField & 0x00001000) == 0x00001000) { //has field 13
			output.writeInt32(13, threshold);
		}
		if ((bitField & 0x00002000) == 0x00002000) { //has field 14
			output.writeMessage(14, primaryRange == null ? Vec2.getDefaultInstance() : primaryRange);
		}
		if ((bitField & 0x00004000) == 0x00004000) { //has field 15
			output.writeMessage(15, secondaryRange == null ? Vec2.getDefaultInstance() : secondaryRange);
		}
		if ((bitField & 0x00008000) == 0x00008000) { //has field 16
			output.writeMessage(16, tertiaryRange == null ? Vec2.getDefaultInstance() : tertiaryRange);
		}
		if ((bitField & 0x00010000) == 0x00010000) { //has field 17
			output.writeMessage(17, fallbackRange == null ? Vec2.getDefaultInstance() : fallbackRange);
		}
		if ((bitField & 0x00020000) == 0x00020000) { //has field 18
			output.writeMessage(18, extraRange == null ? Vec2.getDefaultInstance() : extraRange);
		}
		if ((bitField & 0x00040000) == 0x00040000) { //has field 19
			output.writeMessage(19, blurRange == null ? Vec2.getDefaultInstance() : blurRange);
		}
		if ((bitField & 0x00080000) == 0x00080000) { //has field 20
			output.writeMessage(20, contrastRange == null ? Vec2.getDefaultInstance() : contrastRange);
		}
		if ((bitField & 0x00100000) == 0x00100000) { //has field 21
			output.writeMessage(21, gainRange == null ? Vec2.getDefaultInstance() : gainRange);
		}
		if ((bitField & 0x00200000) == 0x00200000) { //has field 22
			output.writeMessage(22, tintRange == null ? Vec2.getDefaultInstance() : tintRange);
		}
		if ((bitField & 0x00400000) == 0x00400000) { //has field 23
			output.writeMessage(23, gammaRange == null ? Vec2.getDefaultInstance() : gammaRange);
		}
		if ((bitField & 0x00800000) == 0x00800000) { // has field 24
			output.writeFloat(24, scale);
		}
		if ((bitField & 0x01000000) == 0x01000000) { // has field 25
			output.writeFloat(25, exposure);
		}
		unknownFields.writeTo(output);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE:
				return new Settings2();
			case NEW_BUILDER:
				return new Settings2.Builder();
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case VISIT: {
				final GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
				final Settings2 other = (Settings2)arg1;
				final boolean hasMode = (bitField & 0x00000001) == 0x00000001;
				mode = visitor.visitInt(hasMode, mode, (other.bitField & 0x00000001) == 0x00000001, other.mode);
				final boolean hasCount = (bitField & 0x00000002) == 0x00000002;
				count = visitor.visitInt(hasCount, count, (other.bitField & 0x00000002) == 0x00000002, other.count);
				final boolean hasOffset = (bitField & 0x00000004) == 0x00000004;
				offset = visitor.visitInt(hasOffset, offset, (other.bitField & 0x00000004) == 0x00000004, other.offset);
				final boolean hasLimit = (bitField & 0x00000008) == 0x00000008;
				limit = visitor.visitInt(hasLimit, limit, (other.bitField & 0x00000008) == 0x00000008, other.limit);
				final boolean hasIndex = hasIndex();
				index = visitor.visitInt(hasIndex, index, other.hasIndex(), other.index);
				final boolean hasSize = hasSize();
				size = visitor.visitInt(hasSize, size, other.hasSize(), other.size);
				final boolean hasLevel = (bitField & 0x00000040) == 0x00000040;
				level = visitor.visitInt(hasLevel, level, (other.bitField & 0x00000040) == 0x00000040, other.level);
				final boolean hasStep = (bitField & 0x00000080) == 0x00000080;
				step = visitor.visitInt(hasStep, step, (other.bitField & 0x00000080) == 0x00000080, other.step);
				final boolean hasInterval = (bitField & 0x00000100) == 0x00000100;
				interval = visitor.visitInt(hasInterval, interval, (other.bitField & 0x00000100) == 0x00000100, other.interval);
				final boolean hasDepth = (bitField & 0x00000200) == 0x00000200;
				depth = visitor.visitInt(hasDepth, depth, (other.bitField & 0x00000200) == 0x00000200, other.depth);
				ratio = visitor.visitFloat((bitField & 0x00000400) == 0x00000400, ratio, (other.bitField & 0x00000400) == 0x00000400, other.ratio);
				final boolean hasPriority = (bitField & 0x00000800) == 0x00000800;
				priority = visitor.visitInt(hasPriority, priority, (other.bitField & 0x00000800) == 0x00000800, other.priority);
				final boolean hasThreshold = (bitField & 0x00001000) == 0x00001000;
				threshold = visitor.visitInt(hasThreshold, threshold, (other.bitField & 0x00001000) == 0x00001000, other.threshold);
				// Message fields are visited by reference with no presence flag, so their bits are
				// handled only by the OR above.
				primaryRange = visitor.visitMessage(primaryRange, other.primaryRange);
				secondaryRange = visitor.visitMessage(secondaryRange, other.secondaryRange);
				tertiaryRange = visitor.visitMessage(tertiaryRange, other.tertiaryRange);
				fallbackRange = visitor.visitMessage(fallbackRange, other.fallbackRange);
				extraRange = visitor.visitMessage(extraRange, other.extraRange);
				blurRange = visitor.visitMessage(blurRange, other.blurRange);
				contrastRange = visitor.visitMessage(contrastRange, other.contrastRange);
				gainRange = visitor.visitMessage(gainRange, other.gainRange);
				tintRange = visitor.visitMessage(tintRange, other.tintRange);
				gammaRange = visitor.visitMessage(gammaRange, other.gammaRange);
				scale = visitor.visitFloat((bitField & 0x00800000) == 0x00800000, scale, (other.bitField & 0x00800000) == 0x00800000, other.scale);
				exposure = visitor.visitFloat((bitField & 0x01000000) == 0x01000000, exposure, (other.bitField & 0x01000000) == 0x01000000, other.exposure);
				// Presence bits are OR-ed in only for a merge. Other visitors, such as equality
				// checks, leave this instance's bits untouched.
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					this.bitField |= other.bitField;
				}
				return this;
			}
			case MERGE_FROM_STREAM: {
				boolean done = false;
				final CodedInputStream input = ((CodedInputStream)arg0);
				final ExtensionRegistryLite extensionRegistry = ((ExtensionRegistryLite)arg1);
				while (!done) {
					try {
						final int nextTag = input.readTag();
						switch (nextTag) {
							default:
								// parseUnknownField keeps unrecognised tags in unknownFields, so
								// writeTo can emit them again. A false return, such as for an
								// end-group tag, stops parsing.
								if (!parseUnknownField(nextTag, input)) {
									done = true;
								}
								break;
							// A tag of 0 means the end of input was reached, which ends the loop
							// normally.
							case 0:
								done = true;
								break;
							case 8:
								bitField |= 0x00000001;
								mode = input.readInt32();
								break;
							case 16:
								bitField |= 0x00000002;
								count = input.readInt32();
								break;
							case 24:
								bitField |= 0x00000004;
								offset = input.readInt32();
								break;
							case 32:
								bitField |= 0x00000008;
								limit = input.readInt32();
								break;
							case 40:
								bitField |= 0x00000010;
								index = input.readInt32();
								break;
							case 48:
								bitField |= 0x00000020;
								size = input.readInt32();
								break;
							case 56:
								bitField |= 0x00000040;
								level = input.readInt32();
								break;
							case 64:
								bitField |= 0x00000080;
								step = input.readInt32();
								break;
							// Tag 77 is field 9 with wire type 5, since 9 << 3 | 5 = 77, so ratio
							// is read as a 4-byte little-endian float rather than a varint. Varint
							// fields use wire type 0, so field 1 gives tag 8.
							case 77:
								bitField |= 0x00000400;
								ratio = input.readFloat();
								break;
							case 80:
								bitField |= 0x00000100;
								interval = input.readInt32();
								break;
							case 88:
								bitField |= 0x00000200;
								depth = input.readInt32();
								break;	
							case 96:
								bitField |= 0x00000800;
								priority = input.readInt32();
								break;
							case 104:
								bitField |= 0x00001000;
								threshold = input.readInt32();
								break;
							// Tag 114 is field 14 with wire type 2 (14 << 3 | 2), a
							// length-delimited nested Vec2. When the field was already present,
							// the old value is turned into a builder first so that a repeated
							// occurrence merges into it instead of replacing it.
							case 114:
								// This dereferences primaryRange whenever bit 0x2000 is set, so
								// the bit and a non-null field have to be kept together.
								Vec2.Builder subBuilder = (bitField & 0x00002000) == 0x00002000 ? primaryRange.toBuilder() : null;
								primaryRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(primaryRange);
									primaryRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00002000;
								break;
							case 122:
								subBuilder = (bitField & 0x00004000) == 0x00004000 ? secondaryRange.toBuilder() : null;
								secondaryRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(secondaryRange);
									secondaryRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00004000;
								break;
							case 130:
								subBuilder = (bitField & 0x00008000) == 0x00008000 ? tertiaryRange.toBuilder() : null;
								tertiaryRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(tertiaryRange);
									tertiaryRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00008000;
								break;
							case 138:
								subBuilder = (bitField & 0x00010000) == 0x00010000 ? fallbackRange.toBuilder() : null;
								fallbackRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(fallbackRange);
									fallbackRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00010000;
								break;
							case 146:
								subBuilder = (bitField & 0x00020000) == 0x00020000 ? extraRange.toBuilder() : null;
								extraRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(extraRange);
									extraRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00020000;
								break;
							case 154:
								subBuilder = (bitField & 0x00040000) == 0x00040000 ? blurRange.toBuilder() : null;
								blurRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(blurRange);
									blurRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00040000;
								break;
							case 162:
								subBuilder = (bitField & 0x00080000) == 0x00080000 ? contrastRange.toBuilder() : null;
								contrastRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(contrastRange);
									contrastRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00080000;
								break;
							case 170:
								subBuilder = (bitField & 0x00100000) == 0x00100000 ? gainRange.toBuilder() : null;
								gainRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(gainRange);
									gainRange = (Vec2)subBuilder.buildPartial();
								}
								this.bitField |= 0x00100000;
								break;
							case 178:
								subBuilder = (bitField & 0x00200000) == 0x00200000 ? tintRange.toBuilder() : null;
								tintRange = input.readMessage(Vec2.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(tintRange);
									tintRange = (Vec2)subBuilder.buildPartial();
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
							// Tags 197 and 205 are fields 24 and 25 with wire type 5 (24 << 3 | 5
							// = 197, 25 << 3 | 5 = 205). They need two varint bytes on the wire,
							// but the switch sees only the decoded int.
							case 197:
								bitField |= 0x00800000;
								scale = input.readFloat();
								break;
							case 205:
								bitField |= 0x01000000;
								exposure = input.readFloat();
								break;
						}
					} catch (InvalidProtocolBufferException e) {
						e.setUnfinishedMessage(this);
						throw new RuntimeException(e);
					} catch (IOException e) {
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
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Double-checked lazy creation. The volatile field makes sure other threads see a
				// fully built parser, and at most one instance is kept.
				if (parser == null) {
					synchronized(Settings2.class) {
						if (parser == null) {
							parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
						}
					}
				}
				return parser;
			}
			case MAKE_IMMUTABLE:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * The builder edits a private copy of Settings2 and starts from DEFAULT_INSTANCE.
	 * contrastRange and gammaRange have no setter; they can be filled only by parsing or merging.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<Settings2, Settings2.Builder> implements MessageLiteOrBuilder {
		public Builder() {
			super(Settings2.DEFAULT_INSTANCE);
		}
		
		/**
		 * Every setter copies the instance before changing it, so messages already built from this
		 * builder are never altered. Each one sets the value and its presence bit together.
		 */
		public final void setPriority(int priority) {
			copyOnWrite();
			this.instance.priority = priority;
			this.instance.bitField |= 0x00000800;
		}
		
		/**
		 * The nested builder is built at the time of the call. Later changes to that builder do
		 * not reach this message.
		 */
		public final void setFallbackRange(Vec2.Builder fallbackRange) {
			copyOnWrite();
			this.instance.fallbackRange = fallbackRange.build();
			this.instance.bitField |= 0x00010000;
		}
		
		public final void setLevel(int level) {
			copyOnWrite();
			this.instance.level = level;
			this.instance.bitField |= 0x00000040;
		}
		
		public final void setStep(int step) {
			copyOnWrite();
			this.instance.step = step;
			this.instance.bitField |= 0x00000080;
		}
		
		public final void setTintRange(Vec2.Builder tintRange) {
			copyOnWrite();
			this.instance.tintRange = tintRange.build();
			this.instance.bitField |= 0x00200000;
		}
		
		public final void setRatio(float ratio) {
			copyOnWrite();
			this.instance.ratio = ratio;
			this.instance.bitField |= 0x00000400;
		}
		
		public final void setThreshold(int threshold) {
			copyOnWrite();
			this.instance.threshold = threshold;
			this.instance.bitField |= 0x00001000;
		}
		
		public final void setMode(int mode) {
			copyOnWrite();
			this.instance.mode = mode;
			this.instance.bitField |= 0x00000001;
		}
		public final void setCount(int count) {
			copyOnWrite();
			this.instance.count = count;
			this.instance.bitField |= 0x00000002;
		}
		public final void setInterval(int interval) {
			copyOnWrite();
			this.instance.interval = interval;
			this.instance.bitField |= 0x00000100;
		}
		public final void setDepth(int depth) {
			copyOnWrite();
			this.instance.depth = depth;
			this.instance.bitField |= 0x00000200;
		}
		public final void setIndex(int index) {
			copyOnWrite();
			this.instance.index = index;
			this.instance.bitField |= 0x00000010;
		}
		public final void setSize(int size) {
			copyOnWrite();
			this.instance.size = size;
			this.instance.bitField |= 0x00000020;
		}
		public final void setOffset(int offset) {
			copyOnWrite();
			this.instance.offset = offset;
			this.instance.bitField |= 0x00000004;
		}
		public final void setLimit(int limit) {
			copyOnWrite();
			this.instance.limit = limit;
			this.instance.bitField |= 0x00000008;
		}
		public final void setScale(float scale) {
			copyOnWrite();
			this.instance.scale = scale;
			this.instance.bitField |= 0x00800000;
		}
		public final void setExposure(float exposure) {
			copyOnWrite();
			this.instance.exposure = exposure;
			this.instance.bitField |= 0x01000000;
		}
		public final void setPrimaryRange(Vec2 primaryRange) {
			copyOnWrite();
			this.instance.primaryRange = primaryRange;
			this.instance.bitField |= 0x00002000;
		}
		public final void setPrimaryRange(Vec2.Builder primaryRange) {
			setPrimaryRange(primaryRange.build());
		}
		public final void setSecondaryRange(Vec2 secondaryRange) {
			copyOnWrite();
			this.instance.secondaryRange = secondaryRange;
			this.instance.bitField |= 0x00004000;
		}
		public final void setSecondaryRange(Vec2.Builder secondaryRange) {
			setSecondaryRange(secondaryRange.build());
		}
		public final void setTertiaryRange(Vec2 tertiaryRange) {
			copyOnWrite();
			this.instance.tertiaryRange = tertiaryRange;
			this.instance.bitField |= 0x00008000;
		}
		public final void setTertiaryRange(Vec2.Builder tertiaryRange) {
			setTertiaryRange(tertiaryRange.build());
		}
		public final void setFallbackRange(Vec2 fallbackRange) {
			copyOnWrite();
			this.instance.fallbackRange = fallbackRange;
			this.instance.bitField |= 0x00010000;
		}
		public final void setExtraRange(Vec2 extraRange) {
			copyOnWrite();
			this.instance.extraRange = extraRange;
			this.instance.bitField |= 0x00020000;
		}
		public final void setBlurRange(Vec2 blurRange) {
			copyOnWrite();
			this.instance.blurRange = blurRange;
			this.instance.bitField |= 0x00040000;
		}
		public final void setGainRange(Vec2 gainRange) {
			copyOnWrite();
			this.instance.gainRange = gainRange;
			this.instance.bitField |= 0x00100000;
		}
	}
}
