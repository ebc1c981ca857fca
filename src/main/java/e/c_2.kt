/*
 * An activity-result contract that launches the given Intent unchanged. It wraps the returned
 * result code and data Intent, which may be null, together into one ActivityResult.
 */
package e

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class c_2 : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = ActivityResult(resultCode, intent)

    companion object
}
