/*
 * Reads the page title from query data, falling back to an empty string.
 */
package app.mapper

import app.query.PageInfoQuery

fun PageInfoQuery.Data.extractText(): String {
    return page?.title.orEmpty()
}
