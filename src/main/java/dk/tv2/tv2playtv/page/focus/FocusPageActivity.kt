/*
 * Opens a focus page: start packs a path and ICID data into an intent for this activity, and
 * onCreate reads them back into a FocusPageFragment placed in the content container.
 */
package dk.tv2.tv2playtv.page.focus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dk.tv2.tv2playtv.utils.icid.IcIdData
import res.R
import app.lanmevel.replaceFragment

class FocusPageActivity : FocusPageActivityBase() {

    companion object {

        private fun createIntent(context: Context, path: String, icIdData: IcIdData): Intent =
            Intent(context, FocusPageActivity::class.java)
                .putExtra("extra.path", path)
                .putExtra("extra.icid", icIdData)

        fun start(context: Context, path: String, icIdData: IcIdData) {
            context.startActivity(createIntent(context, path, icIdData))
        }
    }

    private fun showFragment() {
        val path = intent.getStringExtra("extra.path").orEmpty()
        val icIdData: IcIdData = intent.getParcelableExtra<IcIdData>("extra.icid") ?: IcIdData()
        val fragment = FocusPageFragment.newInstance(path, icIdData)
        replaceFragment(fragment, R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment()
        }
        setContentView(R.layout.content_frame)
    }
}
