/*
 * Serves fixed sample consents instead of calling the network. They pass through the same
 * filterTerms and filterPrompt steps as in GetRealConsentsUseCase, so platform filtering behaves
 * the same. Single.just emits the result at once, so it never fails or waits. The sample holds two
 * terms with subtypes consent and info, which filterTerms both keeps, and one permission prompt,
 * which survives except on PlayTV.
 */
package dk.tv2.android.login.consent

import io.reactivex.rxjava3.core.Single
import dk.tv2.android.login.Platform

internal class GetFakeConsentsUseCase(
    private val platform: Platform
) : GetConsentsUseCase {

    override fun getConsents(): Single<Consents> {
        // run makes the companion sample the receiver, so both filters read it without changing
        // it, and a new Consents is returned on each call.
        return Single.just(consents.run {
            Consents(
                newVersion = filterTerms(),
                prompts = filterPrompt(platform)
            )
        })
    }

    companion object {

        /**
         * Shared by all instances. The fields are positional, so their order must follow the Term
         * and Prompt constructors.
         */
        private val consents = Consents(
            newVersion = listOf(
                Term(
                    80,
                    "privatliv",
                    "Kanalhusets privatlivspolitik",
                    "5.0.0",
                    "2021-03-05T08:20:00.000Z",
                    null,
                    "http://privacy.example",
                    "Vi har opdateret Kanalhuset Privatlivspolitik således, at vi bedre kan dokumentere effekten af reklamekampagner på vores forskellige medieplatforme.",
                    "consent"
                ),
                Term(
                    81,
                    "tv2login",
                    "Kanalhusets brugerbetingelser",
                    "2.0.0",
                    "2018-05-18T12:00:00.000Z",
                    "2028-12-31T23:59:59.000Z",
                    "http://terms.example",
                    "Vi har opdateret Kanalhuset Brugerbetingelser, så de nu fremstår mere transparente. Du modtager denne notifikation fordi du enten har accepteret en tidligere version af Kanalhuset Brugerbetingelser eller fordi du er en ny kunde, der accepterer dem for første gang.",
                    "info"
                )
            ),
            prompts = listOf(
                Prompt(
                    90,
                    "crm",
                    "Kommerciel betingelse",
                    "1.0.0",
                    "2021-12-14T08:00:00.687Z",
                    "3021-08-16T23:00:00.000Z",
                    "https://support.example/hc/da/articles/samarbejdspartner",
                    "Jeg accepterer at modtage tilbud og information om Kanalhusets produkter og partnerskaber via e-mail fra Kanalhuset – kan afmeldes via link i fremsendte e-mails.",
                    "permission"
                )
            )
        )
    }
}
