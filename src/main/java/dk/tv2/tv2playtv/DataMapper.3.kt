package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Builds the root Data from the whole response, and the query creates a fresh mapper per call.
 */
class DataMapper : ResponseFieldMapper<Play_android_series_seasonQuery.Data> {
    override fun map(responseReader: ResponseReader): Play_android_series_seasonQuery.Data = Play_android_series_seasonQuery.Data(responseReader)
}
