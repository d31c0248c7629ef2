/*
 * Defines a Protocol Buffers lite message holding a single string, text_, as field 1.
 * dynamicMethod parses it from tag 10 and merges it through a visitor. getSerializedSize and
 * writeTo emit it only when non-empty, so the default instance encodes to zero bytes. PageDetails
 * and PageInfo use getDefault as the fallback for their unset PageName fields.
 */
package app.pages.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PageName extends com.google.protobuf.GeneratedMessageLite<PageName, PageName.PageNameBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  /**
   * The empty string is both the initial and the unset value, so an empty name is never written
   * and reads back as empty.
   */
  public String text_ = "";

  public String getText() {
    return text_;
  }

  public static PageName getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * PageDetails and PageInfo call this for their null PageName fields, so it must keep returning
   * the frozen shared instance.
   */
  public static PageName getDefault() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<PageName> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final PageName DEFAULT_INSTANCE = new PageName();


  public static final class PageNameBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          PageName, PageNameBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
    public PageNameBuilder(BuilderAccess access) {
      this();
    }
    public PageNameBuilder() {
      super(PageName.getDefaultInstance());
    }
  }

  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PageName();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new PageNameBuilder(null);
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        PageName other = (PageName) arg1;
        // Non-empty text on either side counts as present when the visitor decides which text to
        // keep.
        text_ = visitor.visitString(
            !text_.isEmpty(),
            text_, !other.text_.isEmpty(),
                other.text_);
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
            int tag = input.readTag();
            // Tag 10 is field 1 with wire type 2 (1 * 8 + 2). A tag of 0 ends the input, other
            // tags are skipped, and an end-group tag stops the loop.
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
              case 10:
                // A later field 1 replaces any earlier text. Malformed UTF-8 raises
                // InvalidProtocolBufferException, which is caught below.
                text_ = input.readStringRequireUtf8();
                break;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Surfaces as an unchecked exception carrying this instance with whatever was read so
          // far.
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
        if (PARSER == null) {
          synchronized (PageName.class) {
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


  public static volatile com.google.protobuf.Parser<PageName> PARSER;


  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Returns the memoized size when one exists; -1 means it has not been computed yet.
    if (size != -1) return size;

    size = 0;
    if (!text_.isEmpty()) {
      // Text "home" costs 1 tag byte + 1 length byte + 4 bytes = 6.
      size += CodedOutputStream
        .computeStringSize(1, getText());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (!text_.isEmpty()) {
      output.writeString(1, getText());
    }
  }
  
}
