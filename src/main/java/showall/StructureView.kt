package showall

import android.content.Context

/** Opens the structure page of the row's panel. */
class StructureView(context: Context) : ShowAllCardView(context)
