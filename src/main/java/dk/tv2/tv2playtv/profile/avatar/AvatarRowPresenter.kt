package dk.tv2.tv2playtv.profile.avatar

import androidx.leanback.widget.ListRowPresenter

/**
 * Presents an avatar row as a horizontal list of avatar cards.
 */
class AvatarRowPresenter : ListRowPresenter()
