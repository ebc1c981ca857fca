/*
 * Hosts a PageFragment in the content frame of a ContentFrameBinding, built from the guid and ICID
 * data carried by the launching intent. onCreate must inflate and set the binding before openPage
 * runs, because openPage, refresh and showMessage all read it. Adobe tracking is released on pause
 * and restarted on resume.
 */
package dk.tv2.tv2playtv.page

import android.os.Bundle
import android.view.View
import app.ui.binding.ContentFrameBinding
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.page.fragment.PageFragment
import dk.tv2.tv2playtv.utils.icid.IcIdData
import javax.inject.Inject
import app.lanmevel.replaceFragment

open class PageActivity : PageActivityBase() {

    @Inject
    lateinit var adobeService: AdobeService

    private lateinit var binding: ContentFrameBinding

    override fun refresh() {
        binding.loadingContainer.text.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        binding.loadingContainer.text.visibility = View.VISIBLE
        binding.loadingContainer.text.text = message
    }

    /**
     * Missing extras fall back to an empty guid and a default IcIdData, so a fragment is always
     * built; subclasses can override this to open something else.
     */
    protected open fun openPage() {
        val guid = intent.getStringExtra("extra.guid").orEmpty()
        val icIdData = intent.getParcelableExtra<IcIdData>("extra.icid") ?: IcIdData()
        val fragment = PageFragment.newInstance(guid, icIdData)
        replaceFragment(fragment, binding.content.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        openPage()
    }

    override fun onPause() {
        adobeService.release()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adobeService.lifecycleStart()
    }

    companion object
}
