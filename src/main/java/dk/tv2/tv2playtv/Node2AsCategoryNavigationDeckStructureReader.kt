/*
 * Singleton reader function for AsCategoryNavigationDeckStructure: it passes the given
 * ResponseReader to that type's invoke and returns the object built.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsCategoryNavigationDeckStructure

object Node2AsCategoryNavigationDeckStructureReader : (ResponseReader)->AsCategoryNavigationDeckStructure {
  override operator fun invoke(reader: ResponseReader): AsCategoryNavigationDeckStructure =
      AsCategoryNavigationDeckStructure.invoke(reader)
}
