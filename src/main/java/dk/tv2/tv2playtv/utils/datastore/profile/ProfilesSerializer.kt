/*
 * Reads and writes the profiles protobuf message for the data store. When no file exists yet, the
 * store starts from the empty default instance.
 */
package dk.tv2.tv2playtv.utils.datastore.profile

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object ProfilesSerializer : Serializer<ProfilesDS> {
    override val defaultValue: ProfilesDS = ProfilesDS.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): ProfilesDS {
        try {
            return ProfilesDS.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Malformed bytes become a CorruptionException, which is the type DataStore treats as
            // a corrupted file.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: ProfilesDS, output: OutputStream) = t.writeTo(output)
}
