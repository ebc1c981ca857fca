/*
 * Returns a lambda that parses one node object through StructureExtendedFragment.Node.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun NodeReader() = { reader: ResponseReader ->
  StructureExtendedFragment.Node.invoke(reader)
}
