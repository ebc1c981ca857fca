package dk.tv2.tv2playtv.profile.avatar

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow

/**
 * One row of the avatar list: up to five avatars, with no header.
 */
class AvatarRow(adapter: ArrayObjectAdapter) : ListRow(adapter)
