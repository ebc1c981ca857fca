package dk.tv2.android.login.openwindow

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The one handler of the open window, told each time the window closes.
 */
class OpenWindowHandler private constructor() {
    private val closed = PublishSubject.create<Unit>()

    fun onWindowClosed() = closed.onNext(Unit)

    companion object {
        private val instance = OpenWindowHandler()

        fun getInstance() = instance
    }
}
