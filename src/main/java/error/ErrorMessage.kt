/*
 * Pairs a title with the body text shown for an error.
 */
package error

data class ErrorMessage(
    val title: String,
    val message: String
)
