/*
 * Shows a full-screen privacy policy that scrolls vertically, for use with a TV remote, and
 * reports a page view through the view model each time the screen resumes. The outer box holds
 * focus and turns D-pad up and down releases into fixed-size scroll steps. Those steps run in the
 * composition's coroutine scope through scrollByAmount. The centered column stacks a footer
 * caption first, then heading and paragraph pairs. All of the text comes from string resources and
 * uses the shared theme colours and typography.
 */
package dk.tv2.tv2playtv.profile.privacy

import android.view.KeyEvent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import res.Strings
import theme.AppTheme

@Composable
fun PrivacyPolicyScreen(
    modifier: Modifier = Modifier,
    viewModel: PrivacyPolicyViewModel = hiltViewModel(),
) {
    // Runs on every ON_RESUME, not only the first, so coming back to this screen from another one
    // reports the page again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onScreenResumed()
    }

    val density = LocalDensity.current
    // The step is converted from dp to pixels because scrollBy takes pixels; at density 2.0,
    // 100.dp gives 200f pixels per key release.
    val scrollStep = with(density) { 100.dp.toPx() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // verticalScroll is applied to the box itself, so the whole column moves within the screen
    // height. onKeyEvent sits ahead of focusable in the chain, so it receives keys while this box
    // holds focus.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.contentContainer)
            .verticalScroll(scrollState)
            .onKeyEvent { event ->
                // Scrolling reacts to the key release, not the key press
                if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                    // The press is left unconsumed, so only the matching release scrolls and one
                    // press and release moves exactly one step.
                    false
                } else {
                    // Only up and down are consumed. Every other key returns false, so left,
                    // right, back and select still reach other handlers.
                    when (event.nativeKeyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            scrollByAmount(coroutineScope, scrollState, scrollStep, reverse = false)
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> {
                            scrollByAmount(coroutineScope, scrollState, scrollStep, reverse = true)
                            true
                        }

                        else -> false
                    }
                }
            }
            .focusable(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The fixed 600dp width keeps lines short, and the box's TopCenter alignment centers this
        // column horizontally on wider screens.
        Column(
            modifier = Modifier
                .width(600.dp)
                .padding(vertical = 40.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // The footer caption is placed above the first heading, not at the end of the policy.
            PolicyFooter()
            Spacer(modifier = Modifier.height(16.dp))

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading1),
            )
            // Only the first heading gets a gap below it; later paragraphs follow directly under
            // their headings.
            Spacer(modifier = Modifier.height(24.dp))
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText1),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading2),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText2),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading3),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText3),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading4),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText4),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading5),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText5),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading6),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText6),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading7),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText7),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading8),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText8),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading9),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText9),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading10),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText10),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading11),
            )
            PolicyParagraph(
                text = stringResource(Strings.privacyPolicyText11),
            )

            PolicyHeading(
                text = stringResource(Strings.privacyPolicyHeading12),
            )
        }
    }
}

/**
 * Launches a new coroutine for each call because scrollBy suspends and key handlers cannot.
 * Setting reverse negates the step, so up moves by -scrollStep pixels. The scroll state keeps its
 * value between 0 and its maximum, so a press at either end leaves the position unchanged.
 */
private fun scrollByAmount(
    coroutineScope: CoroutineScope,
    scrollState: ScrollState,
    scrollStep: Float,
    reverse: Boolean,
) {
    coroutineScope.launch {
        scrollState.scrollBy(if (reverse) -scrollStep else scrollStep)
    }
}

@Composable
private fun PolicyHeading(
    text: String,
) {
    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.headline,
    )
}

@Composable
private fun PolicyParagraph(
    text: String,
) {
    Text(
        text = text,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body,
    )
}

/**
 * Reads its own string resource instead of taking text, unlike the heading and paragraph helpers,
 * and uses the smaller caption style.
 */
@Composable
private fun PolicyFooter() {
    Text(
        text = stringResource(Strings.privacyPolicyFooter),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.caption,
    )
}
