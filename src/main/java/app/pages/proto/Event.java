/*
 * Carries an event as a protobuf lite message: a repeated list of EventItem messages, a name,
 * start and end times, and a priority. The scalar fields have no presence bits; a field counts as
 * set when it is non-empty or non-zero. writeTo and getSerializedSize therefore skip default
 * values, and merges ignore them. dynamicMethod serves the runtime's create, merge, parse and
 * freeze requests, and parsing appends items to the list in the order they arrive.
 */
package app.pages.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Event extends GeneratedMessageLite<Event, Event.EventBuilder> implements MessageLiteOrBuilder {

	public int bitField0_;
	/**
	 * Starts as the library's shared empty list, which cannot be changed; parsing swaps in a
	 * mutable copy before the first add.
	 */
	public Internal.ProtobufList<EventItem> items_ = GeneratedMessageLite.emptyProtobufList();
	public String name_ = "";

	public String getName() {
		return name_;
	}

	/**
	 * Zero stands for unset in the start time, end time and priority, so a real value of 0 is
	 * neither written nor carried over by a merge.
	 */
	public long startTime_;
	public long endTime_;
	public int priority_;

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Each item is written as its own field-1 entry in list order, so parsing rebuilds the
		// same sequence; an empty list writes nothing.
		for (int i = 0; i < items_.size(); i++) {
			output.writeMessage(1, items_.get(i));
		}
		if (!name_.isEmpty()) {
			output.writeString(2, getName());
		}
		if (startTime_ != 0) {
			output.writeInt64(3, startTime_);
		}
		if (endTime_ != 0) {
			output.writeInt64(4, endTime_);
		}
		if (priority_ != 0) {
			output.writeInt32(5, priority_);
		}
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		for (int i = 0; i < items_.size(); i++) {
			size += CodedOutputStream.computeMessageSize(1, items_.get(i));
		}
		if (!name_.isEmpty()) {
			size += CodedOutputStream.computeStringSize(2, getName());
		}
		// Zero values add nothing: startTime_ 0 costs no bytes, while startTime_ 1 costs one tag
		// byte plus one varint byte, two in all.
		if (startTime_ != 0) {
			size += CodedOutputStream.computeInt64Size(3, startTime_);
		}
		if (endTime_ != 0) {
			size += CodedOutputStream.computeInt64Size(4, endTime_);
		}
		if (priority_ != 0) {
			size += CodedOutputStream.computeInt32Size(5, priority_);
		}
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
		case NEW_MUTABLE_INSTANCE: {
			return new Event();
		}
		case IS_INITIALIZED: {
			return getDefault();
		}
		case MAKE_IMMUTABLE: {
			// Freezing the list here makes the default instance's list unmodifiable, which is what
			// the isModifiable check in the parse branch relies on.
			items_.makeImmutable();

			return null;
		}
		case NEW_BUILDER: {
			return new EventBuilder();
		}
		case VISIT: {
			var visitor = (GeneratedMessageLite.Visitor) arg0;
			var other = (Event) arg1;
			// With the merge visitor, the other message's items are appended after the ones
			// already here.
			items_ = visitor.visitList(items_, other.items_);
			name_ = visitor.visitString(!name_.isEmpty(), name_, !other.name_.isEmpty(), other.name_);
			startTime_ = visitor.visitLong(startTime_ != 0, startTime_, other.startTime_ != 0, other.startTime_);
			endTime_ = visitor.visitLong(endTime_ != 0, endTime_, other.endTime_ != 0, other.endTime_);
			priority_ = visitor.visitInt(priority_ != 0, priority_, other.priority_ != 0, other.priority_);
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
					// Tags 24, 32 and 40 are the varint fields 3, 4 and 5 (field times eight, wire
					// type 0); tags 10 and 18 are the length-delimited items and name.
					int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					case 10: {
						// the list may still be the shared immutable one
						if (!items_.isModifiable()) {
							items_ = GeneratedMessageLite.mutableCopy(items_);
						}
						// Each tag 10 parses one EventItem and appends it, so repeated occurrences
						// accumulate rather than replace.
						items_.add(input.readMessage(EventItem.parser(), extensionRegistry));
						break;
					}

					case 18: {
						// Invalid UTF-8 fails the parse with InvalidProtocolBufferException; a
						// later tag 18 overwrites an earlier name.
						String s = input.readStringRequireUtf8();
						name_ = s;
						break;
					}

					case 24: {
						startTime_ = input.readInt64();
						break;
					}

					case 32: {
						endTime_ = input.readInt64();
						break;
					}

					case 40: {
						priority_ = input.readInt32();
						break;
					}

					default: {
						// Unknown fields are skipped and not stored, so writeTo cannot emit them
						// again; skipField returns false for an end-group tag, which ends the
						// loop.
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
				synchronized (Event.class) {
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

	public static volatile Parser<Event> cachedParser;

	public static final Event defaultInstance;

	static {
		defaultInstance = new Event();
		defaultInstance.makeImmutable();
	}

	public static Event getDefault() {
		return defaultInstance;
	}

	public static Event getDefaultInstance() {
		return defaultInstance;
	}

	public static Parser<Event> parser() {
		return getDefault().getParserForType();
	}

	public static final class EventBuilder
	extends GeneratedMessageLite.Builder<Event, EventBuilder> implements MessageLiteOrBuilder {
		public EventBuilder() {
			super(Event.getDefault());
		}

	}

}
