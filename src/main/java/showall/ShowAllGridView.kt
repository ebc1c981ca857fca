package showall

import android.content.Context

/** Opens the row's content as a grid. */
class ShowAllGridView(context: Context) : ShowAllCardView(context)
