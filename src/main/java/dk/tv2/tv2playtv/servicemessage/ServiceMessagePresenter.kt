/*
 * Shows the first message of the sorted service message list in the view. It hides the message
 * when the list is empty or the stream fails.
 */
package dk.tv2.tv2playtv.servicemessage

import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.disposables.CompositeDisposable

class ServiceMessagePresenter(
    errorResolver: ErrorResolver,
    private val messageModel: ServiceMessageModel
) : BasePresenterImpl<ServiceMessageView>(errorResolver), ServiceMessageContract {

    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun onViewCreated() {
        // Clearing first means a repeated onViewCreated leaves only one live subscription.
        disposables.clear()
        disposables.add(messageModel.messages()
            .map(ActiveMessageMapper)
            .subscribe({message ->
                if(message.isEmpty()) {
                    withView { hideMessage() }
                } else {
                    // A null description is shown as empty text.
                    withView { showMessage(message.first().description.orEmpty()) }
                }
            }, {
                withView { hideMessage() }
            })
        )
    }
}
