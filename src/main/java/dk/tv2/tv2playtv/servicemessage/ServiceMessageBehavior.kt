/*
 * Ties a ServiceMessageView to a MainHeaderView in a CoordinatorLayout. The header is the only
 * dependency, and each header change shifts the message vertically with it. Both overrides cast
 * the child to ServiceMessageView.
 */
package dk.tv2.tv2playtv.servicemessage

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dk.tv2.tv2playtv.main.fragment.MainHeaderView

class ServiceMessageBehavior : CoordinatorLayout.Behavior<View>() {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependsOnHeader(parent, child as ServiceMessageView, dependency)
    }

    fun dependsOnHeader(parent: CoordinatorLayout, child: ServiceMessageView, dependency: View): Boolean {
        return dependency is MainHeaderView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return translateWithHeader(parent, child as ServiceMessageView, dependency)
    }

    // Moves the message in proportion to how far the header has been translated.
    fun translateWithHeader(parent: CoordinatorLayout, child: ServiceMessageView, dependency: View): Boolean {
        if (dependency.y != 0f) {
            // Example: a 200 px header, a 50 px message and a header translationY of -100 give
            // (200 - 50) * (-100 / 200) = -75 px.
            child.translationY =
                (dependency.measuredHeight - child.measuredHeight) *
                        (dependency.translationY / dependency.measuredHeight)
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
