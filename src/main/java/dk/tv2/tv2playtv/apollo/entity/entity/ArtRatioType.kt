/*
 * Aspect ratios an Art can declare, with UNSPECIFIED for none.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

enum class ArtRatioType {
    R16X9,
    R21X9,
    R42X9,
    R19X5,
    R13X5,
    R4X3,
    R7X10,
    R7X6,
    UNSPECIFIED
}
