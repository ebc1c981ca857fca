package dk.tv2.tv2playtv.utils.base.presenter

import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver

@Suppress("unused")
open class BasePresenterImpl<T : BaseView> constructor(private val errorResolver: ErrorResolver) : BasePresenter<T> {
	/**
	 * Null while detached; attachView and detachView are final, so subclasses cannot bypass this
	 * state.
	 */
	private var view: T? = null

	// Presenters of another version hand the analytics service to the base as well; it needs none of it.
	constructor(errorResolver: ErrorResolver, @Suppress("UNUSED_PARAMETER") adobeService: AdobeService) : this(errorResolver)

	final override fun attachView(view: T) {
		this.view = view
	}

	final override fun detachView() {
		this.view = null
	}

	override fun onStart() {
	}

	override fun handleError(throwable: Throwable, details: ErrorDetails) {
		val error = errorResolver.resolve(throwable, details)
		// Retry and cancel go to the overridable hooks. If no view is attached, the resolved error
		// is dropped.
		withView { showError(error, { onRetry() }, { onCancel() }) }
	}

	// Errors with no details to show, as other-version presenters report them.
	fun handleError(throwable: Throwable) = handleError(throwable, ErrorDetails.empty())

	open fun onRetry() {
	}

	open fun onCancel() {
	}

	fun isViewAttached(): Boolean = view != null

	// Runs the action only while a view is attached.
	fun withView(action: T.() -> Unit) {
		if (isViewAttached()) view!!.apply(action)
	}

	// The same as withView, under the name other-version presenters call.
	fun onView(action: T.() -> Unit) = withView(action)

	// The same again, under the name LivePlaybackPresenter calls.
	fun update(action: T.() -> Unit) = withView(action)
}
