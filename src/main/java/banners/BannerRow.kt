/*
 * Marks a list row whose first item BannerRowPresenter binds as a banner.
 */
package banners

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class BannerRow(adapter: ObjectAdapter) : ListRow(adapter)
