/*
 * Keeps the stored child lock setting and the view in step. On start, an enabled lock is applied
 * again. A click opens the unlock or lock prompt depending on the stored value. Each confirmation
 * writes the setting first and then updates the view. Locking updates the view at once, while
 * unlocking waits 300 ms on the main thread.
 */
package dk.tv2.tv2playtv.page.lockfragment.plugin

import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.settings.childlock.ChildLockSetting
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenter
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class LockPresenter(
        errorResolver: ErrorResolver,
        private val childLockEnabled: ChildLockSetting
):BasePresenterImpl<LockView>(errorResolver), BasePresenter<LockView> {
    /**
     * Only an enabled lock is applied again, which also rewrites true to storage and notifies the
     * view as locked.
     */
    override fun onStart() {
        if(childLockEnabled.isEnabled()) onLockConfirmed()
    }

    fun onLockClicked() {
        if (childLockEnabled.isEnabled()) withView { showUnlockPrompt() }
        else withView { showLockPrompt() }
    }

    fun onUnlockConfirmed() {
        // Set the lock Storage
        childLockEnabled.setEnabled(false)

        // Delay for 300 milliseconds
        runAfterDelay {
            withView {
                showUnlockedState()
                notifyUnlocked()
            }
        }
    }

    fun onLockConfirmed(){
        // Set the lock Storage
        childLockEnabled.setEnabled(true)

        withView {
            showLockedState()
            notifyLocked()
        }
    }

    /**
     * Runs a single action on the main thread after a short delay
     * @param action the action to take
     */
    private fun runAfterDelay(action : () -> Unit) {
        // delay emits on RxJava's computation scheduler by default, so observeOn moves the action
        // back to the main thread before it touches the view.
        Completable.complete().delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(action)
                .subscribe()
    }

}
