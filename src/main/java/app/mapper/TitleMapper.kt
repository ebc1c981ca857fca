/*
 * Wraps the ad query's url, empty when null, in an Ad.
 */
package app.mapper

import ad.Ad
import app.query.AdQuery

fun AdQuery.Ad.toTitleModel(): Ad {
    return Ad(url.orEmpty())
}
