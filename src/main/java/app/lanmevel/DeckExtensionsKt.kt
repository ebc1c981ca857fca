/*
 * Tells whether a Deck's content title is non-empty.
 */
package app.lanmevel

import dk.tv2.tv2playtv.apollo.banners.Deck

public val Deck.hasTitle: Boolean
    get() = content.title.isNotEmpty()
