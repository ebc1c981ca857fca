package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_tv_focus_pageQuery.Node2

/**
 * Each list element is a nested object, read through StructuresNodesReader.
 */
object StructuresNode2ListReader : Function1<ResponseReader.ListItemReader, Node2> {
    override fun invoke(reader: ResponseReader.ListItemReader): Node2 {
        return reader.readObject(StructuresNodesReader)
    }
}
