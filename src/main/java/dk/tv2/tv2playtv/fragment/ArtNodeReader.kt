/*
 * Builds an EntityFragment.Node by passing the response reader to the Node companion's invoke
 * function.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ArtNodeReader : Function1<ResponseReader, EntityFragment.Node> {
  override fun invoke(reader: ResponseReader): EntityFragment.Node = EntityFragment.Node.Companion.invoke(reader)
}
