/*
 * Helpers on Panel that derive a lookup key and check whether a panel has content to show. They
 * cap entity panels at twelve items, with an optional trailing MoreVideosEntity, and map
 * continue-watching entities through withRestrictedContent. withMoreVideos decides on the button
 * from the full entity list before truncating it. It then rebuilds each EntitiesPanel subtype
 * through that subtype's own copy, and returns non-entity panels unchanged.
 */
package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Entity.MoreVideosEntity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.BannerPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.ContinueWatchingPanel.KidsContinueWatchingPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.EpisodePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.FavoritesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.AlleRexPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.HeroPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.LivePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.MoviePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.SeriesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EpgViewDataPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.NavigationPanel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType

/**
 * Personalized panels share the key recommendationdeck unless they are continue decks, which keep
 * their structure type value.
 */
fun Panel.panelKey(): String =
    if (personalized && structureType != StructureType.CONTINUE_DECK) {
        "recommendationdeck"
    } else {
        structureType.value
    }

/** Adding more videos button to the panel */
fun Panel.withMoreVideos(): Panel {
    fun Panel.makeMoreVideosEntity(link: String): MoreVideosEntity =
        when (this) {
            is AlleRexPanel -> {
                // The button points at the sub-panel whose entity list equals this panel's
                // entities, falling back to this panel's own structureID. The link is left empty
                // in this branch.
                val panelStructureId = alleRexPanels
                    .filterIsInstance<Panel.EntitiesPanel>()
                    .firstOrNull { it.entities == entities }
                    ?.structureID
                    ?: structureID

                MoreVideosEntity(path = panelStructureId, link = "")
            }
            is LivePanel -> MoreVideosEntity(path = title, link = link)
            else -> MoreVideosEntity(path = structureID, link = link)
        }

    fun EntitiesPanel.shouldShowMoreButton(link: String): Boolean =
        when {
            // This runs on the untruncated list: 13 entities show the button, while 12 show it
            // only for a live deck or a non-empty link. A link does not count for an AlleRexPanel,
            // and a HeroPanel never shows the button.
            entities.size > 12 -> true
            structureType == StructureType.LIVE_DECK -> true
            link.isNotEmpty() && this !is AlleRexPanel -> true
            else -> false
        } && this !is HeroPanel

    return when (this) {
        is EntitiesPanel -> {
            val linkToRails = link.path
            // Example: 20 entities become the first 12 plus one MoreVideosEntity, 13 items in all.
            val moreVideosEntity = entities.take(12).toMutableList()
            val moreVideo = shouldShowMoreButton(linkToRails)
            if (moreVideo) {
                moreVideosEntity.add(makeMoreVideosEntity(linkToRails))
            }
            // Each subtype is rebuilt through its own copy so the panel keeps its concrete type.
            // Because this when is an expression, a new EntitiesPanel subtype needs a branch here.
            when (this) {
                is EpisodePanel -> copy(entities = moreVideosEntity)
                is SeriesPanel -> copy(entities = moreVideosEntity)
                is HeroPanel -> copy(entities = moreVideosEntity)
                is MoviePanel -> copy(entities = moreVideosEntity)
                is LivePanel -> copy(entities = moreVideosEntity)
                is KidsContinueWatchingPanel -> copy(entities = moreVideosEntity)
                is MainContinueWatchingPanel -> copy(entities = moreVideosEntity)
                is FavoritesPanel -> copy(entities = moreVideosEntity)
                is AlleRexPanel -> copy(entities = moreVideosEntity)
            }
        }
        else -> this
    }
}

fun Panel.EntitiesPanel.ContinueWatchingPanel.sortContinueWatching(): Panel.EntitiesPanel.ContinueWatchingPanel {
    // Each Entity is replaced by its withRestrictedContent form, while non-Entity items and the
    // list order stay as they are.
    return when (this) {
        is MainContinueWatchingPanel -> copy(entities = entities.map { if (it is Entity) it.withRestrictedContent() else it })
        is KidsContinueWatchingPanel -> copy(entities = entities.map { if (it is Entity) it.withRestrictedContent() else it })
    }
}

fun Panel.hasItems(): Boolean {
    // A BannerPanel always counts as having items, and an AlleRexPanel counts when either its
    // sub-panels or its entities are non-empty.
    return when (this) {
        is AlleRexPanel -> alleRexPanels.isNotEmpty() || entities.isNotEmpty()
        is EntitiesPanel -> entities.isNotEmpty()
        is BannerPanel -> true
        is EpgViewDataPanel -> epgList.isNotEmpty()
        is NavigationPanel -> navigationPages.isNotEmpty()
    }
}
