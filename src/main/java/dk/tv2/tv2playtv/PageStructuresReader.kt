/*
 * Converts an Apollo ResponseReader into the focus page query's Structures object, leaving all
 * field reading to Structures.map.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object PageStructuresReader : Function1<ResponseReader, Play_android_tv_focus_pageQuery.Structures> {
  override fun invoke(reader: ResponseReader): Play_android_tv_focus_pageQuery.Structures =
      Play_android_tv_focus_pageQuery.Structures.map(reader)
}
