package dk.tv2.tv2playtv.utils.base.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import app.features.ServiceStatusViewModel

/**
 * This base activity takes care of showing service messages and refreshing the screen when it needs to.
 */
abstract class BaseServiceMessageActivity : BaseResultActivity() {
  private val viewModel by viewModels<ServiceStatusViewModel>()

  /**
   * Show a service message.
   *
   * @param message Message to show.
   */
  abstract fun showMessage(message: String)

  abstract fun refresh()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    observeData()
  }

  private fun observeData() {
    viewModel.messageEvents.observe(::showServiceMessages)
    viewModel.statusEvents.observe(::refreshOnSignal)
  }

  private fun showServiceMessages(message: List<*>) {
    // Only the first message is shown. An empty list or a null description shows nothing.
    val serviceMessage = message.firstOrNull() as? ServiceMessage
    serviceMessage?.description?.let { showMessage(it) }
  }

  /**
   * The signal carries no data, so every emission triggers a refresh.
   */
  private fun refreshOnSignal(signal: Unit) {
    refresh()
  }

  override fun onResume() {
    super.onResume()
    // Status is requested again on every resume, so coming back to the screen can show a message
    // or refresh it.
    viewModel.refreshServiceStatus()
  }

  /**
   * Observes this live data with the activity as owner, skipping null values.
   */
  protected fun <T> LiveData<T>.observe(
          action: (T) -> Unit,
  ) {
    // The activity is the owner, so observation follows its lifecycle.
    observe(this@BaseServiceMessageActivity, Observer { value ->
      if (value != null) action(value)
    })
  }
}
