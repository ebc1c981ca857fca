/*
 * Returns a lambda that parses a structures object through StructureExtendedFragment.Structures.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun StructuresReader() = { reader: ResponseReader ->
  StructureExtendedFragment.Structures.invoke(reader)
}
