/*
 * Two login states, each paired with its text in customName.
 */
package dk.tv2.tv2playtv.utils.analytics.adobe.segments

enum class LoginStatus(val customName: String) {
  LOGGED_IN("logged in"),
  NOT_LOGGED_IN("not logged in")
}
