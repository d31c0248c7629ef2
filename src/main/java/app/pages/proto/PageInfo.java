/*
 * Defines a Protocol Buffers lite message with five fields: two KeyValue messages (1, 2), a label
 * string (3), a PageName message (4) and a note string (5). dynamicMethod's MERGE_FROM_STREAM
 * branch parses tagged input into the public fields. getSerializedSize and writeTo emit them in
 * number order, leaving out empty strings and null messages. Message getters fall back to the
 * nested type's default instance, and the frozen DEFAULT_INSTANCE backs the shared parser.
 */
package app.pages.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PageInfo extends com.google.protobuf.GeneratedMessageLite<PageInfo, PageInfo.PageInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  
  public boolean hasStart() {
    return start_ != null;
  }

  /**
   * Field 1. Null means unset, and hasStart, getSerializedSize and writeTo all rely on that null
   * test.
   */
  public KeyValue start_;

  public KeyValue getStart() {
    return start_ == null ? KeyValue.getDefault() : start_;
  }

  
  public boolean hasEnd() {
    return end_ != null;
  }

  public KeyValue end_;

  public KeyValue getEnd() {
    return end_ == null ? KeyValue.getDefault() : end_;
  }

  
  public String label_ = "";

  public String getLabel() {
    return label_;
  }

  public boolean hasMeta() {
    return meta_ != null;
  }

  /**
   * Field 4, carried on tag 4 * 8 + 2 = 34 as a length-delimited PageName, whereas field 4 of
   * PageDetails is a plain string.
   */
  public PageName meta_;

  public PageName getMeta() {
    return meta_ == null ? PageName.getDefault() : meta_;
  }

  
  /**
   * Field 5. Empty means unset, so an empty note is never serialized.
   */
  public String note_ = "";

  public String getNote() {
    return note_;
  }

  public static PageInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static PageInfo getDefault() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<PageInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final PageInfo DEFAULT_INSTANCE = new PageInfo();


  public static final class PageInfoBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          PageInfo, PageInfoBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * NEW_BUILDER calls this with null. It defers to the no-argument constructor, so both paths
     * start from the default instance.
     */
    public PageInfoBuilder(BuilderAccess access) {
      this();
    }
    public PageInfoBuilder() {
      super(PageInfo.getDefaultInstance());
    }
  }

  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PageInfo();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new PageInfoBuilder(null);
      }
      // Combines this with arg1 field by field through the visitor in arg0. String presence means
      // non-empty and message presence means non-null, mirroring the write rules.
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        PageInfo other = (PageInfo) arg1;
        start_ = visitor.visitMessage(
            start_, other.start_);
        end_ = visitor.visitMessage(
            end_, other.end_);
        label_ = visitor.visitString(
            !label_.isEmpty(),
            label_, !other.label_.isEmpty(),
                other.label_);
        meta_ = visitor.visitMessage(
            meta_, other.meta_);
        note_ = visitor.visitString(
            !note_.isEmpty(),
            note_, !other.note_.isEmpty(),
                other.note_);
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
            // These length-delimited fields use tags of field number * 8 + 2, so fields 1 to 5
            // arrive as 10, 18, 26, 34 and 42, and 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are consumed and dropped. A false result means an end-group tag,
                // which stops parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // A second field 1 merges into the first rather than replacing it, so existing
                // values persist unless the new message sets them.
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
                label_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                PageName.PageNameBuilder subBuilder = null;
                if (meta_ != null) {
                  subBuilder = meta_.toBuilder();
                }
                meta_ = input.readMessage(
                    PageName.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(meta_);
                  meta_ = subBuilder.buildPartial();
                }

                break;
              }
              case 42: {
                // Strings simply overwrite, so if field 5 appears twice the last value wins.
                // Invalid UTF-8 raises InvalidProtocolBufferException.
                note_ = input.readStringRequireUtf8();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Wraps parse failures as unchecked exceptions, with this half-parsed instance attached
          // as the unfinished message.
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
        // Creates the parser lazily under the class lock with a second check, so concurrent first
        // calls still end up sharing one parser.
        if (PARSER == null) {
          synchronized (PageInfo.class) {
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


  public static volatile com.google.protobuf.Parser<PageInfo> PARSER;


  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks a size not yet computed, and any other value is the cached total from an earlier
    // call.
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
    if (!label_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getLabel());
    }
    // A message term includes a length varint before the nested bytes, so a meta whose own size is
    // 5 costs 1 + 1 + 5 = 7 bytes.
    if (meta_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getMeta());
    }
    if (!note_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(5, getNote());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Field order and skip conditions match getSerializedSize. Changing one without the other
    // makes the reported size disagree with the output.
    if (start_ != null) {
      output.writeMessage(1, getStart());
    }
    if (end_ != null) {
      output.writeMessage(2, getEnd());
    }
    if (!label_.isEmpty()) {
      output.writeString(3, getLabel());
    }
    if (meta_ != null) {
      output.writeMessage(4, getMeta());
    }
    if (!note_.isEmpty()) {
      output.writeString(5, getNote());
    }
  }
  
}
