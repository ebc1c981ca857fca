/*
 * Leanback row that carries the profile list ProfileRowPresenter binds into one view.
 */
package app.profiles

import androidx.leanback.widget.Row
import dk.tv2.tv2playtv.apollo.entity.profile.Profile

class ProfileRow(val profileList: List<Profile>) : Row()
