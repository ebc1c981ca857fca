/*
 * Converts an Apollo ResponseReader into the focus page query's Structures1, leaving all parsing
 * to Structures1.map.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object AsAlleRexStructuresReader : Function1<ResponseReader, Play_android_tv_focus_pageQuery.Structures1> {
  override fun invoke(reader: ResponseReader): Play_android_tv_focus_pageQuery.Structures1 =
      Play_android_tv_focus_pageQuery.Structures1.map(reader)
}
