/*
 * Returns a lambda that parses one link object through StructureExtendedFragment.Link.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun LinkReader() = { reader: ResponseReader ->
  StructureExtendedFragment.Link.invoke(reader)
}
