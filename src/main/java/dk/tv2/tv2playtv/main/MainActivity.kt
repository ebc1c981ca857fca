/*
 * Hosts the main screen: on creation it schedules the recommendations job, inflates the layout and
 * places MainFragment in the frame. It switches the progress view and tooltip for its view
 * contract, pairs the analytics release and start with pause and resume, and registers the
 * fragment lifecycle listener between start and stop.
 */
package dk.tv2.tv2playtv.main

import android.os.Bundle
import android.view.View
import callbacks.ConnectionCallback
import app.ui.binding.ActivityMainBinding
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.main.fragment.MainFragment
import dk.tv2.tv2playtv.recommendations.RecommendationsService
import app.lanmevel.replaceFragment
import javax.inject.Inject
import ui.MainView

class MainActivity: MainActivityBase(), MainView {

    private lateinit var binding: ActivityMainBinding
    private val listener = ConnectionCallback()


    fun showSearchOverlay() {
        binding.toolTip.show()
    }


    fun hideSearchOverlay() {
        binding.toolTip.hide()
    }
    override fun showProgress() {
        binding.progressView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressView.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RecommendationsService.scheduleJob(this)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView so that the frame container exists when the fragment is placed
        // into it.
        replaceFragment(MainFragment(), binding.frame.id)

    }

    @Inject lateinit var adobeService: AdobeService

    override fun onPause() {
        adobeService.release()
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()

    }

    override fun onStart() {
        super.onStart()
        // The second argument makes the callback also receive events from nested child fragments,
        // and onStop unregisters it so each registration stays paired.
        supportFragmentManager.registerFragmentLifecycleCallbacks(listener, true)
    }


    override fun onStop() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(listener)
        super.onStop()
    }


    override fun setHeadersVisible(isHeadersVisible: Boolean) {
        binding.progressView.onHeadersVisibilityChanged(isHeadersVisible)

    }
}
