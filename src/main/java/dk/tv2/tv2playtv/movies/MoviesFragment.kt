/*
 * Shows a movies Page as leanback rows: a title entry at the top followed by one row per genre.
 * After the fragment injects its presenter, it attaches itself as the view and hands over the
 * Page, and the presenter calls back into setTitle, setBlurBackground and showGenreRows to fill
 * the screen. Clicking an item opens DetailsActivity with tracking data built from row and item
 * positions, and selecting an item goes back to the presenter.
 */
package dk.tv2.tv2playtv.movies

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.h0
import androidx.leanback.widget.i0
import androidx.leanback.widget.p0
import androidx.leanback.widget.u0
import androidx.leanback.widget.x0
import dk.tv2.tv2playtv.AndroidTvApplication
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Genre
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.common.background.BlurBackgroundManager
import dk.tv2.tv2playtv.common.base.fragment.BaseRowsFragment
import dk.tv2.tv2playtv.common.extensions.postOnView
import dk.tv2.tv2playtv.details.DetailsActivity
import dk.tv2.tv2playtv.details.presenter.TitleRowPresenter
import dk.tv2.tv2playtv.details.presenter.header.TitleHeaderPresenter
import dk.tv2.tv2playtv.main.fragment.SplashManager
import dk.tv2.tv2playtv.page.fragment.PageLoader
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.leanback.presenter.DefaultListRowPresenter
import java.util.Locale
import javax.inject.Inject

class MoviesFragment : BaseRowsFragment(), MoviesView, i0, h0 {

    companion object {
        private const val KEY_PAGE = "key.page"

        fun newInstance(page: Page): MoviesFragment {
            val args = Bundle()
            args.putSerializable(KEY_PAGE, page)

            val fragment = MoviesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject lateinit var presenter: MoviesContract
    @Inject lateinit var blurBackgroundManager: BlurBackgroundManager
    @Inject lateinit var splashManager: SplashManager

    private lateinit var mainAdapter: ArrayObjectAdapter
    private val pageLoader = PageLoader()

    private fun setupPresenter() {
        // The application context must be an AndroidTvApplication. Its app component feeds the
        // screen-specific component that fills the @Inject fields, so this has to run before any
        // of those fields is read.
        val applicationComponent = (requireContext().applicationContext as AndroidTvApplication).appComponent()
        val componentFactory = MoviesComponentFactory.builder()
        componentFactory.applicationComponent(applicationComponent)
        componentFactory.view(this)
        val component = componentFactory.build()
        component.inject(this)
    }

    private fun setupRows() {
        // Rows holding a String are drawn by TitleRowPresenter with a TitleHeaderPresenter header,
        // and ListRow rows are drawn by DefaultListRowPresenter.
        val presenterSelector = ClassPresenterSelector()
        val textPresenter = TitleRowPresenter()
        textPresenter.D(TitleHeaderPresenter())
        presenterSelector.addClassPresenter(String::class.java, textPresenter)
        presenterSelector.addClassPresenter(ListRow::class.java, DefaultListRowPresenter())

        adapter = ArrayObjectAdapter(DefaultListRowPresenter())

        s4(this)
        t4(this)

        mainAdapter = ArrayObjectAdapter(presenterSelector)
        // An empty ListRow holds index 0 as a slot for the title, and setTitle later writes to
        // that index.
        mainAdapter.q(ListRow(ArrayObjectAdapter()))
        adapter = mainAdapter
    }

    override fun setTitle(title: String) {
        // Needs setupRows to have run first, since mainAdapter is lateinit. Passing a String
        // selects the title presenter.
        mainAdapter.w(0, title)
    }

    override fun setBlurBackground(url: String?) {
        blurBackgroundManager.updateBackground(url)
    }

    // Always passes true on, whatever value is requested
    override fun q4(value: Boolean) {
        super.q4(true)
    }

    override fun l1(itemViewHolder: p0.a?,
                    item: Any?,
                    rowViewHolder: x0.b?,
                    row: u0?) {
        // Reuses the tracking data carried by the holder when it is a LivePlaybackView, and
        // otherwise starts from an empty IcIdData.
        val icIdData = (itemViewHolder as? LivePlaybackView)?.icIdData ?: IcIdData()
        (item as? Entity)?.let {
            icIdData.entityId = it.metadata.id
        }
        // Positions come from indexOf in the row's own adapter and in the fragment's adapter,
        // where index 0 is the title slot. A row that isn't a ListRow backed by an
        // ArrayObjectAdapter, or an item that isn't an Entity, makes the casts throw.
        icIdData.itemPosition = (((row as ListRow).adapter as ArrayObjectAdapter).indexOf(item))
        icIdData.rowPosition = (adapter as ArrayObjectAdapter).indexOf(row)
        DetailsActivity.start(context, item as Entity, icIdData)
    }

    override fun b1(itemViewHolder: p0.a?,
                    item: Any?,
                    rowViewHolder: x0.b?,
                    row: u0?) {
        if (item is Entity && itemViewHolder != null) {
            // The presenter call is deferred through postOnView on the selected item's view
            // instead of being made inside this callback.
            postOnView(itemViewHolder.view) {
                presenter.onEntitySelected(item)
            }
        }
    }

    override fun F2(savedInstanceState: Bundle?) {
        super.F2(savedInstanceState)
        // Injection has to come before anything reads the presenter. setupRows then assigns
        // mainAdapter, which setTitle relies on.
        setupPresenter()
        setupRows()
        s4(this)
        t4(this)
    }

    override fun a3() {
        super.a3()
        presenter.attachView(this)
    }

    override fun e3(view: View, savedInstanceState: Bundle?) {
        super.e3(view, savedInstanceState)
        splashManager.onSplashDismissed()
        // The loader is attached to the parent of the fragment's view, and a parent that isn't a
        // ViewGroup makes the cast throw.
        pageLoader.attachTo(view.parent as ViewGroup)
        presenter.attachView(this)
        // newInstance stores the Page under KEY_PAGE, so a fragment created without those
        // arguments fails this cast.
        val page = arguments?.get(KEY_PAGE) as Page
        presenter.loadPage(page)
    }

    override fun onRetryClicked() {
        // Only the loader is dismissed here, and no reload is requested.
        pageLoader.dismiss()
    }

    override fun showGenreRows(content: List<Pair<Genre, List<Entity>>>,
                               icIdData: IcIdData) {
        content.forEach {
            val genre = it.first
            val entities = it.second
            // Each row gets its own copy of the tracking data with rowName set to the genre title,
            // which leaves the shared icIdData unchanged.
            val rowData = icIdData.copy(rowName = genre.title)
            val presenter = GenreEntityPresenter(rowData)
            val rowAdapter = ArrayObjectAdapter(presenter)
            rowAdapter.addAll(0, entities)

            (adapter as ArrayObjectAdapter).q(ListRow(HeaderItem(it.first.title.toUpperCase(Locale.getDefault())), rowAdapter))
        }
        // Position 0 is the title slot, so this moves the selection to the row after it. It runs
        // even when content is empty.
        verticalGridView.selectedPosition = 1
    }

    override fun V2() {
        // The presenter is detached from the view before the superclass step runs, and M2 likewise
        // destroys the presenter first.
        presenter.detachView()
        super.V2()
    }

    override fun M2() {
        presenter.destroy()
        super.M2()
    }
}
