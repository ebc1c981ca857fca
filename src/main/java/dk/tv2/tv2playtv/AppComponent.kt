package dk.tv2.tv2playtv

import android.content.SharedPreferences
import dk.tv2.tv2playtv.data.error.ErrorResolver

/**
 * What AndroidTvApplication.appComponent() hands the other version's screens: bindings that the
 * singleton component (app.query.BaseDetailFragment, which implements this) already holds, exposed
 * as provision methods. No binding is added.
 */
interface AppComponent {
    fun errorResolver(): ErrorResolver

    fun sharedPreferences(): SharedPreferences
}
