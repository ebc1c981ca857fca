/*
 * Hosts the recovery broadcast screen. It inflates a layout holding a frame and a text view,
 * places a RecoveryBroadcastFragment in the frame, and hides or shows the text through refresh and
 * showMessage.
 */
package dk.tv2.tv2playtv.recovery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.FrameWithTextBinding
import app.lanmevel.replaceFragment

internal class RecoveryBroadcastActivity : RecoveryActivityBase() {

    private lateinit var binding: FrameWithTextBinding

    override fun refresh() {
        binding.content.text.visibility = View.GONE
    }

    override fun showMessage(message: String) {
        binding.content.text.run {
            visibility = View.VISIBLE
            setText(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FrameWithTextBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one with its state.
        if (savedInstanceState == null) {
            replaceFragment(RecoveryBroadcastFragment.newInstance(), binding.frame.id)
        }
    }

    companion object {
        private fun createIntent(context: Context): Intent =
                Intent(context, RecoveryBroadcastActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

}
