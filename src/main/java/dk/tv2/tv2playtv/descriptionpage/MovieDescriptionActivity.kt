/*
 * Opens a full-screen page that shows an image URL and a description text passed in as intent
 * extras. Callers use start, which puts both values into the intent. onCreate then reads them back
 * and passes them to PageUseCase inside AppTheme and a full-size Surface.
 */
package dk.tv2.tv2playtv.descriptionpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.core.view.WindowCompat
import androidx.tv.material3.Surface
import description.PageUseCase
import theme.AppTheme

class MovieDescriptionActivity : MovieDescriptionBaseActivity() {

    companion object {
        /**
         * These keys are shared by start and onCreate, so the writer and the reader must use the
         * same constants.
         */
        private const val EXTRA_IMAGE_URL = "extra.imageUrl"
        private const val EXTRA_DESCRIPTION = "extra.description"

        fun start(context: Context, imageUrl: String, description: String) {
            val intent = Intent(context, MovieDescriptionActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URL, imageUrl)
                putExtra(EXTRA_DESCRIPTION, description)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the composed content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // If the activity was started without extras or without this key, the value falls back to
        // an empty string instead of null.
        val image = intent.extras?.getString(EXTRA_IMAGE_URL) ?: ""
        val description = intent.extras?.getString(EXTRA_DESCRIPTION) ?: ""

        setContent {
            AppTheme {
                Surface(modifier = Modifier.fillMaxSize(), shape = RectangleShape) {
                    PageUseCase(image, description)
                }
            }
        }
    }
}
