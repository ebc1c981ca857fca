/*
 * Loads a focus page for FocusPageFragment: loadPage tracks a page view, fetches the panels for
 * the path and turns the first one into a header. The header's background color is posted on
 * panels and its title kept in focusedPanelId, which later becomes the page title in click
 * tracking. content then carries the header followed by its filtered nested panels, together with
 * the path.
 */
package dk.tv2.tv2playtv.page.focus

import analytics.AdobeDataMapper
import androidx.lifecycle.LiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import cache.CachePolicyFactory
import app.content.ContentItemClickViewModel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.livedata.EventLiveData
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker
import app.lanmevel.hasItems
import app.lanmevel.withMoreVideos
import app.panels.FocusPageUseCase

@HiltViewModel
class FocusPageViewModel @Inject constructor(
    private val focusPageUseCase: FocusPageUseCase,
    private val adobeService: dk.tv2.play.adobe.AdobeService,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: HeaderTracker
) : ContentItemClickViewModel(
    navigationPathResolver,
    trackedBannersStorage,
    errorResolver,
    adobeService
) {

    /**
     * Empty until a load succeeds, so clicks before that report an empty page title.
     */
    private var focusedPanelId = ""

    /**
     * The first panel must be a AlleRexPanel, or the cast throws. A header with no entities
     * needs a nested EntitiesPanel that has entities, or first throws.
     */
    private fun pickAlleRexPanel(panels: List<Panel>): Panel.EntitiesPanel.AlleRexPanel {
        val alleRexHeader: Panel.EntitiesPanel.AlleRexPanel = panels.first() as Panel.EntitiesPanel.AlleRexPanel

        // A header without entities borrows them from the first nested panel that has some
        val entityPanel = if (alleRexHeader.entities.isEmpty()) {
            // The cast after first holds, because the predicate has already checked the type.
            val backUpEntityPanel: Panel.EntitiesPanel = alleRexHeader.alleRexPanels.first { it is Panel.EntitiesPanel && it.entities.isNotEmpty() }
                    as Panel.EntitiesPanel
            alleRexHeader.copy(entities = backUpEntityPanel.entities, title = backUpEntityPanel.title)
        } else {
            alleRexHeader
        }

        // The result of withMoreVideos is cast back to AlleRexPanel, so it has to return that
        // subtype for a header.
        return entityPanel.withMoreVideos() as Panel.EntitiesPanel.AlleRexPanel
    }

    private fun postContent(panels: List<Panel>, path: String) {
        mutableContent.postValue(panels to path)
    }

    override fun onItemClicked(item: Any?, icIdData: IcIdData) {
        // Overwrites the page title on the caller's IcIdData with the focused panel's title before
        // the shared click handling runs.
        icIdData.pageTitle = focusedPanelId
        super.onItemClicked(item, icIdData)
    }

    private val mutablePanels = EventLiveData<String>()
    val panels: LiveData<String>
        get() = mutablePanels

    private val mutableContent = EventLiveData<Pair<List<Panel>, String>>()
    val content: LiveData<Pair<List<Panel>, String>>
        get() = mutableContent

    fun loadPage(path: String, icIdData: IcIdData) {

        adobeService.trackPageView(
            path = path,
            icId = AdobeDataMapper.map(icIdData)
        )

        focusPageUseCase.fetchAlleRexPanels(path, CachePolicyFactory.create())
            .subscribeMaybe {
                // An empty result posts nothing, so the fragment keeps its current rows and
                // background.
                if (it.isNotEmpty()) {
                    val alleRexPanel: Panel.EntitiesPanel.AlleRexPanel = pickAlleRexPanel(it)
                    mutablePanels.postValue(alleRexPanel.backgroundColor)
                    focusedPanelId = alleRexPanel.title

                    val panelsList = mutableListOf<Panel>()
                    panelsList.add(alleRexPanel)
                    // Nested panels skip index 0, any without items, and any sharing the header's
                    // structureID; for nested panels [A, B, C] where C has no items and B has a
                    // distinct structureID, only B follows the header.
                    panelsList.addAll(
                        alleRexPanel.alleRexPanels
                            .filterIndexed { index, panel -> index > 0 && panel.hasItems() }
                            .filterNot { it.structureID == alleRexPanel.structureID }
                            .map { it.withMoreVideos() }
                    )

                    postContent(panelsList, path)
                }
            }
    }
}
