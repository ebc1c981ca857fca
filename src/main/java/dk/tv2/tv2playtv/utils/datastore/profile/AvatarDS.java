package dk.tv2.tv2playtv.utils.datastore.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AvatarDS extends GeneratedMessageLite<AvatarDS, AvatarDS.AvatarDSBuilder> implements MessageLiteOrBuilder {
    public static final int ALTTEXT_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int URL_FIELD_NUMBER = 3;
    private static final AvatarDS DEFAULT_INSTANCE = new AvatarDS();
    private String id_ = "";
    private String altText_ = "";
    private String url_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(AvatarDS.class, DEFAULT_INSTANCE);
    }

    public static AvatarDSBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static AvatarDS parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AvatarDS parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AvatarDSBuilder newBuilder(AvatarDS avatarDS) {
        return DEFAULT_INSTANCE.createBuilder(avatarDS);
    }

    public static AvatarDS parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AvatarDS parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static AvatarDS parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AvatarDS parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static AvatarDS parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static AvatarDS parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static AvatarDS parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AvatarDS parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AvatarDS parseFrom(com.google.protobuf.CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static AvatarDS parseFrom(com.google.protobuf.CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    private AvatarDS() {
    }

    private void clearAltText() {
        this.altText_ = getDefaultInstance().getAltText();
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void clearUrl() {
        this.url_ = getDefaultInstance().getUrl();
    }

    public static AvatarDS getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void withAltText(AvatarDS avatarDS, String str) {
        avatarDS.setAltText(str);
    }

    static void withId(AvatarDS avatarDS, String str) {
        avatarDS.setId(str);
    }

    static void withUrl(AvatarDS avatarDS, String str) {
        avatarDS.setUrl(str);
    }

    static AvatarDS getDefaultForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAltText(String str) {
        str.getClass();
        this.altText_ = str;
    }

    private void setAltTextBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.altText_ = byteString.toStringUtf8();
    }

    private void setId(String str) {
        str.getClass();
        this.id_ = str;
    }

    private void setIdBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.id_ = byteString.toStringUtf8();
    }

    private void setUrl(String str) {
        str.getClass();
        this.url_ = str;
    }

    private void setUrlBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.url_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AvatarDS();
            case NEW_BUILDER:
                return new AvatarDSBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"id_", "altText_", "url_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AvatarDS.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getAltText() {
        return this.altText_;
    }

    public ByteString getAltTextBytes() {
        return ByteString.copyFromUtf8(this.altText_);
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    public String getUrl() {
        return this.url_;
    }

    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    public static final class AvatarDSBuilder extends GeneratedMessageLite.Builder<AvatarDS, AvatarDSBuilder> implements MessageLiteOrBuilder {
        private AvatarDSBuilder() {
            super(AvatarDS.getDefaultForBuilder());
        }

        public AvatarDSBuilder withUrl(String str) {
            copyOnWrite();
            AvatarDS.withUrl(this.instance, str);
            return this;
        }

        public AvatarDSBuilder withAltText(String str) {
            copyOnWrite();
            AvatarDS.withAltText(this.instance, str);
            return this;
        }

        public AvatarDSBuilder withId(String str) {
            copyOnWrite();
            AvatarDS.withId(this.instance, str);
            return this;
        }
    }
}
