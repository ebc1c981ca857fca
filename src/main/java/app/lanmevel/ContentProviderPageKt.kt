/*
 * Checks whether a Page is a content-provider page, optionally also requiring a non-empty
 * backgroundPoster.
 */
package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.page.Page

fun Page.isNamedContentProviderPage(): Boolean {
    return this is Page.TeaserPage.ContentProviderPage && backgroundPoster.isNotEmpty()
}

fun Page.isContentProviderPage(): Boolean {
    return this is Page.TeaserPage.ContentProviderPage
}
