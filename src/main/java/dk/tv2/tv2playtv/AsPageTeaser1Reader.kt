/*
 * Exposes the AsPageTeaser1 constructor as a singleton function, so it can be passed wherever a
 * ResponseReader-to-AsPageTeaser1 reader is expected.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsPageTeaser1

internal object AsPageTeaser1Reader : (ResponseReader) -> AsPageTeaser1 {
  override fun invoke(reader: ResponseReader): AsPageTeaser1 = AsPageTeaser1(reader)
}
