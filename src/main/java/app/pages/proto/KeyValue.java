/*
 * Holds a key and a value string as a protobuf lite message, where a string counts as present only
 * when it is non-empty. writeTo and getSerializedSize emit each non-empty string as a
 * length-delimited field. Parsing reads the strings back with UTF-8 checks and drops anything
 * unrecognised. dynamicMethod answers the runtime's create, merge, parse and freeze requests, and
 * the frozen default instance seeds builders and the cached parser.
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

public final class KeyValue extends GeneratedMessageLite<KeyValue, KeyValue.KeyValueBuilder> implements MessageLiteOrBuilder {
	/**
	 * Empty means unset: an empty key is not written, and a merge never replaces a key with an
	 * empty one.
	 */
	public String key_ = "";

	public String getKey() {
		return key_;
	}

	public String value_ = "";

	public String getValue() {
		return value_;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Example: key "k" with an empty value writes three bytes, namely tag 10, length 1 and the
		// single character.
		if (!key_.isEmpty()) {
			output.writeString(1, getKey());
		}
		if (!value_.isEmpty()) {
			output.writeString(2, getValue());
		}
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (!key_.isEmpty()) {
			size += CodedOutputStream.computeStringSize(1, getKey());
		}
		if (!value_.isEmpty()) {
			size += CodedOutputStream.computeStringSize(2, getValue());
		}
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE: {
			return new KeyValue();
		}
		case IS_INITIALIZED: {
			return getDefault();
		}
		case MAKE_IMMUTABLE: {
			return null;
		}
		case NEW_BUILDER: {
			return new KeyValueBuilder();
		}
		case VISIT: {
			var visitor = (GeneratedMessageLite.Visitor) arg0;
			var other = (KeyValue) arg1;
			// With the merge visitor, each string is taken from other when other's is non-empty
			// and kept otherwise, so merging {key "a"} with {value "b"} yields key "a" and value
			// "b".
			key_ = visitor.visitString(!key_.isEmpty(), key_, !other.key_.isEmpty(), other.key_);
			value_ = visitor.visitString(!value_.isEmpty(), value_, !other.value_.isEmpty(), other.value_);
			return this; 
		}
		case MERGE_FROM_STREAM: {
			var input = (CodedInputStream) arg0;
			var extensionRegistry = (ExtensionRegistryLite) arg1;
			boolean done = false;
			while (!done) {
				try {
					// Tag 10 is field 1 (key) and tag 18 is field 2 (value), both
					// length-delimited.
					int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					case 10: {
						String s = input.readStringRequireUtf8();
						key_ = s;
						break;
					}

					case 18: {
						String s = input.readStringRequireUtf8();
						value_ = s;
						break;
					}

					default: {
						// Unrecognised fields are skipped and lost; a false return, as for an
						// end-group tag, ends parsing.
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
			// Only one parser is created per class, under the class lock, and later calls read the
			// volatile field without locking.
			if (cachedParser == null) {
				synchronized (KeyValue.class) {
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

	public static volatile Parser<KeyValue> cachedParser;

	public static final KeyValue defaultInstance;

	static {
		defaultInstance = new KeyValue();
		defaultInstance.makeImmutable();
	}

	public static KeyValue getDefault() {
		return defaultInstance;
	}

	public static KeyValue getDefaultInstance() {
		return defaultInstance;
	}

	public static Parser<KeyValue> parser() {
		return getDefault().getParserForType();
	}

	public static final class KeyValueBuilder
	extends GeneratedMessageLite.Builder<KeyValue, KeyValueBuilder> implements MessageLiteOrBuilder {
		public KeyValueBuilder() {
			super(KeyValue.getDefault());
		}

	}

}
