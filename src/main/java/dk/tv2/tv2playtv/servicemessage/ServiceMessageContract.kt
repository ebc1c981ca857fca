package dk.tv2.tv2playtv.servicemessage

/**
 * What the screen holding a ServiceMessageView tells ServiceMessagePresenter.
 */
interface ServiceMessageContract {
    fun onViewCreated()

    fun onDestroy()
}
