/*
 * Defines a Protocol Buffers lite message with a KeyValue start message as field 1 and a label
 * string as field 2. dynamicMethod reads them from tags 10 and 18, merging a repeated start and
 * overwriting a repeated label. getSerializedSize and writeTo emit each field only when it is set.
 * PageDetails uses getDefault as the fallback for its unset source and via fields.
 */
package app.pages.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PageRef extends com.google.protobuf.GeneratedMessageLite<PageRef, PageRef.PageRefBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  
  public boolean hasStart() {
    return start_ != null;
  }

  /**
   * Null means unset. getStart substitutes KeyValue's default instead of returning null, so use
   * hasStart to test presence.
   */
  public KeyValue start_;

  public KeyValue getStart() {
    return start_ == null ? KeyValue.getDefault() : start_;
  }

  
  /**
   * Field 2 here, whereas label is field 3 in PageDetails and PageInfo; the numbers, not the
   * names, decide the wire form.
   */
  public String label_ = "";

  public String getLabel() {
    return label_;
  }

  public static PageRef getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static PageRef getDefault() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<PageRef> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final PageRef DEFAULT_INSTANCE = new PageRef();


  public static final class PageRefBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          PageRef, PageRefBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public PageRefBuilder(BuilderAccess access) {
      this();
    }
    public PageRefBuilder() {
      super(PageRef.getDefaultInstance());
    }
  }

  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PageRef();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new PageRefBuilder(null);
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        PageRef other = (PageRef) arg1;
        // The visitor in arg0 combines each field with arg1's. For start, a null reference means
        // unset; for label, non-empty means present.
        start_ = visitor.visitMessage(
            start_, other.start_);
        label_ = visitor.visitString(
            !label_.isEmpty(),
            label_, !other.label_.isEmpty(),
                other.label_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor merger = 
            com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;

        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // Tags are number * 8 + 2, so start arrives as 10 and label as 18. A tag of 0 ends the
            // loop, unknown tags are skipped, and an end-group tag also stops it.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                KeyValue.KeyValueBuilder subBuilder = null;
                // An already-read start becomes a builder that the new message merges into, so a
                // second start only overrides the values it sets.
                if (start_ != null) {
                  subBuilder = start_.toBuilder();
                }
                start_ = input.readMessage(
                    KeyValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(start_);
                  start_ = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                label_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Parse errors become unchecked exceptions that keep this partly read instance as the
          // unfinished message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: parsing finishes by returning the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // The volatile field lets readers skip the lock once it is set, and the inner check limits
        // concurrent first calls to one parser.
        if (PARSER == null) {
          synchronized (PageRef.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  public static volatile com.google.protobuf.Parser<PageRef> PARSER;


  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Any value other than -1 is a cached total, including 0 for an empty PageRef.
    if (size != -1) return size;

    size = 0;
    if (start_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getStart());
    }
    // A label "x" adds 1 tag byte + 1 length byte + 1 byte = 3.
    if (!label_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getLabel());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Uses the same fields, order and skip tests as getSerializedSize, because the length prefix
    // written by an enclosing message depends on that size.
    if (start_ != null) {
      output.writeMessage(1, getStart());
    }
    if (!label_.isEmpty()) {
      output.writeString(2, getLabel());
    }
  }
  
}
