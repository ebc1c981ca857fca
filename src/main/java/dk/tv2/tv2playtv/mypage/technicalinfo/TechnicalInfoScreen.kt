/*
 * Shows a full-screen, centered, read-only panel of app and device details taken from
 * TechnicalInfoViewModel. TechnicalInfoScreen reads each value through the view model's getters,
 * builds the two version strings from string resources, and passes plain strings to
 * DeviceInfoCard. DeviceInfoCard lays out a title and eight label/value rows. A click anywhere on
 * the screen is forwarded to the view model's onClicked. Until the view model is populated, its
 * getters return empty strings, so the rows show labels with blank values.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

import resources.R

import theme.AppTheme

@Composable
fun TechnicalInfoScreen(
    viewModel: TechnicalInfoViewModel,
) {
    // The getters read Compose MutableState during composition, so this screen subscribes to them,
    // and a later populate call recomposes it with the new values.
    val softwareVersion = viewModel.getSoftwareVersion()
    val buildNumber = viewModel.getBuildNumber()
    // App version and build number share one formatted line, and this text goes to the card's
    // version parameter.
    val softwareVersionText = stringResource(R.string.technical_info_version_format, softwareVersion, buildNumber)
    // The OS release text goes to the card's softwareVersion parameter, so that parameter holds
    // the OS version, not the app version.
    val osVersionText = stringResource(R.string.technical_info_software_version_format, viewModel.getOsVersion())
    val email = viewModel.getEmail()
    val deviceBrand = viewModel.getDeviceBrand()
    val model = viewModel.getModel()
    val deviceId = viewModel.getDeviceId()
    val networkStatus = viewModel.getNetworkStatus()
    val date = viewModel.getDate()
    DeviceInfoCard(
        username = email,
        producer = deviceBrand,
        version = softwareVersionText,
        model = model,
        softwareVersion = osVersionText,
        deviceId = deviceId,
        internet = networkStatus,
        date = date,
        onClicked = { viewModel.onClicked() },
    )
}

@Composable
private fun DeviceInfoCard(
    username: String,
    producer: String,
    version: String,
    model: String,
    softwareVersion: String,
    deviceId: String,
    internet: String,
    date: String,
    onClicked: () -> Unit,
) {
    // The whole full-screen box is the click target, so a press anywhere fires onClicked, not only
    // a press on a row.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background)
            .clickable { onClicked() },
        contentAlignment = Alignment.Center,
    ) {
        // spacedBy puts an 8dp gap between every child, including the Spacer below.
        Column(
            modifier = Modifier.width(500.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            TitleText()
            // Because the column also adds spacing around this Spacer, the title is 8 + 8 + 8 =
            // 24dp above the first row, while rows are 8dp apart.
            Spacer(Modifier.height(8.dp))
            // Labels come from resources and values are shown exactly as passed. The order of
            // these calls is the order of the rows on screen.
            InfoRow(stringResource(R.string.technical_info_username), username)
            InfoRow(stringResource(R.string.technical_info_producer), producer)
            InfoRow(stringResource(R.string.technical_info_version), version)
            InfoRow(stringResource(R.string.technical_info_model), model)
            InfoRow(stringResource(R.string.technical_info_software_version), softwareVersion)
            InfoRow(stringResource(R.string.technical_info_device_id), deviceId)
            InfoRow(stringResource(R.string.technical_info_internet), internet)
            InfoRow(stringResource(R.string.technical_info_date), date)
        }
    }
}

@Composable
private fun TitleText() {
    Text(
        text = stringResource(R.string.technical_info_title),
        color = AppTheme.colors.text,
        style = AppTheme.typography.title,
    )
}

@Composable
private fun InfoRow(
    label: String,
    text: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weights 1f and 2f split the row one third to two thirds. In the 500dp column the label
        // gets about 166.7dp and the value about 333.3dp, and long text wraps inside its share,
        // aligned to the top.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body,
        )
        Text(
            text = text,
            modifier = Modifier.weight(2f),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body,
        )
    }
}
