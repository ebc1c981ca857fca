package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Page2

/**
 * Wraps Page2's companion invoke as a function value for object readers.
 */
object AsPageTeaser1PageReader : (ResponseReader)->Page2 {
  override operator fun invoke(reader: ResponseReader): Page2 = Page2.invoke(reader)
}
