/*
 * Describes a rule as a protobuf lite message made of two KeyValue sub-messages, a title, a
 * PageRef, a PageName and a description. Sub-message fields use null for unset; their getters
 * return a default instance instead, while writeTo and getSerializedSize test the raw fields, so
 * unset parts cost no bytes. Parsing accepts fields in any order, and a sub-message that appears
 * more than once is merged into the earlier one rather than replaced. dynamicMethod is the
 * runtime's single entry point for create, merge, parse and freeze.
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

public final class Rule extends GeneratedMessageLite<Rule, Rule.RuleBuilder> implements MessageLiteOrBuilder {
	/**
	 * Null when unset; primary() never returns null, so use hasPrimary() to tell an absent value
	 * from an empty one.
	 */
	public KeyValue primary_;

	public KeyValue primary() {
		var ref = primary_;
		return ref == null ? KeyValue.getDefaultInstance() : ref;
	}

	public boolean hasPrimary() {
		return primary_ != null;
	}

	public KeyValue secondary_;

	public KeyValue secondary() {
		var ref = secondary_;
		return ref == null ? KeyValue.getDefaultInstance() : ref;
	}

	public boolean hasSecondary() {
		return secondary_ != null;
	}

	public String title_ = "";

	public String title() {
		return title_;
	}

	/**
	 * There is no has-method for this field; getExtra() substitutes PageRef.getDefault() when it
	 * is null, so callers cannot see whether it was set.
	 */
	public PageRef extra_;

	public PageRef getExtra() {
		var ref = extra_;
		return ref == null ? PageRef.getDefault() : ref;
	}

	public PageName meta_;

	public PageName meta() {
		var ref = meta_;
		return ref == null ? PageName.getDefault() : ref;
	}

	public boolean hasMeta() {
		return meta_ != null;
	}

	public String description_ = "";

	public String description() {
		return description_;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Tests the field, not the getter: a primary_ holding an empty KeyValue is written as tag
		// 10 with length 0, two bytes, while null writes nothing.
		if (primary_ != null) {
			output.writeMessage(1, primary());
		}
		if (secondary_ != null) {
			output.writeMessage(2, secondary());
		}
		if (!title_.isEmpty()) {
			output.writeString(3, title());
		}
		if (extra_ != null) {
			output.writeMessage(4, getExtra());
		}
		if (meta_ != null) {
			output.writeMessage(5, meta());
		}
		if (!description().isEmpty()) {
			output.writeString(6, description());
		}
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (primary_ != null) {
			size += CodedOutputStream.computeMessageSize(1, primary());
		}
		if (secondary_ != null) {
			size += CodedOutputStream.computeMessageSize(2, secondary());
		}
		if (!title_.isEmpty()) {
			size += CodedOutputStream.computeStringSize(3, title());
		}
		if (extra_ != null) {
			size += CodedOutputStream.computeMessageSize(4, getExtra());
		}
		if (meta_ != null) {
			size += CodedOutputStream.computeMessageSize(5, meta());
		}
		if (!description().isEmpty()) {
			size += CodedOutputStream.computeStringSize(6, description());
		}
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE: {
			return new Rule();
		}
		case IS_INITIALIZED: {
			return getDefault();
		}
		case MAKE_IMMUTABLE: {
			return null;
		}
		case NEW_BUILDER: {
			return new RuleBuilder();
		}
		case VISIT: {
			var visitor = (GeneratedMessageLite.Visitor) arg0;
			var other = (Rule) arg1;
			// With the merge visitor, visitMessage merges other's sub-message into this one when
			// both exist and otherwise takes whichever is non-null; two nulls stay null.
			primary_ = visitor.visitMessage(primary_, other.primary_);
			secondary_ = visitor.visitMessage(secondary_, other.secondary_);
			title_ = visitor.visitString(!title_.isEmpty(), title_, !other.title_.isEmpty(), other.title_);
			extra_ = visitor.visitMessage(extra_, other.extra_);
			meta_ = visitor.visitMessage(meta_, other.meta_);
			description_ = visitor.visitString(!description_.isEmpty(), description_, !other.description_.isEmpty(), other.description_);
			return this; 
		}
		case MERGE_FROM_STREAM: {
			var input = (CodedInputStream) arg0;
			var extensionRegistry = (ExtensionRegistryLite) arg1;
			boolean done = false;
			while (!done) {
				try {
					// Tags 10, 18, 34 and 42 carry the sub-messages for fields 1, 2, 4 and 5, and
					// tags 26 and 50 carry the title and description; each is length-delimited
					// (field times eight plus 2).
					int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					case 10: {
						// an already present sub-message is merged with the parsed one
						KeyValue.KeyValueBuilder subBuilder = null;
						if (primary_ != null) {
							subBuilder = primary_.toBuilder();
						}
						// The new occurrence is parsed on its own, then merged over the earlier
						// one: if the first had key "a" and the second only value "b", primary_
						// ends with key "a" and value "b".
						primary_ = input.readMessage(KeyValue.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(primary_);
							// buildPartial returns the merged message without checking
							// initialization.
							primary_ = subBuilder.buildPartial();
						}
						break;
					}

					case 18: {
						KeyValue.KeyValueBuilder subBuilder = null;
						if (secondary_ != null) {
							subBuilder = secondary_.toBuilder();
						}
						secondary_ = input.readMessage(KeyValue.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(secondary_);
							secondary_ = subBuilder.buildPartial();
						}
						break;
					}

					case 26: {
						// The title must be valid UTF-8, and a later tag 26 replaces an earlier
						// one, unlike the sub-message fields.
						String s = input.readStringRequireUtf8();
						title_ = s;
						break;
					}

					case 34: {
						PageRef.PageRefBuilder subBuilder = null;
						if (extra_ != null) {
							subBuilder = extra_.toBuilder();
						}
						// Parsed with PageRef's own parser, then merged over any earlier value in
						// the same way as field 1.
						extra_ = input.readMessage(PageRef.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(extra_);
							extra_ = subBuilder.buildPartial();
						}
						break;
					}

					case 42: {
						PageName.PageNameBuilder subBuilder = null;
						if (meta_ != null) {
							subBuilder = meta_.toBuilder();
						}
						meta_ = input.readMessage(PageName.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(meta_);
							meta_ = subBuilder.buildPartial();
						}
						break;
					}

					case 50: {
						String s = input.readStringRequireUtf8();
						description_ = s;
						break;
					}

					default: {
						// Unknown fields are discarded, and an end-group tag stops the loop.
						if (!input.skipField(tag)) {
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
			if (cachedParser == null) {
				synchronized (Rule.class) {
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

	public static volatile Parser<Rule> cachedParser;

	public static final Rule defaultInstance;

	static {
		// Created and frozen at class load; getDefault, getDefaultInstance, new builders and the
		// cached parser all start from this one object.
		defaultInstance = new Rule();
		defaultInstance.makeImmutable();
	}

	public static Rule getDefault() {
		return defaultInstance;
	}

	public static Rule getDefaultInstance() {
		return defaultInstance;
	}

	public static Parser<Rule> parser() {
		return getDefault().getParserForType();
	}

	public static final class RuleBuilder extends GeneratedMessageLite.Builder<Rule, RuleBuilder>
	implements MessageLiteOrBuilder {
		public RuleBuilder() {
			super(Rule.getDefault());
		}
	}
}
