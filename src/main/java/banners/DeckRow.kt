/*
 * Marks a list row whose first Deck PromoRowPresenter binds as a video promo.
 */
package banners

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class DeckRow(adapter: ObjectAdapter) : ListRow(adapter)
