package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.AsAlleRexStructure

/**
 * Wraps AsAlleRexStructure's companion invoke as a function value for object readers.
 */
object Node2AsAlleRexStructureReader : (ResponseReader)->AsAlleRexStructure {
  override operator fun invoke(reader: ResponseReader): AsAlleRexStructure =
      AsAlleRexStructure.invoke(reader)
}
