/*
 * Picks the first provider in list order that accepts the error, and falls back to the default
 * provider when none does.
 */
package error

class ErrorMessageResolver(
        private val providers: List<ErrorMessageProvider>,
        private var defaultProvider: ErrorMessageProvider
) {
    fun resolve(error: Throwable): ErrorMessage {
        return providers
                .firstOrNull { it.canHandle(error) }
                ?.getErrorMessage(error)
                ?: defaultProvider.getErrorMessage(error)
    }
}
