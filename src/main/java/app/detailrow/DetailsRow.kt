/*
 * A Leanback Row that carries one ContentItem, which ActionRowPresenter later hands to its view
 * holder. The companion factories choose which ContentItem kind to build:
 * EpisodeWithSeriesRowData, EpisodeItem, a plain ContentItem, or a BannerItem for a top deck. Each
 * factory passes isSimulating through unchanged.
 */
package app.detailrow

import androidx.leanback.widget.Row
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageState
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import app.rowdata.BannerItem
import app.rowdata.ContentItem
import app.rowdata.EpisodeItem
import app.rowdata.EpisodeWithSeriesRowData

class DetailsRow(val data: ContentItem) : Row() {
    companion object {
        /**
         * Takes the same inputs as createEpisodeRow and differs only in the row data type it
         * builds.
         */
        fun createEpisodeWithSeriesRow(episode: Entity.Vod.Episode, series: Entity.Vod.Series, isSimulating: Boolean): DetailsRow {
            return DetailsRow(EpisodeWithSeriesRowData(episode, series, isSimulating))
        }

        fun createEpisodeRow(episode: Entity.Vod.Episode, series: Entity.Vod.Series, isSimulating: Boolean): DetailsRow {
            return DetailsRow(EpisodeItem(episode, series, isSimulating))
        }

        /**
         * Accepts any Entity and wraps it without a series.
         */
        fun createVideoRow(video: Entity, isSimulating: Boolean): DetailsRow {
            return DetailsRow(ContentItem(video, isSimulating))
        }

        fun createTopDeckRow(detailsPageTopDeck: DetailsPageState.TopDeck, isSimulating: Boolean): DetailsRow {
            // The top deck gives no series, so Entity.Vod.Series.empty fills the series
            // argument.
            return DetailsRow(BannerItem(Entity.Vod.Series.empty, detailsPageTopDeck, isSimulating))
        }
    }
}
