/*
 * Returns a list-item lambda that reads each element as an object through NodeReader.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun NodeListItemReader() = { reader: ResponseReader.ListItemReader ->
  reader.readObject(NodeReader())
}
