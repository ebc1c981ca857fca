package app.channel

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.query.StringIds
import javax.inject.Inject

/**
 * Decodes the channel logo from a bundled resource, creating a new bitmap on each call.
 */
class LogoProvider @Inject constructor(
    private val resources: Resources
) {

    fun loadLogo(): Bitmap {
        return BitmapFactory.decodeResource(resources, StringIds.LOGO)
    }
}
