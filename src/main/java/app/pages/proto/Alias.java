/*
 * Holds two optional strings, an alias and a name, as a protobuf lite message whose presence is
 * tracked by bits in bitField0_ rather than by emptiness. The setters and the builder set a
 * presence bit together with its value. writeTo and getSerializedSize emit only fields whose bit
 * is set, then any unknown fields kept from parsing. dynamicMethod is where the protobuf runtime
 * creates, merges, parses and freezes instances, and the frozen default instance seeds builders
 * and the shared parser.
 */
package app.pages.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Alias extends GeneratedMessageLite<Alias, Alias.AliasBuilder> implements MessageLiteOrBuilder {

	// bit 1: alias set, bit 2: name set
	public int bitField0_;
	public String alias_ = "";

	public String alias() {
		return alias_;
	}

	public String name_ = "";

	public String name() {
		return name_;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {

		// Presence, not emptiness, decides output: an alias set to "" still has bit 1 and is
		// written as tag 10 with length 0, which is two bytes.
		if ((bitField0_ & 1) == 1) {
			output.writeString(1, alias());
		}
		if ((bitField0_ & 2) == 2) {
			output.writeString(2, name());
		}
		// Fields stored by parseUnknownField while parsing are written after the known ones, so
		// unrecognised input survives a round trip.
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		// The cached total is reused unless it is -1, meaning not yet computed. Each string costs
		// one tag byte, a length varint and its UTF-8 bytes, so an alias of "ab" alone gives 1 + 1
		// + 2 = 4.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if ((bitField0_ & 1) == 1) {
			size += CodedOutputStream.computeStringSize(1, alias());
		}
		if ((bitField0_ & 2) == 2) {
			size += CodedOutputStream.computeStringSize(2, name());
		}
		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE: {
			return new Alias();
		}
		case IS_INITIALIZED: {
			return getDefault();
		}
		case MAKE_IMMUTABLE: {
			return null;
		}
		case NEW_BUILDER: {
			return new AliasBuilder();
		}
		case VISIT: {
			var visitor = (GeneratedMessageLite.Visitor) arg0;
			var other = (Alias) arg1;
			// The presence flags come from the bits, so a merge takes the other message's value
			// only when its bit is set, even if that value is empty.
			alias_ = visitor.visitString(hasAlias(), alias_, other.hasAlias(), other.alias_);
			name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
			// presence bits are only combined when merging another message in
			if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
				bitField0_ |= other.bitField0_;
			}
			return this;
		}
		case MERGE_FROM_STREAM: {
			var input = (CodedInputStream) arg0;
			var extensionRegistry = (ExtensionRegistryLite) arg1;
			boolean done = false;
			while (!done) {
				try {
					// A tag is the field number times eight plus the wire type: 10 is field 1 and
					// 18 is field 2, both length-delimited, and 0 marks the end of input.
					int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					case 10: {
						String s = input.readString();
						bitField0_ |= 1;
						alias_ = s;
						break;
					}

					case 18: {
						String s = input.readString();
						bitField0_ |= 2;
						name_ = s;
						break;
					}

					default: {
						// Unrecognised tags are kept in unknownFields for writeTo; a false return,
						// as for an end-group tag, stops the loop.
						if (!parseUnknownField(tag, input)) {
							done = true;
						}
						break;
					}
					}
				} catch (InvalidProtocolBufferException e) {
					throw new RuntimeException(e.setUnfinishedMessage(this));
				} catch (IOException e) {
					throw new RuntimeException(
					new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
				}
			}

		}

		case GET_DEFAULT_INSTANCE: {
			return getDefault();
		}

		case GET_PARSER: {
			// Double-checked locking on the volatile field builds one parser per class from the
			// default instance, even when several threads ask at once.
			if (cachedParser == null) {
				synchronized (Alias.class) {
					if (cachedParser == null) {
						cachedParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(getDefault());
					}
				}
			}
			return cachedParser;
		}

		default:
			throw new UnsupportedOperationException();
		}

	}

	public static volatile Parser<Alias> cachedParser;

	public static final Alias defaultInstance;

	static {
		defaultInstance = new Alias();
		defaultInstance.makeImmutable();
	}

	public static void setAliasFor(Alias message, String value) {
		message.setAlias(value);
	}

	public static void setNameFor(Alias message, String value) {
		message.setName(value);
	}

	public static Alias getDefault() {
		return defaultInstance;
	}

	public static Alias getDefaultInstance() {
		return defaultInstance;
	}

	public static AliasBuilder newBuilder() {
		// The builder starts from the frozen default and copies it on its first write, so setting
		// values leaves defaultInstance unchanged.
		return defaultInstance.toBuilder();
	}

	public static Parser<Alias> parser() {
		return getDefault().getParserForType();
	}

	public static final class AliasBuilder extends GeneratedMessageLite.Builder<Alias, AliasBuilder>
	implements MessageLiteOrBuilder {
		public AliasBuilder() {
			super(Alias.getDefault());
		}

		public AliasBuilder setName(final String value) {
			copyOnWrite();
			Alias.setNameFor(instance, value);
			return this;
		}

		public AliasBuilder setAlias(final String value) {
			copyOnWrite();
			Alias.setAliasFor(instance, value);
			return this;
		}
	}

	public boolean hasAlias() {
		return (bitField0_ & 1) == 1;
	}

	public boolean hasName() {
		return (bitField0_ & 2) == 2;
	}

	public final void setAlias(String value) {
		// A null is rejected before anything changes, so the presence bit and the field keep their
		// old values.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		alias_ = value;
	}

	public final void setName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 2;
		name_ = value;
	}
}
