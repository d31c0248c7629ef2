/*
 * A protobuf-lite message with no declared fields. Parsing keeps every field as an unknown field,
 * and writeTo and getSerializedSize emit and measure only those, so a parse then re-serialize
 * keeps its fields. dynamicMethod is the dispatcher that GeneratedMessageLite calls to create
 * instances and builders, merge from a stream, and give the default instance and parser. One
 * immutable default instance is built when the class loads, and the parser is created lazily from
 * it.
 */
package app.pages.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * One entry of Event.items (field 1 of Event). The code reads no field of it, so it declares none:
 * every field it is parsed with is kept as an unknown field and written back unchanged.
 */
public final class EventItem extends GeneratedMessageLite<EventItem, EventItem.EventItemBuilder> implements MessageLiteOrBuilder {

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		// Memoized: -1 means not yet computed, so the size is worked out once and reused.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;
		size = unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE:
			return new EventItem();
		case IS_INITIALIZED:
			return getDefault();
		case MAKE_IMMUTABLE:
			return null;
		case NEW_BUILDER:
			return new EventItemBuilder();
		case VISIT: {
			var visitor = (GeneratedMessageLite.Visitor) arg0;
			var other = (EventItem) arg1;
			return this;
		}
		case MERGE_FROM_STREAM: {
			var input = (CodedInputStream) arg0;
			boolean done = false;
			while (!done) {
				try {
					int tag = input.readTag();
					// Tag 0 marks the end of input. parseUnknownField returns false on an
					// end-group tag, which also stops the loop.
					if (tag == 0 || !parseUnknownField(tag, input)) {
						done = true;
					}
				} catch (InvalidProtocolBufferException e) {
					// Parse failures are rethrown wrapped, carrying this partly filled message.
					throw new RuntimeException(e.setUnfinishedMessage(this));
				} catch (IOException e) {
					throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
				}
			}
			return getDefault();
		}
		case GET_DEFAULT_INSTANCE:
			return getDefault();
		case GET_PARSER: {
			// Double-checked locking on the class; the volatile field makes the parser, once
			// published, visible to other threads.
			if (cachedParser == null) {
				synchronized (EventItem.class) {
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

	public static volatile Parser<EventItem> cachedParser;

	public static final EventItem defaultInstance;

	static {
		defaultInstance = new EventItem();
		defaultInstance.makeImmutable();
	}

	public static EventItem getDefault() {
		return defaultInstance;
	}

	public static Parser<EventItem> parser() {
		return getDefault().getParserForType();
	}

	public static final class EventItemBuilder extends GeneratedMessageLite.Builder<EventItem, EventItemBuilder> implements MessageLiteOrBuilder {
		public EventItemBuilder() {
			super(EventItem.getDefault());
		}
	}
}
