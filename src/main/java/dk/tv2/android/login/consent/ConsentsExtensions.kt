/*
 * Reduces fetched consents to the entries the app handles, and null lists become empty lists.
 */
package dk.tv2.android.login.consent

import dk.tv2.android.login.Platform

internal fun Consents.filterTerms() : List<Term> {
    return newVersion?.filter { term ->
        when {
            // Matching ignores case, so a subtype of CONSENT is kept while any other subtype, such
            // as marketing, is dropped.
            term.conditionSubType.equals("info", true) -> true
            term.conditionSubType.equals("consent", true) -> true
            term.conditionSubType.equals("permission", true) -> true
            term.conditionSubType.equals("term", true) -> true
            else -> false
        }
    } ?: emptyList()
}

internal fun Consents.filterPrompt(platform: Platform): List<Prompt> {
    // PlayTV never gets prompts, whatever the response holds; on other platforms only permission
    // prompts remain.
    if(platform == Platform.PlayTV) return emptyList()
    return prompts?.filter { prompt ->
       prompt.conditionSubType.equals("permission", true)
    } ?: emptyList()
}
