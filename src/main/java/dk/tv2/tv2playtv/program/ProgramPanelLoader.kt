/*
 * Builds a program page as a pair of header title and panel list by zipping three RxJava Singles:
 * the page panels, the page title and a live broadcast panel. Panels and title are paired first,
 * then the live result is inserted into the panel list. Because zip needs every source to succeed,
 * a failure in any of the three requests fails the whole load.
 */
package dk.tv2.tv2playtv.program

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import javax.inject.Inject
import app.popups.PopUpBroadcastLoader
import cache.CachePolicyFactory
import channel.ChannelLabelFormatter
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import mapper.BroadcastToPanelMapper
import app.home.panels.HomePanelRepository

class ProgramPanelLoader @Inject constructor(
    private val pageUseCase: HomePanelRepository,
    private val liveBroadcastUseCase: PopUpBroadcastLoader,
    private val broadcastToPanelMapper: BroadcastToPanelMapper,
    private val panelTitleProvider: ChannelLabelFormatter,
) {

    fun loadPanels(path: String): Single<Pair<String, List<Panel>>> {
        // The "/boern" path uses the home panel query; every other path fetches its rail panels
        // with the default cache policy, and both are capped at PANEL_LIMIT.
        val panelsRequest = if (path == "/boern") {
            pageUseCase.fetchHomePanels(i1 = PANEL_LIMIT)
        } else {
            pageUseCase.fetchRailPanels(path, CachePolicyFactory.defaultPolicy(), PANEL_LIMIT)
        }

        val headerTitle = pageUseCase.fetchPanel(path)
        return panelsRequest.zipWith(headerTitle, PanelTitlePairer)
            .zipWith(loadLivePanels(path)) { pair, livePanel ->
                val insertedPanels = pair.second.toMutableList()
                Pair(pair.first, insertLivePanel(livePanel, insertedPanels))
            }
    }

    // Puts a non-empty live EPG panel right after the first panel of the page.
    private fun insertLivePanel(livePanels: List<Panel>, panels: MutableList<Panel>): MutableList<Panel> {
        livePanels.firstOrNull()?.let { livePanel ->
            if (livePanel is Panel.EpgViewDataPanel && livePanel.epgList.isNotEmpty()) {
                // minOf keeps the index valid: with no panels the live panel goes to index 0; with
                // three panels it goes to index 1 and the list grows to four.
                panels.add(minOf(1, panels.size), livePanel)
            }
        }
        return panels
    }

    private fun loadLivePanels(path: String): Single<List<Panel>> {
        val channelName = toChannelName(path)
        return if (channelName.isNotBlank()) {
            liveBroadcastUseCase.loadBroadcast(channelName).map { onAir ->
                listOf(
                    broadcastToPanelMapper.mapBroadcast(
                        panelTitleProvider.formatChannelLabel(onAir.common.title),
                        onAir,
                    ),
                )
            }
        } else {
            // Paths without a channel still emit one placeholder so the zip can complete;
            // insertLivePanel adds it only if it is a non-empty EPG panel.
            Single.just(listOf(Panel.empty))
        }
    }

    /**
     * Unlisted paths map to an empty name, which makes loadLivePanels skip the broadcast request.
     */
    private fun toChannelName(channelPath: String): String =
        when (channelPath) {
            "/tv2" -> "TV2"
            "/fri" -> "TV2FRI"
            "/echo" -> "TV2ECHO"
            "/oiii" -> "PLAY1"
            "/zulu" -> "TV2ZULU"
            "/charlie" -> "TV2CHARLIE"
            else -> ""
        }

    /**
     * Swaps the zip order so the title comes first in the pair.
     */
    private object PanelTitlePairer : BiFunction<List<Panel>, String, Pair<String, List<Panel>>> {
        override fun apply(panels: List<Panel>, title: String): Pair<String, List<Panel>> {
            return Pair(title, panels)
        }
    }

    companion object {
        private const val PANEL_LIMIT = 50
    }
}
