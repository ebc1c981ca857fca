/*
 * Classifies details page images by their type and maps button colour variants to theme colours
 * for a button's content and container.
 */
package dk.tv2.tv2playtv.details.detailspage

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageButton
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPageInfo
import theme.AppTheme

fun DetailsPageInfo.Image.isAgeRestriction() =
        imageType == DetailsPageInfo.Image.ImageType.AGE_RESTRICTION

fun DetailsPageInfo.Image.isContentProvider() =
        imageType == DetailsPageInfo.Image.ImageType.CONTENT_PROVIDER

@Composable
fun DetailsPageButton.ButtonColor.buttonContentColor(): Color {
    // PRIMARY_RED buttons use primary red content on a neutral container, and every other variant
    // uses neutral content on a secondary container, as the function below shows.
    return when (this) {
        DetailsPageButton.ButtonColor.PRIMARY_RED -> AppTheme.colors.primaryRed()
        else -> AppTheme.colors.neutral()
    }
}

@Composable
fun DetailsPageButton.ButtonColor.buttonContainerColor(): Color {
    return when (this) {
        DetailsPageButton.ButtonColor.PRIMARY_RED -> AppTheme.colors.neutral()
        else -> AppTheme.colors.secondary()
    }
}
