/*
 * Extension helpers let a FragmentActivity swap the fragment in a container, show or dismiss the
 * offline and error dialogs, open the store listing, and drop cached profile images. Each show
 * helper looks up its tag before adding, so repeated calls leave a single dialog attached. The
 * error dialog's store action finishes the activity before opening the store.
 */
package dk.tv2.tv2playtv.utils.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import dd.FragmentContainerIds
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.error.TvErrorDialogFragment
import me.OfflineErrorDialogFragment

internal fun FragmentActivity.replaceFragment(fragment: Fragment, containerId: Int = FragmentContainerIds.fragmentContainer) {
  supportFragmentManager
    .beginTransaction()
    .replace(containerId, fragment)
    .commit()
}

internal fun FragmentActivity.showOfflineErrorDialog() {
  // The lookup tag and the add tag must stay the same string, or each call stacks a new dialog;
  // commitAllowingStateLoss still commits after state is saved, where commit would throw.
  if (supportFragmentManager.findFragmentByTag("OfflineErrorDialogFragment") == null) {
    val offlineErrorDialogFragment = OfflineErrorDialogFragment.newInstance()
    supportFragmentManager
      .beginTransaction()
      .add(offlineErrorDialogFragment, "OfflineErrorDialogFragment")
      .commitAllowingStateLoss()
  }
}

/**
 * Does nothing when no fragment has the tag or it is not a DialogFragment.
 */
internal fun FragmentActivity.dismissOfflineErrorDialog() {
  (supportFragmentManager.findFragmentByTag("OfflineErrorDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
}

internal fun FragmentActivity.showError(
  error: TvError,
  onCancelClicked: () -> Unit,
  onErrorActionClicked: (TvErrorAction) -> Unit
) {
  if (supportFragmentManager.findFragmentByTag("TvErrorDialogFragment") == null) {
    val tvErrorDialogFragment =
      TvErrorDialogFragment.newInstance(
        this,
        error,
        onCancelClicked,
        onErrorActionClicked,
        { openPlayStore(true) }
      )
    supportFragmentManager
      .beginTransaction()
      .add(tvErrorDialogFragment, "TvErrorDialogFragment")
      .commitAllowingStateLoss()
  }
}

internal fun FragmentActivity.openPlayStore(shouldFinish: Boolean) {
  val uri = Uri.parse("https://play.google.com/store/apps/details?id=dk.tv2.tv2playtv")
  val intent = Intent(Intent.ACTION_VIEW).apply {
    data = uri
  }
  // With shouldFinish true, the activity is finished before the store is launched, so it is not
  // returned to.
  if (shouldFinish) finish()
  startActivity(intent)
}

internal fun Context.evictProfileImages(profileIdList: List<Number>) {
  val imageLoader: ImageLoader = Coil.imageLoader(this)
  profileIdList.forEach {
    // Both caches are keyed by the decimal id text, so 42 evicts "42"; toInt truncates a
    // fractional Number, so 3.7 evicts "3".
    val profileId = it.toInt()
    // Enforce that all profile images are fetched again by evicting them from loaders cache
    imageLoader.diskCache?.remove("$profileId")
    imageLoader.memoryCache?.remove(MemoryCache.Key("$profileId"))
  }
}
