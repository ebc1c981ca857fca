/*
 * Shows a fixed error dialog with a title and message taken from resources and one OK button. It
 * stays on screen for as long as the caller keeps composing it.
 */
package dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import app.R
import app.compose.ColoredButtonComponents
import theme.AppTheme

/**
 * The general error dialog: title, message and an OK button. OK and dismissal both call onDismiss.
 */
@Composable
fun ErrorDialog(onDismiss: () -> Unit) =
    Dialog(onDismissRequest = { onDismiss() }) {
        // Background comes before the 24dp padding, so the dialog's colour also fills the margin
        // around its content.
        Column(
            modifier = Modifier.background(AppTheme.colors.bg).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.default_error_title),
                color = AppTheme.colors.text,
                style = AppTheme.typography.alertDialogTitle
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.default_error_message),
                color = AppTheme.colors.text,
                style = AppTheme.typography.alertDialogMessage
            )
            Spacer(modifier = Modifier.height(20.dp))
            // OK passes onDismiss straight through, the same callback that back or an outside tap
            // reaches through onDismissRequest. Neither path hides the dialog by itself, so
            // onDismiss must make the caller stop composing ErrorDialog.
            ColoredButtonComponents.ColoredButton(
                onClicked = onDismiss,
                content = { Text(text = stringResource(R.string.error_action_ok)) }
            )
        }
    }
