/*
 * Wraps a NavHostController handed in through setNavHostController and offers route navigation,
 * back stack popping, passing results between screens and finishing the hosting Activity. Until a
 * controller is set, every call does nothing, because each one goes through the nullable field.
 * Routes with arguments are built by RouteBuilder. Activity-level actions look up the Activity
 * from the controller's context through ActivityResolver.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import androidx.navigation.NavHostController
import app.lanmevel.ActivityResolver
import dk.tv2.tv2playtv.main.MainActivity
import kotlinx.coroutines.flow.StateFlow
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject

@ActivityRetainedScoped
class AppNavigator @Inject constructor() {
    private var navHostController: NavHostController? = null

    /**
     * Example: route "details" with ("id" to 5, "tab" to "info") gives "details?id=5&tab=info";
     * with no arguments it gives plain "details".
     */
    private fun buildRoute(route: String, arguments: Array<out Pair<String, Any>>): String {
        val builder = RouteBuilder(route)

        arguments.forEach { builder.addParameter(it) }

        return builder.build()
    }

    /**
     * Returns null when the resolver throws IllegalStateException, so the finishing methods then
     * do nothing.
     */
    private fun findActivity(navController: NavHostController): Activity? =
        try {
            ActivityResolver.resolve(navController.context)
        } catch (_: IllegalStateException) {
            null
        }

    private fun setResultAndFinish(resultCode: Int) {
        navHostController?.let {
            val activity = findActivity(it)
            activity?.setResult(resultCode)
            activity?.finish()
        }
    }

    fun finishOrOpenMain() {
        navHostController?.let {
            findActivity(it)?.also { activity ->
                if (activity.isTaskRoot) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }

                activity.finish()
            }
        }
    }

    fun cancelAndFinish() {
        setResultAndFinish(Activity.RESULT_CANCELED)
    }

    fun finishWithResult(resultCode: Int = Activity.RESULT_OK) {
        setResultAndFinish(resultCode)
    }

    /**
     * Returns null when there is no controller or no current entry; otherwise the flow emits
     * initialValue until the key is set on this entry.
     */
    fun getSavedStateFlow(key: String, initialValue: Any?): StateFlow<*>? =
        navHostController?.let { controller ->
            val navBackStackEntry = controller.currentBackStackEntry ?: return@let null
            navBackStackEntry.savedStateHandle.getStateFlow(key, initialValue)
        }

    /**
     * Writes the value to the previous entry and then pops. The screen returned to can then read
     * it through getSavedStateFlow on its now-current entry. Without a previous entry, the value
     * is dropped but the pop still happens.
     */
    fun setSavedState(key: String, value: Any?) {
        navHostController?.let { controller ->
            val previousBackStackEntry = controller.previousBackStackEntry

            if (previousBackStackEntry != null) {
                previousBackStackEntry.savedStateHandle[key] = value
            }

            controller.popBackStack()
        }
    }

    fun navigate(route: String) {
        navHostController?.navigate(route)
    }

    fun navigateWithArgs(
        route: String,
        vararg arguments: Pair<String, Any>,
    ) {
        navHostController?.navigate(buildRoute(route, arguments))
    }

    fun navigateClearingBackStack(
        route: String,
        vararg arguments: Pair<String, Any>,
    ) {
        val routeWithArgs = buildRoute(route, arguments)

        // popUpTo the graph with inclusive removes every entry on the back stack, so only this
        // destination remains.
        navHostController?.let { controller ->
            controller.navigate(
                route = routeWithArgs,
                builder = {
                    popUpTo(controller.graph.id) { inclusive = true }
                },
            )
        }
    }

    fun popAndNavigate(
        route: String,
        vararg arguments: Pair<String, Any>,
    ) {
        val routeWithArgs = buildRoute(route, arguments)

        // Pops before navigating, so the new destination replaces the current one instead of
        // stacking on top of it.
        navHostController?.let { controller ->
            controller.popBackStack()
            controller.navigate(routeWithArgs)
        }
    }

    fun popBackStack() {
        navHostController?.popBackStack()
    }

    fun setNavHostController(navHostController: NavHostController) {
        this.navHostController = navHostController
    }
}
