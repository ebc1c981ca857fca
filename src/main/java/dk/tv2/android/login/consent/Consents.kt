package dk.tv2.android.login.consent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Consents(
    val newVersion: List<Term>?,
    val prompts: List<Prompt>?
) : Parcelable {
    companion object {
        /**
         * EMPTY uses empty lists rather than null, so isEmpty() is true for it. A Consents with
         * null lists never counts as empty.
         */
        val EMPTY = Consents(emptyList(), emptyList())

        // Empty only when both lists are present and contain nothing
        fun Consents.isEmpty(): Boolean {
            return newVersion?.isEmpty() == true && prompts?.isEmpty() == true
        }
    }
}
