/*
 * Shows a full-screen dialog on the app theme background with a title, a message and one centred
 * OK button, stacked top to bottom with 20dp gaps. The caller's onOkClicked runs both when the
 * button is pressed and when the dialog is dismissed, so the caller must close the dialog there.
 * The private functions below only read string resources and theme values and hold no state.
 */
package ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import app.R
import app.compose.ColoredButtonComponents
import theme.AppTheme

/**
 * Dismissing the dialog (for example with back) is handled the same as pressing OK, so the caller
 * gets one callback for either way out. The caller's modifier is applied before the fill,
 * background and padding.
 */
@Composable
fun okDialog(onOkClicked: () -> Unit, modifier: Modifier = Modifier) =
    Dialog(
        onDismissRequest = { onOkClicked() },
        content = {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.bg)
                    .padding(24.dp),
                content = {
                    title()
                    Spacer(modifier = Modifier.height(20.dp))
                    message()
                    Spacer(modifier = Modifier.height(20.dp))
                    okButton(onOkClicked)
                }
            )
        }
    )

//region Private functions

@Composable
private fun title() =
    Text(
        text = stringResource(R.string.ok__title),
        color = AppTheme.colors.text,
        style = AppTheme.typography.alertDialogTitle
    )

/**
 * Uses the same text colour as the title but the message typography.
 */
@Composable
private fun message() =
    Text(
        text = stringResource(R.string.ok__message),
        color = AppTheme.colors.text,
        style = AppTheme.typography.alertDialogMessage
    )

/**
 * The Row fills the rest of the column so that Arrangement.Center can centre the single button
 * across the full dialog width.
 */
@Composable
private fun okButton(onOkClicked: () -> Unit) =
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        content = {
            ColoredButtonComponents.ColoredButton(
                onClicked = onOkClicked,
                content = { Text(text = stringResource(R.string.dialog__ok_button_text)) }
            )
        }
    )

//endregion
