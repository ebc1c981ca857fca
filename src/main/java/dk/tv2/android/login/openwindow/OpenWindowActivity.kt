/*
 * Shows an info box screen built from an InfoBoxResponse carried in the launching intent.
 * createIntent parcels the response under the "info_box" extra, and onCreate reads it back and
 * passes it to showInfoBox. showInfoBox fills the image, title and description, and shows or hides
 * the link and the footer depending on the response. Tapping the accept button runs AcceptAction
 * and finishes the activity, and onDestroy then reports the closed window to OpenWindowHandler,
 * however the screen ended.
 */
package dk.tv2.android.login.openwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import dk.tv2.android.login.R
import dk.tv2.android.login.openwindow.response.InfoBoxResponse

class OpenWindowActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_open_window)

        // The key must match the one createIntent writes, and the layout must already be set
        // because showInfoBox looks up its views with requireViewById, which throws when a view is
        // missing.
        showInfoBox(intent.getParcelableExtra<InfoBoxResponse>("info_box")!!)
    }

    fun showInfoBox(response: InfoBoxResponse) {

        // Glide.with(this) ties the asynchronous image load to this activity's lifecycle, so the
        // load is cancelled when the activity is destroyed.
        Glide.with(this)
                .load(response.image?.url)
                .into(requireViewById<ImageView>(R.id.openWindowImage))

        requireViewById<TextView>(R.id.openWindowTitle).text = response.title
        requireViewById<TextView>(R.id.openWindowDescription).text = response.text

        // A null link gives a null text here, so both a missing link and an empty text hide the
        // link view.
        if (!response.link?.text.isNullOrEmpty()) {
            requireViewById<TextView>(R.id.openWindowLink).visibility = View.VISIBLE
            requireViewById<TextView>(R.id.openWindowLink).text = response.link?.text

            requireViewById<TextView>(R.id.openWindowLink).setOnClickListener {
                response.link?.let {
                    // Links without a scheme are opened over https
                    val url = if (it.url.startsWith("http://") || it.url.startsWith("https://")) {
                        it.url
                    } else {
                        "https://${it.url}"
                    }

                    val webpage = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)

                    // resolveActivity returns null when no installed app can view the URL; the tap
                    // then does nothing instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
        } else {
            requireViewById<TextView>(R.id.openWindowLink).visibility = View.GONE
        }

        // Comparing with true treats a null showFooter as false, so the footer is hidden.
        if (response.showFooter == true) {
            requireViewById<LinearLayout>(R.id.footer).visibility = View.VISIBLE
            val footerText = requireViewById<TextView>(R.id.footerText)
            footerText.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/"))
                startActivity(intent)
            }
        } else {
            requireViewById<LinearLayout>(R.id.footer).visibility = View.GONE
        }

        val button = requireViewById<Button>(R.id.acceptButton)
        // A null button text leaves the accept button without a label.
        button.text = response.button?.text

        requireViewById<Button>(R.id.acceptButton).setOnClickListener {
            // finish runs after accept, and it leads to onDestroy, which sends the close notice.
            AcceptAction(this).accept()
            this.finish()
        }
    }

    override fun onDestroy() {
        // This notice is sent before super.onDestroy, on every destroy, including back presses and
        // finishes from other paths.
        OpenWindowHandler.getInstance().onWindowClosed()
        super.onDestroy()
    }

    companion object {

        fun createIntent(context: Context, response: InfoBoxResponse): Intent {
            return Intent(context, OpenWindowActivity::class.java).apply {
                putExtra("info_box", response)
            }
        }
    }

}
