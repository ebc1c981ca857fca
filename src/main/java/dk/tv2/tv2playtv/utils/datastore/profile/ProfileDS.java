package dk.tv2.tv2playtv.utils.datastore.profile;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ProfileDS extends GeneratedMessageLite<ProfileDS, ProfileDS.ProfileDSBuilder> implements ProfileDSOrBuilder {
    public static final int AVATARID_FIELD_NUMBER = 5;
    public static final int AVATAR_FIELD_NUMBER = 6;
    public static final int NAME_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    public static final int PROFILEID_FIELD_NUMBER = 1;
    public static final int PROFILETOKEN_FIELD_NUMBER = 4;
    public static final int RESTRICTED_FIELD_NUMBER = 3;
    private AvatarDS avatar_;
    private int bitField0_;
    private static final ProfileDS DEFAULT_INSTANCE = new ProfileDS();
    private String name_ = "";
    private int profileId_ = 0;
    private String profileToken_ = "";
    private boolean restricted_ = false;
    private String avatarId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ProfileDS.class, DEFAULT_INSTANCE);
    }

    public static ProfileDSBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static ProfileDS parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ProfileDS parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ProfileDSBuilder newBuilder(ProfileDS profileDS) {
        return DEFAULT_INSTANCE.createBuilder(profileDS);
    }

    public static ProfileDS parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ProfileDS parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static ProfileDS parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ProfileDS parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ProfileDS parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static ProfileDS parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static ProfileDS parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ProfileDS parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ProfileDS parseFrom(com.google.protobuf.CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static ProfileDS parseFrom(com.google.protobuf.CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    private ProfileDS() {
    }

    private void clearAvatar() {
        this.avatar_ = null;
        this.bitField0_ &= -2;
    }

    private void clearAvatarId() {
        this.avatarId_ = getDefaultInstance().getAvatarId();
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearProfileId() {
        this.profileId_ = 0;
    }

    private void clearProfileToken() {
        this.profileToken_ = getDefaultInstance().getProfileToken();
    }

    private void clearRestricted() {
        this.restricted_ = false;
    }

    public static ProfileDS getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void withAvatar(ProfileDS profileDS, AvatarDS avatarDS) {
        profileDS.setAvatar(avatarDS);
    }

    static void withAvatarId(ProfileDS profileDS, String str) {
        profileDS.setAvatarId(str);
    }

    static void withName(ProfileDS profileDS, String str) {
        profileDS.setName(str);
    }

    static void withProfileId(ProfileDS profileDS, int i) {
        profileDS.setProfileId(i);
    }

    static void withProfileToken(ProfileDS profileDS, String str) {
        profileDS.setProfileToken(str);
    }

    private void mergeAvatar(AvatarDS avatarDS) {
        avatarDS.getClass();
        if (this.avatar_ == null || this.avatar_ == AvatarDS.getDefaultInstance()) {
            this.avatar_ = avatarDS;
        } else {
            this.avatar_ = AvatarDS.newBuilder(this.avatar_).mergeFrom(avatarDS).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    static void withRestricted(ProfileDS profileDS, boolean value) {
        profileDS.setRestricted(value);
    }

    static ProfileDS getDefaultForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAvatar(AvatarDS avatarDS) {
        avatarDS.getClass();
        this.avatar_ = avatarDS;
        this.bitField0_ |= 1;
    }

    private void setAvatarId(String str) {
        str.getClass();
        this.avatarId_ = str;
    }

    private void setAvatarIdBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.avatarId_ = byteString.toStringUtf8();
    }

    private void setName(String str) {
        str.getClass();
        this.name_ = str;
    }

    private void setNameBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.name_ = byteString.toStringUtf8();
    }

    private void setProfileId(int i) {
        this.profileId_ = i;
    }

    private void setProfileToken(String str) {
        str.getClass();
        this.profileToken_ = str;
    }

    private void setProfileTokenBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.profileToken_ = byteString.toStringUtf8();
    }

    private void setRestricted(boolean value) {
        this.restricted_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProfileDS();
            case NEW_BUILDER:
                return new ProfileDSBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "profileId_", "name_", "restricted_", "profileToken_", "avatarId_", "avatar_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u0004\u0002\u0208\u0003\u0007\u0004\u0208\u0005\u0208\u0006\u1009\0", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProfileDS.class) {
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

    public AvatarDS getAvatar() {
        return this.avatar_ == null ? AvatarDS.getDefaultInstance() : this.avatar_;
    }

    public String getAvatarId() {
        return this.avatarId_;
    }

    public ByteString getAvatarIdBytes() {
        return ByteString.copyFromUtf8(this.avatarId_);
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public int getProfileId() {
        return this.profileId_;
    }

    public String getProfileToken() {
        return this.profileToken_;
    }

    public ByteString getProfileTokenBytes() {
        return ByteString.copyFromUtf8(this.profileToken_);
    }

    public boolean getRestricted() {
        return this.restricted_;
    }

    public boolean hasAvatar() {
        return (this.bitField0_ & 1) != 0;
    }

    public static final class ProfileDSBuilder extends GeneratedMessageLite.Builder<ProfileDS, ProfileDSBuilder> implements ProfileDSOrBuilder {
        private ProfileDSBuilder() {
            super(ProfileDS.getDefaultForBuilder());
        }

        public ProfileDSBuilder withName(String str) {
            copyOnWrite();
            ProfileDS.withName(this.instance, str);
            return this;
        }

        public ProfileDSBuilder withProfileId(int i) {
            copyOnWrite();
            ProfileDS.withProfileId(this.instance, i);
            return this;
        }

        public ProfileDSBuilder withProfileToken(String str) {
            copyOnWrite();
            ProfileDS.withProfileToken(this.instance, str);
            return this;
        }

        public ProfileDSBuilder withRestricted(boolean value) {
            copyOnWrite();
            ProfileDS.withRestricted(this.instance, value);
            return this;
        }

        public ProfileDSBuilder withAvatar(AvatarDS avatarDS) {
            copyOnWrite();
            ProfileDS.withAvatar(this.instance, avatarDS);
            return this;
        }

        public ProfileDSBuilder withAvatarId(String str) {
            copyOnWrite();
            ProfileDS.withAvatarId(this.instance, str);
            return this;
        }
    }
}
