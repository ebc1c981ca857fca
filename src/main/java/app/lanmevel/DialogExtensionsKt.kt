/*
 * Activity and context helpers for showing and dismissing error dialogs, swapping the main
 * fragment, opening the store listing and evicting cached avatar images. Each dialog is added
 * under a fixed tag. Each show function first looks that tag up in the fragment manager and adds
 * nothing while a fragment is found under it. dismissOfflineErrorDialog finds the offline dialog
 * by the same tag. The last lambda given to the error dialog opens the store through
 * openPlayStore(true).
 */
package app.lanmevel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.memory.MemoryCache
import dialog.ErrorDialogFragment
import dialog.MessageDialogFragment
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

private const val TV_ERROR_DIALOG_TAG = "TvErrorDialogFragment"

private const val OFFLINE_ERROR_DIALOG_TAG = "OfflineErrorDialogFragment"

private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.example.streaming"

public fun FragmentActivity.dismissOfflineErrorDialog() {
    val dialog = (supportFragmentManager.findFragmentByTag(OFFLINE_ERROR_DIALOG_TAG)) as? DialogFragment
    dialog?.dismiss()
}

public fun FragmentActivity.openPlayStore(fromErrorDialog: Boolean) {
    val playStoreUri = Uri.parse(PLAY_STORE_URL)
    val intent = Intent(Intent.ACTION_VIEW, playStoreUri)
    if (fromErrorDialog) {
        // finish() only marks this activity to close, so the startActivity below still runs and
        // the store opens as the activity goes away.
        finish()
    }
    startActivity(intent)
}

public fun FragmentActivity.replaceFragment(fragment: Fragment, containerViewId: Int = R.id.fragment_container) {
    supportFragmentManager.beginTransaction().replace(containerViewId, fragment).commit()
}

public fun FragmentActivity.showTvErrorDialog(
    error: TvError,
    onCancelClicked: () -> Unit,
    onErrorActionClicked: (ErrorActionType) -> Unit
) {
    if (supportFragmentManager.findFragmentByTag(TV_ERROR_DIALOG_TAG) == null) {
        val errorDialog =
            ErrorDialogFragment.newInstance(
                this, error, onCancelClicked, onErrorActionClicked
            ) { openPlayStore(true) }
        supportFragmentManager.beginTransaction().add(errorDialog, TV_ERROR_DIALOG_TAG).commit()
    }
}

public fun FragmentActivity.showOfflineErrorDialog() {
    if (supportFragmentManager.findFragmentByTag(OFFLINE_ERROR_DIALOG_TAG) == null) {
        val messageDialog =
            MessageDialogFragment.newInstance()
        supportFragmentManager.beginTransaction().add(messageDialog, OFFLINE_ERROR_DIALOG_TAG).commit()
    }
}

public fun Context.clearAvatarImageCache(avatarIdList: List<String>) {
    val imageLoader = Coil.imageLoader(this)

    for (avatarId in avatarIdList) {
        // Both caches are optional on the loader. The avatar id is used as the disk key and as the
        // memory-cache key, so entries stored under other keys stay cached.
        imageLoader.diskCache?.remove(avatarId)
        imageLoader.memoryCache?.remove(MemoryCache.Key(avatarId))
    }
}
