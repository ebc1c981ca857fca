/*
 * Lists the actions an error can offer, each linked to the string resource id used for its label.
 */
package dk.tv2.tv2playtv.data.error.entity

enum class ErrorActionType(val messageRes: Int) {
    RETRY(app.query.R.string.error_action_retry),
    CLOSE(app.query.R.string.error_action_close),
    LOGIN(app.query.R.string.error_action_login),
    CANCEL(app.query.R.string.error_action_cancel),
    UPDATE(app.query.R.string.error_action_update),
    OK(app.query.R.string.error_action_ok),
}
