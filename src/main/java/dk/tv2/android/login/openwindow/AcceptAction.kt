package dk.tv2.android.login.openwindow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import dk.tv2.android.login.openwindow.response.InfoBoxResponse

/**
 * What the open window's button does: opens the button's url, read from the window's info box,
 * when it has one and some app can show it.
 */
class AcceptAction(private val activity: Activity) {

    fun accept() {
        val response = activity.intent.getParcelableExtra<InfoBoxResponse>("info_box")
        val url = response?.button?.url
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
