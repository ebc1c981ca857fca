/*
 * Hosts a page's rows under a lock header. onCreate builds a LockPresenter over the error resolver
 * and a ChildLockSetting backed by the app's shared preferences. onViewCreated forwards orb clicks
 * to the presenter, adds a PageFragment for the page path on first creation, attaches the
 * presenter and starts it. The presenter drives the LockView methods: the prompts launch
 * ChildLockActivity through two result launchers, whose RESULT_OK goes back as onLockConfirmed or
 * onUnlockConfirmed. The state methods set the lockState label.
 */
package dk.tv2.tv2playtv.page.lockfragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.lanmevel.showTvErrorDialog
import dk.tv2.ovp.core.model.graphql.entity.Page
import dk.tv2.tv2playtv.AndroidTvApplication
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.main.lock.ChildLockActivity
import dk.tv2.tv2playtv.page.fragment.PageFragment
import dk.tv2.tv2playtv.page.lockfragment.plugin.LockPlugin
import dk.tv2.tv2playtv.page.lockfragment.plugin.LockPresenter
import dk.tv2.tv2playtv.page.lockfragment.plugin.LockView
import dk.tv2.tv2playtv.settings.childlock.ChildLockSetting

/**
 * A page under the child lock: the page's rows below a header whose orb locks or unlocks. Locking
 * and unlocking are confirmed on ChildLockActivity; the host, when it is a LockPlugin, is told.
 */
class LockFragment : Fragment(), LockView {

    companion object {
        /**
         * The page is stored with putSerializable, so Page must be Serializable for this argument
         * to work.
         */
        private const val KEY_PAGE = "key.page"

        fun newInstance(page: Page) = LockFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_PAGE, page) }
        }
    }

    private lateinit var presenter: LockPresenter

    /**
     * Launchers are registered when the fragment is constructed, because registerForActivityResult
     * must be called before the fragment reaches CREATED. Keeping one launcher per prompt maps
     * each result to its confirmation without recording which prompt was open. Any result other
     * than RESULT_OK is ignored.
     */
    private val lockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onLockConfirmed()
    }

    private val unlockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) presenter.onUnlockConfirmed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = (requireContext().applicationContext as AndroidTvApplication).appComponent()
        presenter = LockPresenter(appComponent.errorResolver(), ChildLockSetting(appComponent.sharedPreferences()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The orb is the title view's search affordance; its click goes straight to the presenter.
        view.requireViewById<LockHeaderView>(R.id.lockHeader).getTitleViewAdapter().searchAffordanceView
            .setOnClickListener { presenter.onLockClicked() }
        // After re-creation the child fragment manager restores the PageFragment itself, so it is
        // only created when there is no saved state.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val page = requireArguments().getSerializable(KEY_PAGE) as Page
            childFragmentManager.beginTransaction()
                .replace(R.id.lockContent, PageFragment.newInstance(page.path))
                .commit()
        }
        // The view is attached before onStart so the presenter's first calls can reach it.
        presenter.attachView(this)
        presenter.onStart()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLockPrompt() {
        lockLauncher.launch(ChildLockActivity.createLockIntent(requireActivity()))
    }

    override fun showUnlockPrompt() {
        unlockLauncher.launch(ChildLockActivity.createUnlockIntent(requireActivity()))
    }

    override fun showLockedState() {
        // view is null after onDestroyView, and then the label is left alone.
        view?.requireViewById<TextView>(R.id.lockState)?.setText(R.string.child_lock_on)
    }

    override fun showUnlockedState() {
        view?.requireViewById<TextView>(R.id.lockState)?.setText(R.string.child_lock_off)
    }

    override fun notifyLocked() {
        (activity as? LockPlugin)?.onLockShown()
    }

    override fun notifyUnlocked() {
        (activity as? LockPlugin)?.onLockHidden()
    }

    override fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit) {
        requireActivity().showTvErrorDialog(error, onCancelClicked, onReloadClicked)
    }
}
