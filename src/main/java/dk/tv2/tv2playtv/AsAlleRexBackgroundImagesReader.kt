/*
 * Converts an Apollo ResponseReader into the focus page query's BackgroundImages, as a stateless
 * Function1 that leaves all parsing to BackgroundImages.map.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseReader

object AsAlleRexBackgroundImagesReader : Function1<ResponseReader, Play_android_tv_focus_pageQuery.BackgroundImages> {
  override fun invoke(reader: ResponseReader): Play_android_tv_focus_pageQuery.BackgroundImages =
      Play_android_tv_focus_pageQuery.BackgroundImages.map(reader)
}
