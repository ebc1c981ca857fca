/*
 * Returns a list-item lambda that reads each element as an object through ChannelTeaserReader.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun ChannelTeaserListItemReader() = { reader: ResponseReader.ListItemReader ->
  reader.readObject(ChannelTeaserReader())
}
