/*
 * Shows a browse screen of panel rows plus a row with the user's email, whose presenter triggers
 * logout. The LogoutPresenter is injected in onCreate through a Dagger component, attached on each
 * resume and detached on each pause. It pushes content back through onPanelLoaded, onPanelUpdated
 * and setUserEmail, which all write to mainAdapter. Clicking a station card starts live playback,
 * and clicking any other entity opens its details.
 */
package dk.tv2.tv2playtv.auth.logout

import android.os.Bundle
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import dk.tv2.tv2playtv.AndroidTvApplication
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.common.format.DateFormatter
import dk.tv2.tv2playtv.common.format.TimeFormatter
import dk.tv2.tv2playtv.common.timer.PlaybackTimer
import dk.tv2.tv2playtv.common.ui.fragment.BaseFragment
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.leanback.presenter.CardViewPresenter
import dk.tv2.tv2playtv.utils.leanback.presenter.HeaderPresenter
import java.util.Locale
import javax.inject.Inject

class LogoutFragment : BaseFragment(),
    BrowseSupportFragment.MainFragmentAdapterProvider,
    OnItemViewClickedListener,
    LogoutView {

    @Inject
    lateinit var presenter: LogoutPresenter

    private lateinit var mainAdapter: ArrayObjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        setOnItemViewClickedListener(this)
    }

    // Rows always stay expanded
    override fun setExpand(expand: Boolean) {
        super.setExpand(true)
    }

    /**
     * Initialises mainAdapter. This must run before any presenter callback, since every callback
     * touches this lateinit field.
     */
    override fun setupAdapter() {
        mainAdapter = createMainAdapter()
        adapter = mainAdapter
    }

    /**
     * attachView and onStart run on every resume, so the presenter's start work repeats each time
     * the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
        presenter.onStart()
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    /**
     * The presenter is destroyed with the fragment's view, not with the fragment itself.
     */
    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onPanelLoaded(panel: Panel) {
        // Panels with null or empty pages add no row. onPanelUpdated skips only null pages.
        if (panel.pages != null && panel.pages!!.isNotEmpty()) {
            val categoryRow = createCardRow(panel)
            mainAdapter.add(categoryRow)
        }
    }

    override fun onPanelUpdated(panel: Panel) {
        if (panel.pages == null) return
        val categoryRow = createCardRow(panel)
        // An earlier row with the same header is replaced; otherwise the row is appended.
        val index = (0 until mainAdapter.size()).indexOfFirst {
            (mainAdapter.get(it) as? ListRow)?.headerItem?.name == categoryRow.headerItem.name
        }
        // indexOfFirst yields -1 when no row matches, and the row is then appended. Headers are
        // upper-cased with the default locale, so panels titled "News" and "NEWS" both map to
        // "NEWS", and the later one replaces the earlier one.
        if (index >= 0) mainAdapter.replace(index, categoryRow) else mainAdapter.add(categoryRow)
    }

    /**
     * The email row is appended at the adapter's current end, so its position depends on how many
     * panel rows arrived before this call.
     */
    override fun setUserEmail(email: String) {
        mainAdapter.add(EmailRow(email))
    }

    /**
     * ListRow items use HeaderPresenter, and EmailRow items use LogoutRowPresenter, whose callback
     * calls presenter.logout().
     */
    private fun createMainAdapter(): ArrayObjectAdapter {
        val presentersSelector = ClassPresenterSelector()

        val logoutRowPresenter = LogoutRowPresenter {
            presenter.logout()
        }
        presentersSelector.addClassPresenter(ListRow::class.java, HeaderPresenter())
        presentersSelector.addClassPresenter(EmailRow::class.java, logoutRowPresenter)

        return ArrayObjectAdapter(presentersSelector)
    }

    /**
     * Each row gets its own CardViewPresenter with a new PlaybackTimer and new formatters. Callers
     * pass only panels with non-null pages, since both callbacks check this first.
     */
    private fun createCardRow(panel: Panel): ListRow {
        val presentersSelector = ClassPresenterSelector()

        presentersSelector.addClassPresenter(
            Entity::class.java,
            CardViewPresenter(
                PlaybackTimer(),
                DateFormatter(resources),
                TimeFormatter()
            )
        )

        val listRowAdapter = ArrayObjectAdapter(presentersSelector).also {
            it.addAll(0, panel.pages)
        }

        return createPanelRow(panel, listRowAdapter)
    }

    private fun createPanelRow(panel: Panel, adapter: ArrayObjectAdapter): ListRow {
        val header = HeaderItem(panel.title.toUpperCase(Locale.getDefault()))
        return ListRow(header, adapter)
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Station items are checked first and go to live playback. Other Entity items open
        // details, and anything else is ignored.
        if (item is Entity.Station) {
            LivePlaybackActivity.start(Q1(), item, IcIdData())
        } else if (item is Entity) {
            DetailsActivity.start(Q1(), item, IcIdData())
        }
    }

    private fun injectDependencies() {
        // The cast throws ClassCastException unless the application is an AndroidTvApplication.
        val applicationContext = requireContext().applicationContext as AndroidTvApplication
        val appComponent = applicationContext.appComponent()

        DaggerLogoutComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this)
    }
}
