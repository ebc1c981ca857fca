package dk.tv2.tv2playtv.utils.datastore.profile;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ProfilesDS extends GeneratedMessageLite<ProfilesDS, ProfilesDS.Builder> implements MessageLiteOrBuilder {
    private static final ProfilesDS DEFAULT_INSTANCE;
    public static final int CURRENT_FIELD_NUMBER = 2;
    private int bitField0_;
    private ProfileDS current_;
    public static final int PROFILE_FIELD_NUMBER = 1;
    private Internal.ProtobufList profile_ = GeneratedMessageLite.emptyProtobufList();
    private static volatile Parser PARSER = null;

    public static final class Builder extends GeneratedMessageLite.Builder<ProfilesDS, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(ProfilesDS.defaultInstance());
        }

        public Builder setCurrent(ProfileDS value) {
            copyOnWrite();
            ProfilesDS.setCurrentOf(instance, value);
            return this;
        }

        public Builder addAllProfile(Iterable iterable) {
            copyOnWrite();
            ProfilesDS.addAllProfileTo(instance, iterable);
            return this;
        }

        public Builder clearProfile() {
            copyOnWrite();
            ProfilesDS.clearProfileOf(instance);
            return this;
        }

        public Builder clearCurrent() {
            copyOnWrite();
            ProfilesDS.clearCurrentOf(instance);
            return this;
        }
    }

    private ProfilesDS() {
    }

    static {
        ProfilesDS defaultInstance = new ProfilesDS();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProfilesDS.class, defaultInstance);
    }

    public boolean hasCurrent() {
        return (bitField0_ & 1) != 0;
    }

    public ProfileDS getCurrent() {
        ProfileDS profileDS = current_;
        return profileDS == null ? ProfileDS.getDefaultInstance() : profileDS;
    }

    public java.util.List<ProfileDS> getProfileList() {
        return profile_;
    }

    public java.util.List<? extends dk.tv2.tv2playtv.utils.datastore.profile.ProfileDSOrBuilder> getProfileOrBuilderList() {
        return profile_;
    }

    public int getProfileCount() {
        return profile_.size();
    }

    public ProfileDS getProfile(int index) {
        return (ProfileDS) profile_.get(index);
    }

    public dk.tv2.tv2playtv.utils.datastore.profile.ProfileDSOrBuilder getProfileOrBuilder(int index) {
        return (dk.tv2.tv2playtv.utils.datastore.profile.ProfileDSOrBuilder) profile_.get(index);
    }

    private void setCurrent(ProfileDS value) {
        value.getClass();
        current_ = value;
        bitField0_ |= 1;
    }

    private void mergeCurrent(ProfileDS value) {
        value.getClass();
        ProfileDS profileDS = current_;
        if (profileDS == null || profileDS == ProfileDS.getDefaultInstance()) {
            current_ = value;
        } else {
            current_ = ProfileDS.newBuilder(current_).mergeFrom(value).buildPartial();
        }
        bitField0_ |= 1;
    }

    private void clearCurrent() {
        current_ = null;
        bitField0_ &= -2;
    }

    private void ensureProfileIsMutable() {
        Internal.ProtobufList tmp = profile_;
        if (!tmp.isModifiable()) {
            profile_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setProfile(int index, ProfileDS value) {
        value.getClass();
        ensureProfileIsMutable();
        profile_.set(index, value);
    }

    private void addProfile(ProfileDS value) {
        value.getClass();
        ensureProfileIsMutable();
        profile_.add(value);
    }

    private void addProfile(int index, ProfileDS value) {
        value.getClass();
        ensureProfileIsMutable();
        profile_.add(index, value);
    }

    private void addAllProfile(Iterable<? extends ProfileDS> values) {
        ensureProfileIsMutable();
        AbstractMessageLite.addAll(values, profile_);
    }

    private void clearProfile() {
        profile_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeProfile(int index) {
        ensureProfileIsMutable();
        profile_.remove(index);
    }

    public static ProfilesDS parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProfilesDS parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProfilesDS parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProfilesDS parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProfilesDS parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProfilesDS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProfilesDS parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProfilesDS parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProfilesDS parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ProfilesDS parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProfilesDS parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProfilesDS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProfilesDS();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\u0001\0\u0001\u001b\u0002\u1009\0", new Object[]{"bitField0_", "profile_", ProfileDS.class, "current_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProfilesDS.class) {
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

    static void setCurrentOf(ProfilesDS instance, ProfileDS value) {
        instance.setCurrent(value);
    }

    static void addAllProfileTo(ProfilesDS instance, Iterable iterable) {
        instance.addAllProfile(iterable);
    }

    static void clearProfileOf(ProfilesDS instance) {
        instance.clearProfile();
    }

    static void clearCurrentOf(ProfilesDS instance) {
        instance.clearCurrent();
    }

    static ProfilesDS defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProfilesDS getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ProfilesDS prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
