/*
 * Returns a lambda that parses a background-images object through
 * StructureExtendedFragment.BackgroundImages.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.internal.ResponseReader

inline fun BackgroundImagesReader() = { reader: ResponseReader ->
  StructureExtendedFragment.BackgroundImages.invoke(reader)
}
