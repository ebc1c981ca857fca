/*
 * Returns a lambda that parses one channel teaser through StructureExtendedFragment.Teaser1.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun ChannelTeaserReader() = { reader: ResponseReader ->
  StructureExtendedFragment.Teaser1.invoke(reader)
}
