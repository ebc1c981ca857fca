/*
 * Supplies the platform's default locale list and turns language tags into locales. The localeList
 * getter reads the current default list, then, under the lock, returns the cached PageUseCase when
 * that same list instance was seen last. Otherwise it rebuilds the PageUseCase from one LocaleItem
 * per entry and stores both. parseLanguageTag logs an error for tags that resolve to undetermined
 * but still returns that locale.
 */
package locale

import android.os.LocaleList
import android.util.Log
import androidx.compose.ui.text.platform.o_2
import androidx.compose.ui.text.platform.p_2
import java.util.Locale

internal class AndroidLocaleProvider : LocaleProvider {

    private val lock: p_2 = o_2.a()
    private var lastLocaleList: LocaleList? = null
    private var cachedLocaleList: PageUseCase? = null

    override val localeList: PageUseCase
        get() {
            val latestLocaleList = LocaleList.getDefault()
            synchronized(lock) {
                val localeList = cachedLocaleList
                // The check is by reference, so a new LocaleList instance triggers a rebuild even
                // if its contents are equal.
                return if (localeList != null && latestLocaleList === lastLocaleList) {
                    localeList
                } else {
                    val result =
                            PageUseCase((0 until latestLocaleList.size()).map { index ->
                                LocaleItem(latestLocaleList[index])
                            })
                    // Both fields change together inside the lock, so a later reader never pairs a
                    // new list with an old cache.
                    lastLocaleList = latestLocaleList
                    cachedLocaleList = result

                    result
                }
            }
        }

    override fun parseLanguageTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)

        // A tag that is not well-formed resolves to the undetermined locale "und"
        if (locale.toLanguageTag() == UNDETERMINED_LANGUAGE_TAG) {
            Log.e(
                    LocaleTag.logTag(),
                    "The language tag $languageTag is not well-formed. Locale is resolved to " +
                            "Undetermined" +
                            ". Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    companion object {
        private const val UNDETERMINED_LANGUAGE_TAG = "und"
    }
}
