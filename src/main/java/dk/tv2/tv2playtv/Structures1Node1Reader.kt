/*
 * Builds a Node1 from an object reader by delegating all field parsing to Node1.map.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_tv_focus_pageQuery.Node1

object Structures1Node1Reader : Function1<ResponseReader, Node1> {
    override fun invoke(reader: ResponseReader): Node1 = Node1.map(reader)
}
