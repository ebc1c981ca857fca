package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsPageTeaserPage

/**
 * Wraps AsPageTeaserPage's companion invoke as a function value for object readers.
 */
object AsPageTeaserPageReader : (ResponseReader)->AsPageTeaserPage {
  override operator fun invoke(reader: ResponseReader): AsPageTeaserPage = AsPageTeaserPage.invoke(reader)
}
