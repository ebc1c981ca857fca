package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsPageTeaser1Page

/**
 * Wraps AsPageTeaser1Page's companion invoke as a function value for object readers.
 */
object AsPageTeaser1PageReader : (ResponseReader)->AsPageTeaser1Page {
  override operator fun invoke(reader: ResponseReader): AsPageTeaser1Page = AsPageTeaser1Page.invoke(reader)
}
