/*
 * Adapts Apollo's response-mapping interface to the generated query Data type by passing the whole
 * reader to Data.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.Play_android_tv_focus_pageQuery.Data

class `Play_android_tv_focus_pageQueryDataMapper` : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
}
