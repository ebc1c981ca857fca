/*
 * Wraps a Locale, built directly or from a tag parsed by the shared LocaleProvider. Equality, hash
 * code and string form all use the language tag from ProfileManager.
 */
package locale

import java.util.Locale

internal class LocaleItem {
    val locale: Locale

    constructor(locale: Locale) {
        this.locale = locale
    }

    constructor(languageTag: String) {
        val locale = LocaleProviderHolder.localeProvider.parseLanguageTag(languageTag)
        this.locale = locale
    }

    val languageTag: String
        get() = ProfileManager.toLanguageTag(this.locale)

    override
 fun equals(other: Any?): Boolean {
        if (other == null || other !is LocaleItem) {
            return false
        } else if (this === other) {
            return true
        } else {
            // Items holding different Locale objects are equal when their tags match.
            return languageTag == other.languageTag
        }
    }

    override
 fun hashCode() = languageTag.hashCode()

    override
 fun toString(): String {
        return languageTag
    }

    companion object {
    }
}
