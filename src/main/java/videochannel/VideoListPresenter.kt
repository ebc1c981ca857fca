/*
 * Runs the video channel load and reports the result to whatever view is attached at that moment.
 * The subscription is kept in a CompositeDisposable. Attaching or detaching a view does not affect
 * a running load, so a result that arrives with no view attached is dropped, while errors are
 * still logged.
 */
package videochannel

import javax.inject.Inject

class VideoListPresenter @Inject constructor(private val useCase: VideoChannelUseCase) {

    private var view: SubscriptionView? = null
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()


    fun attachView(view: SubscriptionView) {
        this.view = view
    }

    fun detachView() {
        this.view = null
    }

    /**
     * Each call starts another load without cancelling earlier ones.
     */
    fun subscribe() {
        disposables.add(useCase.loadVideos().subscribe(
                {
                    view?.onComplete()
                }, { throwable ->
            view?.onFailure()
            timber.log.Timber.e(throwable)
        }))
    }

    fun dispose() {
        // clear disposes pending loads but keeps the container usable for a later subscribe.
        disposables.clear()
    }
}
