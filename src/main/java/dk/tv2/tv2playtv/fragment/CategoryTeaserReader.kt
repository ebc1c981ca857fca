/*
 * Returns a lambda that parses one category teaser through StructureExtendedFragment.Teaser.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun CategoryTeaserReader() = { reader: ResponseReader ->
  StructureExtendedFragment.Teaser.invoke(reader)
}
