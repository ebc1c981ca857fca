/*
 * Hosts one structure page chosen from intent extras. The companion's open functions build the
 * intent, and onCreate reads it back and places either BroadcastsPageFragment or
 * StructurePageFragment in the content frame. The fragment is only added on a fresh start, because
 * after recreation the fragment manager restores the existing one. The loading container's text
 * serves as a message area that refresh hides and showMessage shows. Adobe lifecycle tracking
 * starts in onResume and is released in onPause.
 */
package dk.tv2.tv2playtv.structurepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.lanmevel.replaceFragment
import app.ui.binding.ContentFrameBinding
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.utils.icid.IcIdData
import javax.inject.Inject

class StructurePageActivity : StructurePageActivityBase() {

    @Inject
    lateinit var adobeService: AdobeService
    private lateinit var binding: ContentFrameBinding

    //region Open structures
    private fun openStructureFragment() {
        // Missing extras fall back to empty strings or a default IcIdData. Movie and series
        // intents carry no title, and broadcasts intents carry no structure id.
        val structureId = intent.getStringExtra("key.structure").orEmpty()
        val type = intent.getStringExtra("key.type").orEmpty()
        val icIdData = intent.getParcelableExtra<IcIdData>("key.icid") ?: IcIdData()
        val title = intent.getStringExtra("key.title").orEmpty()
        // Only the exact type "broadcast" gets the broadcasts fragment; "movie", "series" and any
        // other or missing type go to StructurePageFragment.
        if (type == "broadcast") {
            replaceFragment(BroadcastsPageFragment.newInstance(title, icIdData), binding.content.id)
        } else {
            replaceFragment(StructurePageFragment.newInstance(structureId, type, icIdData), binding.content.id)
        }
    }
    //endregion

    //region StructurePageActivityBase callbacks
    override fun refresh() {
        binding.loadingContainer.text.visibility = HIDDEN_VISIBILITY
    }

    override fun showMessage(message: String) {
        binding.loadingContainer.text.visibility = View.VISIBLE
        binding.loadingContainer.text.text = message
    }
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            openStructureFragment()
        }
    }

    override fun onPause() {
        adobeService.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()
    }
    //endregion

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        fun openMovie(context: Context?, structureId: String, icIdData: IcIdData) {
            start(context, structureId, "movie", icIdData)
        }

        fun openSeries(context: Context?, structureId: String, icIdData: IcIdData) {
            start(context, structureId, "series", icIdData)
        }

        fun openBroadcasts(context: Context?, title: String, icIdData: IcIdData) {
            val intent = Intent(context, StructurePageActivity::class.java)
                .putExtra("key.title", title)
                .putExtra("key.type", "broadcast")
                .putExtra("key.icid", icIdData)
            // With a null context no activity is started and the call does nothing.
            context?.startActivity(intent)
        }

        /**
         * Shared by openMovie and openSeries; the type string passed here is what
         * openStructureFragment later compares against.
         */
        private fun start(context: Context?, structureId: String, type: String, icIdData: IcIdData) {
            val intent = Intent(context, StructurePageActivity::class.java)
                .putExtra("key.structure", structureId)
                .putExtra("key.type", type)
                .putExtra("key.icid", icIdData)
            context?.startActivity(intent)
        }
    }
}
