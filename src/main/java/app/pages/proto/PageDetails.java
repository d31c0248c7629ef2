/*
 * Defines a Protocol Buffers lite message with nine fields: three strings (numbers 3 to 5) and six
 * nested messages of KeyValue, PageRef and PageName types. The MERGE_FROM_STREAM branch of
 * dynamicMethod reads tagged fields from a CodedInputStream into the public mutable fields.
 * getSerializedSize and writeTo then walk the same fields in field-number order to produce bytes.
 * An empty string or a null message counts as unset and is neither sized nor written, and the
 * frozen DEFAULT_INSTANCE is the prototype for the parser and for builders.
 */
package app.pages.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PageDetails extends com.google.protobuf.GeneratedMessageLite<PageDetails, PageDetails.PageDetailsBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  
  /**
   * Presence of a message field is only a null test. It is the only way to tell an unset start
   * from one holding an empty KeyValue, because getStart hides the null.
   */
  public boolean hasStart() {
    return start_ != null;
  }

  public KeyValue start_;

  public KeyValue getStart() {
    // Never returns null: an unset field reads as KeyValue's shared default, so callers can chain
    // getters without checking hasStart first.
    return start_ == null ? KeyValue.getDefault() : start_;
  }

  
  public boolean hasEnd() {
    return end_ != null;
  }

  public KeyValue end_;

  public KeyValue getEnd() {
    return end_ == null ? KeyValue.getDefault() : end_;
  }

  
  /**
   * Field 3. The empty string is also the unset value, so an explicitly empty label cannot be told
   * apart from a missing one and is never written.
   */
  public String label_ = "";

  public String getLabel() {
    return label_;
  }

  public String summary_ = "";

  public String getSummary() {
    return summary_;
  }

  public String title_ = "";

  public String getTitle() {
    return title_;
  }

  public boolean hasSource() {
    return source_ != null;
  }

  public PageRef source_;

  public PageRef getSource() {
    return source_ == null ? PageRef.getDefault() : source_;
  }

  
  public boolean hasTarget() {
    return target_ != null;
  }

  public PageName target_;

  public PageName getTarget() {
    return target_ == null ? PageName.getDefault() : target_;
  }

  
  public boolean hasVia() {
    return via_ != null;
  }

  public PageRef via_;

  public PageRef getVia() {
    return via_ == null ? PageRef.getDefault() : via_;
  }

  
  public boolean hasDetail() {
    return detail_ != null;
  }

  public PageName detail_;

  public PageName getDetail() {
    return detail_ == null ? PageName.getDefault() : detail_;
  }

  public static PageDetails getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static PageDetails getDefault() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Goes through getParserForType to the GET_PARSER branch below, so after the first call every
   * caller shares one parser.
   */
  public static com.google.protobuf.Parser<PageDetails> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  /**
   * Must be declared above the static block that freezes it, because static initializers run in
   * source order and the block would otherwise see null.
   */
  public static final PageDetails DEFAULT_INSTANCE = new PageDetails();


  public static final class PageDetailsBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          PageDetails, PageDetailsBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public PageDetailsBuilder(BuilderAccess access) {
      this();
    }
    public PageDetailsBuilder() {
      super(PageDetails.getDefaultInstance());
    }
  }

  /**
   * The lite runtime routes instance creation, builders, visiting, parsing and parser lookup
   * through this one switch. A method value with no case here ends at the
   * UnsupportedOperationException below.
   */
  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PageDetails();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new PageDetailsBuilder(null);
      }
      // arg0 is the visitor and arg1 the other message, and each field becomes whatever the
      // visitor returns for this value and the other one. Strings report presence as non-empty,
      // the same rule used when writing, while messages pass their references with null as unset.
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        PageDetails other = (PageDetails) arg1;
        start_ = visitor.visitMessage(
            start_, other.start_);
        end_ = visitor.visitMessage(
            end_, other.end_);
        label_ = visitor.visitString(
            !label_.isEmpty(),
            label_, !other.label_.isEmpty(),
                other.label_);
        summary_ = visitor.visitString(
            !summary_.isEmpty(),
            summary_, !other.summary_.isEmpty(),
                other.summary_);
        title_ = visitor.visitString(
            !title_.isEmpty(),
            title_, !other.title_.isEmpty(),
                other.title_);
        source_ = visitor.visitMessage(
            source_, other.source_);
        target_ = visitor.visitMessage(
            target_, other.target_);
        via_ = visitor.visitMessage(
            via_, other.via_);
        detail_ = visitor.visitMessage(
            detail_, other.detail_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor merger = 
            com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;

        return this;
      }
      // Fills this instance from the stream in place. A string field seen twice keeps its last
      // value, a message field seen twice is merged, and unknown field numbers are skipped rather
      // than retained.
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is field number * 8 + wire type. Every field here is length-delimited (type
            // 2), so field 1 gives 10 and field 9 gives 9 * 8 + 2 = 74.
            int tag = input.readTag();
            switch (tag) {
              // readTag yields 0 once the input is exhausted, which ends the loop normally.
              case 0:
                done = true;
                break;
              default: {
                // skipField consumes and drops an unknown field, but returns false on an end-group
                // tag, which also stops reading.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // If field 1 was already read, the new message is merged into a builder of the old
                // one, so values set only earlier survive. For example, old {a, b} followed by new
                // {b2} yields {a, b2}.
                KeyValue.KeyValueBuilder subBuilder = null;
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
                KeyValue.KeyValueBuilder subBuilder = null;
                if (end_ != null) {
                  subBuilder = end_.toBuilder();
                }
                end_ = input.readMessage(
                    KeyValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(end_);
                  end_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                // readStringRequireUtf8 rejects malformed UTF-8 with
                // InvalidProtocolBufferException, which the first catch below rethrows.
                label_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                summary_ = input.readStringRequireUtf8();
                break;
              }
              case 42: {
                title_ = input.readStringRequireUtf8();
                break;
              }
              case 50: {
                PageRef.PageRefBuilder subBuilder = null;
                if (source_ != null) {
                  subBuilder = source_.toBuilder();
                }
                source_ = input.readMessage(
                    PageRef.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(source_);
                  source_ = subBuilder.buildPartial();
                }

                break;
              }
              case 58: {
                PageName.PageNameBuilder subBuilder = null;
                if (target_ != null) {
                  subBuilder = target_.toBuilder();
                }
                target_ = input.readMessage(
                    PageName.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(target_);
                  target_ = subBuilder.buildPartial();
                }

                break;
              }
              case 66: {
                PageRef.PageRefBuilder subBuilder = null;
                if (via_ != null) {
                  subBuilder = via_.toBuilder();
                }
                via_ = input.readMessage(
                    PageRef.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(via_);
                  via_ = subBuilder.buildPartial();
                }

                break;
              }
              case 74: {
                PageName.PageNameBuilder subBuilder = null;
                if (detail_ != null) {
                  subBuilder = detail_.toBuilder();
                }
                detail_ = input.readMessage(
                    PageName.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(detail_);
                  detail_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Rethrows unchecked and attaches this partly filled instance as the unfinished message,
          // so the fields read before the error stay reachable.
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
        // Double-checked locking: the volatile read skips the lock once a parser exists, and the
        // re-check inside the lock stops two first callers from each creating one.
        if (PARSER == null) {
          synchronized (PageDetails.class) {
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


  public static volatile com.google.protobuf.Parser<PageDetails> PARSER;


  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize stays -1 until the first full computation, and after that the cached
    // total is returned at once.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (start_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getStart());
    }
    if (end_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getEnd());
    }
    // Each term counts tag, length prefix and payload, so a label "ab" costs 1 tag byte + 1 length
    // byte + 2 bytes = 4. These skip conditions must stay identical to writeTo, or the announced
    // size would not match the bytes written.
    if (!label_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getLabel());
    }
    if (!summary_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(4, getSummary());
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getTitle());
    }
    if (source_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getSource());
    }
    if (target_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getTarget());
    }
    if (via_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getVia());
    }
    if (detail_ != null) {
      size += CodedOutputStream
        .computeMessageSize(9, getDetail());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Emits fields in ascending number order under the same skip rules as getSerializedSize. Each
    // nested message is written with a length prefix taken from its own serialized size.
    if (start_ != null) {
      output.writeMessage(1, getStart());
    }
    if (end_ != null) {
      output.writeMessage(2, getEnd());
    }
    if (!label_.isEmpty()) {
      output.writeString(3, getLabel());
    }
    if (!summary_.isEmpty()) {
      output.writeString(4, getSummary());
    }
    if (!title_.isEmpty()) {
      output.writeString(5, getTitle());
    }
    if (source_ != null) {
      output.writeMessage(6, getSource());
    }
    if (target_ != null) {
      output.writeMessage(7, getTarget());
    }
    if (via_ != null) {
      output.writeMessage(8, getVia());
    }
    if (detail_ != null) {
      output.writeMessage(9, getDetail());
    }
  }
  
}
