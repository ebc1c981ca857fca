package app.lanmevel

import android.view.View

/**
 * Sets a click listener whose action runs after the click has been handled, posted to the view's
 * message queue.
 */
fun View.setOnClickDelayed(action: () -> Unit) {
    setOnClickListener { view -> view.post { action() } }
}
