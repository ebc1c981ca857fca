package showall

import android.content.Context

/** Opens the row's content as a list. */
class ShowAllListView(context: Context) : ShowAllCardView(context)
