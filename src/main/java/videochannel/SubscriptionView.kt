package videochannel

/**
 * The view a [VideoListPresenter] reports to when a channel refresh ends.
 */
interface SubscriptionView {
    fun onComplete()

    fun onFailure()
}
