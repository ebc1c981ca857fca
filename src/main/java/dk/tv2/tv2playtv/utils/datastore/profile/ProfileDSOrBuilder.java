/*
 * Profile list elements are cast to this type; it adds nothing to MessageLiteOrBuilder.
 */
package dk.tv2.tv2playtv.utils.datastore.profile;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProfileDSOrBuilder extends MessageLiteOrBuilder {
}
