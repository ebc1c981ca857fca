/*
 * Holds fixed composable lambdas for the profile details feature, each rendering one preset piece
 * of UI with hard-coded arguments and empty callbacks, so any of them can be passed wherever a
 * parameterless composable is expected.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.TitleText
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import res.StringResources

object ProfileDetailsComposables {
    /**
     * Composes nothing, for slots that require a composable but should stay empty.
     */
    val emptyScreenLambda: @Composable () -> Unit = {}

    val profileDetailsScreenLambda: @Composable () -> Unit = {
        showTitleText()
    }

    /**
     * Each label lambda resolves its string resource during composition, so the text follows the
     * current locale; the three label lambdas differ only in which resource they show.
     */
    val textLabelOneLambda: @Composable () -> Unit = {
        TitleText(stringResource(StringResources.titleLabelOne))
    }

    val textLabelTwoLambda: @Composable () -> Unit = {
        TitleText(stringResource(StringResources.titleLabelTwo))
    }

    val textLabelThreeLambda: @Composable () -> Unit = {
        TitleText(stringResource(StringResources.titleLabelThree))
    }

    // Profile form with an empty name
    val emptyNameErrorLambda: @Composable () -> Unit = {
        showProfileFormContent(
            StringResources.profileFormTitle,
            StringResources.profileFormAction,
            "",
            Avatar.empty,
            true,
            true,
            false,
            ProfileNameError.EMPTY,
            {},
            {},
            {},
            {},
            {}
        ) {}
    }

    // Profile form with a name of invalid length
    val nameLengthErrorLambda: @Composable () -> Unit = {
        showProfileFormContent(
            StringResources.profileFormTitle,
            StringResources.profileFormAction,
            "",
            Avatar.empty,
            false,
            true,
            true,
            ProfileNameError.NAME_LENGTH_INVALID,
            {},
            {},
            {},
            {},
            {}
        ) {}
    }
}
