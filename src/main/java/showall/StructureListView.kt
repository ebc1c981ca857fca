package showall

import android.content.Context

/** Opens the structure page of the row's panel as a list. */
class StructureListView(context: Context) : ShowAllCardView(context)
