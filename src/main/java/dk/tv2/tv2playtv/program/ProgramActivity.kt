/*
 * Hosts a program screen: start puts a path and IcIdData into the launching intent, and onCreate
 * inflates the frame layout and, on a fresh launch only, reads them back to add ProgramFragment.
 * refresh and showMessage hide or show the loading text, and AdobeService starts on resume and is
 * released on pause.
 */
package dk.tv2.tv2playtv.program

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ContentFrameBinding
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.replaceFragment
import javax.inject.Inject

class ProgramActivity : ProgramActivityBase() {

    @Inject
    lateinit var adobeService: AdobeService

    private lateinit var binding: ContentFrameBinding
    private fun showProgramFragment() {
        // The cast throws if the "extra.path" extra is absent, so callers should launch through
        // start, which always sets it.
        val path = intent.getStringExtra("extra.path") as String
        // A missing "key.icid" extra falls back to a default IcIdData.
        val icIdData = intent.getParcelableExtra<IcIdData>("key.icid") ?: IcIdData()

        replaceFragment(ProgramFragment.newInstance(path, icIdData), binding.content.id)
    }

    override fun refresh() {
        binding.loadingContainer.text.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        binding.loadingContainer.text.visibility = View.VISIBLE
        binding.loadingContainer.text.text = message
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation Android restores the existing fragment, so adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            showProgramFragment()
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
    companion object {
        fun start(context: Context?, path: String, icIdData: IcIdData) {
            // With a null context nothing is started.
            context?.startActivity(
                Intent(context, ProgramActivity::class.java)
                    .putExtra("extra.path", path)
                    .putExtra("key.icid", icIdData)
            )
        }
    }
}
