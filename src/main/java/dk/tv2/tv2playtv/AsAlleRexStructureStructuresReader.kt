/*
 * Turns Structures1.invoke into a singleton function value that can be passed to object reads as
 * their reader.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_structuresQuery.Structures1

object AsAlleRexStructureStructuresReader : (ResponseReader)->Structures1 {
  override operator fun invoke(reader: ResponseReader): Structures1 = Structures1.invoke(reader)
}
