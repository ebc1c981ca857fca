/*
 * Groups the color palette into one value of Compose colors: brand colors, neutral, midnight and
 * white scales named in steps from 100 to 900, and semantic colors for errors and links on dark or
 * light backgrounds.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * No field has a default, so all 34 colors must be supplied; copy() can then change a few, and
 * equality compares every color.
 */
data class CviColors(
    val PrimaryBrandRed: Color,
    val BrightSand: Color,
    val NeutralMidnight: Color,
    val NeutralWhite: Color,
    val Neutral100: Color,
    val Neutral200: Color,
    val Neutral300: Color,
    val Neutral400: Color,
    val Neutral500: Color,
    val Neutral600: Color,
    val Neutral700: Color,
    val Neutral800: Color,
    val Neutral900: Color,
    val NeutralMidnight100: Color,
    val NeutralMidnight200: Color,
    val NeutralMidnight300: Color,
    val NeutralMidnight400: Color,
    val NeutralMidnight500: Color,
    val NeutralMidnight600: Color,
    val NeutralMidnight700: Color,
    val NeutralMidnight800: Color,
    val NeutralMidnight900: Color,
    val NeutralWhite100: Color,
    val NeutralWhite200: Color,
    val NeutralWhite300: Color,
    val NeutralWhite400: Color,
    val NeutralWhite500: Color,
    val NeutralWhite600: Color,
    val NeutralWhite700: Color,
    val NeutralWhite800: Color,
    val NeutralWhite900: Color,
    val SemanticErrorOnDark: Color,
    val SemanticLinkOnDark: Color,
    val SemanticLinkOnLight: Color,
)
