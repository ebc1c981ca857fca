/*
 * Turns Page.invoke into a singleton function value that object reads can take as their reader
 * argument.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Page

object DataPageReader : (ResponseReader)->Page {
  override operator fun invoke(reader: ResponseReader): Page = Page.invoke(reader)
}
