/*
 * Turns art fragment models into Art entities, replacing each null field with an empty string,
 * zero width or a default ratio. ArtFragment keeps its own ratio through toArtRatioType. The other
 * forms carry no ratio or width, so each fixes the ratio by kind (16x9 for image art, 7x10 for
 * posters) and sets width to 0.
 */
package app.mapper

import app.fragments.ArtFragment
import app.fragments.ProgramFragment
import app.fragments.ShallowMovieFragment
import app.fragments.ShallowProgramFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.ArtRatioType

fun ArtFragment.toArt(): Art {
    return  Art(
        url = url.orEmpty(),
        type = type.orEmpty() ,
        ratio = ratio?.toArtRatioType() ?: ArtRatioType.UNSPECIFIED,
        width = width ?: 0
    )
}

/**
 * Reads only the first node, so later nodes are ignored; with no nodes, url and type come out
 * empty.
 */
fun ProgramFragment.ImageArt.toArtFromHero(): Art {
    return Art(type = nodes?.firstOrNull()?.artFragment?.type.orEmpty(), url = nodes?.firstOrNull()?.artFragment?.url.orEmpty(), width = 0, ratio = ArtRatioType.R16X9 )
}

fun ProgramFragment.PosterArt.toArtFromPoster(): Art {
    return Art(type = nodes?.firstOrNull()?.artFragment?.type.orEmpty(), url = nodes?.firstOrNull()?.artFragment?.url.orEmpty(), width = 0, ratio = ArtRatioType.R7X10 )
}

fun ShallowMovieFragment.ImageArt.toArtFromHero(): Art {
    return Art(type = nodes?.firstOrNull()?.type.orEmpty(), url = nodes?.firstOrNull()?.url.orEmpty(), width = 0, ratio = ArtRatioType.R16X9 )
}

fun ShallowMovieFragment.PosterArt.toArtFromPoster(): Art {
    return Art(type = nodes?.firstOrNull()?.type.orEmpty(), url = nodes?.firstOrNull()?.url.orEmpty(), width = 0, ratio = ArtRatioType.R7X10 )
}

/**
 * Null nodes are kept as Art with empty url and type rather than dropped; a null node list gives
 * an empty list.
 */
fun ShallowProgramFragment.ImageArt.toArtListFromGallery(): List<Art> {
    return nodes?.map{
        Art(type = it?.type.orEmpty(), url = it?.url.orEmpty(), ratio = ArtRatioType.R16X9, width = 0)
    } ?: emptyList()
}

fun ShallowProgramFragment.PosterArt.toArtListFromPosters(): List<Art> {
    return nodes?.map{
        Art(type = it?.type.orEmpty(), url = it?.url.orEmpty(), ratio = ArtRatioType.R7X10, width = 0 )
    } ?: emptyList()
}
