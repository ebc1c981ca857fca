/*
 * Exposes the Structures constructor as a singleton function, so it can be passed wherever a
 * ResponseReader-to-Structures reader is expected.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Structures

internal object StructuresReader : (ResponseReader) -> Structures {
  override fun invoke(reader: ResponseReader): Structures = Structures(reader)
}
