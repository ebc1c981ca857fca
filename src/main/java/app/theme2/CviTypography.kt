/*
 * Bundles the Compose text styles of the type scale into one value, grouped as headlines,
 * sub-headlines, list titles, quotes, labels, button labels, lead and body text, each offered in
 * named size steps.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle

/**
 * All 40 styles are required constructor arguments with no defaults; copy() replaces only the
 * chosen styles, and equals compares every style.
 */
data class CviTypography(
    val HeadLineXL: TextStyle,
    val HeadlineL: TextStyle,
    val HeadlineM: TextStyle,
    val HeadlineS: TextStyle,
    val HeadlineXS: TextStyle,
    val HeadlineXXS: TextStyle,
    val SubHeadlineL: TextStyle,
    val SubHeadlineM: TextStyle,
    val SubHeadlineS: TextStyle,
    val SubHeadlineXS: TextStyle,
    val ListTitleXL: TextStyle,
    val ListTitleL: TextStyle,
    val ListTitleM: TextStyle,
    val ListTitleS: TextStyle,
    val ListTitleXS: TextStyle,
    val ListTitleXXS: TextStyle,
    val ListTitleXXXS: TextStyle,
    val QuoteL: TextStyle,
    val QuoteM: TextStyle,
    val QuoteS: TextStyle,
    val QuoteXS: TextStyle,
    val LabelXXXL: TextStyle,
    val LabelXXL: TextStyle,
    val LabelXL: TextStyle,
    val LabelL: TextStyle,
    val LabelM: TextStyle,
    val LabelS: TextStyle,
    val LabelXS: TextStyle,
    val ButtonLabelXL: TextStyle,
    val ButtonLabelL: TextStyle,
    val ButtonLabelM: TextStyle,
    val ButtonLabelS: TextStyle,
    val ButtonLabelXS: TextStyle,
    val LeadL: TextStyle,
    val LeadM: TextStyle,
    val BodyXL: TextStyle,
    val BodyL: TextStyle,
    val BodyM: TextStyle,
    val BodyS: TextStyle,
    val BodyXS: TextStyle,
)
