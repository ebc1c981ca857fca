/*
 * Hosts the search screen: onCreate inflates a placeholder layout and, only when there is no saved
 * state, puts a new SearchFragment into the fragment container. Other screens start it through
 * newIntent.
 */
package dk.tv2.tv2playtv.search

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.query.ViewIds
import app.ui.binding.PlaceholderBinding

class SearchActivity : SearchActivityBase() {

    private lateinit var binding: PlaceholderBinding

    private fun showSearchFragment() {
        val fragment = SearchFragment.newInstance()
        // Runs only on first creation; on recreation the fragment manager restores the
        // existing fragment from savedInstanceState.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, "")
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlaceholderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            showSearchFragment()
        }
    }

    companion object {
        /**
         * Uses the calling activity only as the context for an explicit intent to this activity,
         * and adds no extras.
         */
        fun newIntent(activity: FragmentActivity): Intent {
            return Intent(activity, SearchActivity::class.java)
        }
    }
}
