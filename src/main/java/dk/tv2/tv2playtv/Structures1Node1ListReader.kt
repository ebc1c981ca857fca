/*
 * Reads each list element as a nested object, delegating its fields to Structures1Node1Reader,
 * yielding one Node1 per item.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_tv_focus_pageQuery.Node1

object Structures1Node1ListReader : Function1<ResponseReader.ListItemReader, Node1> {
    override fun invoke(reader: ResponseReader.ListItemReader): Node1 {
        return reader.readObject(Structures1Node1Reader)
    }
}
