/*
 * Exposes the AsPageTeaser constructor as a singleton function, so it can be passed wherever a
 * ResponseReader-to-AsPageTeaser reader is expected.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsPageTeaser

internal object AsPageTeaserReader : (ResponseReader) -> AsPageTeaser {
  override fun invoke(reader: ResponseReader): AsPageTeaser = AsPageTeaser(reader)
}
