/*
 * Converts an Apollo ResponseReader into the focus page query's Node2, leaving all field reading
 * to Node2.map.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object StructuresNodesReader : Function1<ResponseReader, Play_android_tv_focus_pageQuery.Node2> {
  override fun invoke(reader: ResponseReader): Play_android_tv_focus_pageQuery.Node2 =
      Play_android_tv_focus_pageQuery.Node2.map(reader)
}
