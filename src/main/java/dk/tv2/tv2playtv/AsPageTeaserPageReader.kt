package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Page1

/**
 * Wraps Page1's companion invoke as a function value for object readers.
 */
object AsPageTeaserPageReader : (ResponseReader)->Page1 {
  override operator fun invoke(reader: ResponseReader): Page1 = Page1.invoke(reader)
}
