/*
 * Checks a profile name against a character set of Latin letters, combining marks, digits, space
 * separators and hyphens, and against a limit of 30 characters. It reports the first failure as a
 * ProfileNameError.
 */
package dk.tv2.tv2playtv.profile.details

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import javax.inject.Inject

class ProfileNameValidator @Inject constructor() {
    private fun matchesNameCharacters(name: String): Boolean =
        try {
            // Pattern.matches compiles the expression on each call, so a failed compile is caught
            // every time and the fallback form is used.
            Pattern.matches(regExNameCharacters, name)
        } catch (patternSyntaxException: PatternSyntaxException) {
            // Retry with the \p{Latin} form if \p{IsLatin} fails to compile
            Pattern.matches(regExFallbackLatinPattern, name)
        }

    /**
     * String length counts UTF-16 units, so a letter followed by a separate combining mark uses
     * two of the 30.
     */
    private fun isNameLengthValid(name: String): Boolean =
        name.length <= MAX_CHARACTERS

    /**
     * Characters are checked before length, so a 40-character name containing "!" reports
     * NAME_CHARACTERS_INVALID. An empty name fails the pattern because of its + quantifier.
     */
    fun validate(name: String): ProfileNameError {
        return when {
            !matchesNameCharacters(name) -> ProfileNameError.NAME_CHARACTERS_INVALID
            !isNameLengthValid(name) -> ProfileNameError.NAME_LENGTH_INVALID
            else -> ProfileNameError.EMPTY
        }
    }

    companion object {
        private const val MAX_CHARACTERS = 30
        private const val regExNameCharacters =
            "^[\\p{IsLatin}\\p{M}0-9\\p{Zs}-]+\$"
        private const val regExFallbackLatinPattern =
            "^[\\p{Latin}\\p{M}0-9\\p{Zs}-]+\$"
    }
}
