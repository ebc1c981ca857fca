/*
 * A Leanback ListRow built from an adapter alone, adding no behaviour of its own.
 */
package app.tv.hero

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class HeroRow(
    adapter: ObjectAdapter
) : ListRow(adapter)
