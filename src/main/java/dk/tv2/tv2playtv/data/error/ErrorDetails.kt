/*
 * Holds the program title shown with an error, built from an entity or a video, with an empty
 * title when the source is null or has no title.
 */
package dk.tv2.tv2playtv.data.error

import dk.tv2.player.core.Video
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

data class ErrorDetails(val programTitle: String = "") {
    companion object {
        private val EMPTY = ErrorDetails()

        /**
         * Broadcasts use common.title, while other entities use common.presentationTitle.
         */
        fun from(entity: Entity?): ErrorDetails = when (entity) {
            is Entity.Broadcast -> ErrorDetails(programTitle = entity.common.title)
            else -> ErrorDetails(programTitle = entity?.common?.presentationTitle ?: "")
        }

        fun from(video: Video?): ErrorDetails = ErrorDetails(programTitle = video?.meta?.title ?: "")

        fun empty(): ErrorDetails = EMPTY
    }
}
