/*
 * Names each outcome of checking a profile name, and each carries a string resource id. EMPTY,
 * with id 0, doubles as the result for no error.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.annotation.StringRes
import resources.R

enum class ProfileNameError(@StringRes val resId: Int) {
    NAME_CHARACTERS_INVALID(resId = R.string.profile_name_characters_invalid),
    NAME_LENGTH_INVALID(resId = R.string.profile_name_length_invalid),
    EMPTY(resId = 0)
}
