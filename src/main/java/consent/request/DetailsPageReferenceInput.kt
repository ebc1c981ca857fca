/*
 * Pairs a details-page reference type with its value.
 */
package consent.request

import dk.tv2.tv2playtv.type.DetailsPageReferenceTypeInput

data class DetailsPageReferenceInput (
    val type: DetailsPageReferenceTypeInput,
    val value: String
)
