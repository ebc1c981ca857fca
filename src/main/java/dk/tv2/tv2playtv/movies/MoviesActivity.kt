/*
 * Hosts a movies page. The caller's Page travels as a serializable intent extra, and
 * addPageFragment turns it into a MoviesFragment for the page activity to show.
 */
package dk.tv2.tv2playtv.movies

import android.content.Context
import android.content.Intent
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.common.extensions.addFragment
import dk.tv2.tv2playtv.main.fragment.SplashManager
import dk.tv2.tv2playtv.page.PageActivity

class MoviesActivity : PageActivity(), SplashManager {

    companion object {
        private const val EXTRA_PAGE = "extra.page"

        fun createIntent(context: Context?, page: Page): Intent {
            val intent = Intent(context, MoviesActivity::class.java)
            intent.putExtra(EXTRA_PAGE, page)
            return intent
        }

        fun start(context: Context?, page: Page) {
            // With a null context nothing is started.
            context?.startActivity(createIntent(context, page))
        }
    }

    override fun addPageFragment() {
        // The intent must come from createIntent, because without the extra the cast to a non-null
        // Page throws.
        val page = intent.getSerializableExtra(EXTRA_PAGE) as Page
        addFragment(this, MoviesFragment.newInstance(page))
    }

    override fun onSplashDismissed() {
    }
}
