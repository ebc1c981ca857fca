/*
 * Keeps a debug overlay for leanback playback screens in step with a PlaybackViewModel. Subclasses
 * supply the view model and player info, and pass the overlay binding through setBinding. Once the
 * view exists, the fragment subscribes to the model's LiveData streams on the view lifecycle. A
 * StreamingParameters value fills every overlay field and makes the overlay visible, later
 * single-value streams overwrite one field each, and a restart event hides the overlay. Errors
 * either go to onLoginRequired or open an error dialog whose buttons report back to the view
 * model.
 */
package dk.tv2.tv2playtv.utils.base.fragment

import android.os.Build
import android.view.View
import android.os.Bundle
import androidx.leanback.app.PlaybackSupportFragment
import androidx.lifecycle.LiveData
import app.ui.binding.DetailInfoBinding
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.playback.overlay.StreamingParameters
import app.query.StringResources
import app.lanmevel.showTvErrorDialog
import app.content.PlaybackViewModel

abstract class BasePlaybackFragment : PlaybackSupportFragment() {

    protected abstract val viewModel: PlaybackViewModel
    /**
     * Shown in the overlay's player info field, and a null value is shown as empty text.
     */
    abstract val playerInfo: String?

    private var binding: DetailInfoBinding? = null

    /**
     * Passing null detaches the overlay, and later LiveData values then change nothing on screen.
     */
    protected fun setBinding(binding: DetailInfoBinding?) {
        this.binding = binding
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the background reports playback start again,
        // not only the first time the fragment is shown.
        viewModel.onPlaybackStarted()
    }

    // Observes with the view lifecycle; null values are not passed on to the action.
    protected fun <T : Any> LiveData<T>.observeLiveData(action: (T) -> Unit) {
        this.observe(viewLifecycleOwner) { it?.let(action) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here, not in onCreate, is needed because observeLiveData uses
        // viewLifecycleOwner, which only exists once the view has been created.
        observeData()
    }

    private fun observeData() {
        // Each stream feeds one overlay setter. The single-field setters change only text and
        // leave visibility alone, so their values only appear once a streaming parameters value
        // has made the overlay visible.
        viewModel.errorLiveData.observeLiveData { handleError(it as TvError) }
        viewModel.streamingParametersLiveData.observeLiveData(::showStreamingParameters)
        viewModel.restartLiveData.observeLiveData { hideOverlay() }
        viewModel.resolutionLiveData.observeLiveData(::showResolution)
        viewModel.frameRateLiveData.observeLiveData(::showFrameRate)
        viewModel.bitrateLiveData.observeLiveData(::showBitrate)
        viewModel.audioBitrateLiveData.observeLiveData(::showAudioBitrate)
        viewModel.memoryUsageLiveData.observeLiveData(::showMemory)
        viewModel.cpuUsageLiveData.observeLiveData(::showCpuUsage)
        viewModel.bufferedSecondsLiveData.observeLiveData(::showDroppedFrames)
        viewModel.switchCountLiveData.observeLiveData(::showPlaybackStallCount)
    }

    private fun handleError(error: TvError) {
        // An error that asks for login is handed to onLoginRequired instead of the error dialog
        if (error.actions.any { it.type == ErrorActionType.LOGIN }) {
            onLoginRequired()
        } else {
            // Cancel calls retry, which reports a dismissed overlay to the view model, and any
            // action button passes its ErrorActionType on to the view model.
            showErrorDialog(
                error = error,
                onCancelClicked = { retry() },
                onReloadClicked = { handleErrorAction(it) },
            )
        }
    }

    /**
     * Does nothing by default, so unless a subclass overrides it, an error that asks for login
     * produces no visible response.
     */
    open fun onLoginRequired() {}

    open fun showErrorDialog(
        error: TvError,
        onCancelClicked: () -> Unit,
        onReloadClicked: (ErrorActionType) -> Unit
    ) {
        // When the fragment is not attached, activity is null and no dialog is shown.
        activity?.let {
            it.showTvErrorDialog(
                error = error,
                onCancelClicked = onCancelClicked,
                onErrorActionClicked = onReloadClicked,
            )
        }
    }

    private fun retry() {
        viewModel.onOverlayDismissed()
    }

    private fun handleErrorAction(action: ErrorActionType) {
        viewModel.onErrorAction(action)
    }

    private fun hideOverlay() {
        // Only hides the overlay, so its texts stay and reappear with the next streaming
        // parameters value.
        binding?.root?.visibility = View.GONE
    }

    private fun showPlaybackStallCount(count: String) {
        binding?.text17?.text = count
    }

    private fun showDroppedFrames(count: String) {
        binding?.text7?.text = count
    }

    private fun showCpuUsage(cpuUsage: String) {
        binding?.text16?.text = cpuUsage
    }

    private fun showMemory(memory: String) {
        binding?.text15?.text = memory
    }

    private fun showAudioBitrate(bitrate: String) {
        binding?.text10?.text = bitrate
    }

    private fun showBitrate(bitrate: String) {
        binding?.text6?.text = bitrate
    }

    private fun showFrameRate(frameRate: String) {
        binding?.text5?.text = frameRate
    }

    private fun showResolution(resolution: String) {
        binding?.text4?.text = resolution
    }

    /**
     * Rewrites all seventeen fields in one pass, replacing any values the single-field streams set
     * earlier, then shows the overlay. Fields text11 to text14 come from string resources, the OS
     * and playerInfo, not from params.
     */
    private fun showStreamingParameters(params: StreamingParameters) {
        binding?.let { binding ->
            binding.text1.text = params.mimeType
            binding.text2.text = params.name
            binding.text3.text = params.codecs
            binding.text4.text = params.resolution
            binding.text5.text = params.frameRate
            binding.text6.text = params.bitrate
            binding.text7.text = params.droppedFrames
            binding.text8.text = params.audioCodecs
            binding.text9.text = params.audioMimetype
            binding.text10.text = params.audioBitrate
            binding.text11.text = getString(StringResources.appVersion, "3.2.0", "583")
            binding.text12.text = getString(StringResources.androidVersion, Build.VERSION.RELEASE)
            binding.text13.text = playerInfo.orEmpty()
            binding.text14.text = getString(StringResources.playerVersion, "1.6.1")
            binding.text15.text = params.memory
            binding.text16.text = params.cpuUsage
            binding.text17.text = params.stallCount
            binding.root.visibility = View.VISIBLE
        }
    }
}
