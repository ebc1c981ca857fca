/*
 * Adapts the floating button binding to ControlsBinding: its root serves as the controls layout
 * and its close button as the play/stop button.
 */
package dk.tv2.tv2playtv.recovery.playback

import android.widget.FrameLayout
import android.widget.ImageButton
import app.ui.binding.FloatingButtonBinding
import app.playback3.ControlsBinding

class ControlsViewHolder(
    binding: FloatingButtonBinding
) : ControlsBinding() {
    override val rootLayout: FrameLayout = binding.root
    override val playStopButton: ImageButton = binding.closeButton
}
