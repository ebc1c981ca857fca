/*
 * Runs live playback of a broadcast chosen either by guid or by path, passed as extras in the
 * launching Intent. The companion starters put the identifier and IcIdData into those extras.
 * handleIntent runs on creation and on every new intent, and places a LivePlaybackFragment for
 * that identifier, preferring the path when both are present. Key presses go to the injected
 * ListenerRegistry before normal handling. The Adobe service is started on resume and released on
 * pause, and a screen-off receiver, registered in onCreate and removed in onDestroy, closes the
 * activity.
 */
package dk.tv2.tv2playtv.live.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.live.play.fragment.LivePlaybackFragment
import dk.tv2.tv2playtv.utils.icid.IcIdData
import javax.inject.Inject
import util.listeners.ListenerRegistry
import app.lanmevel.replaceFragment

class LivePlaybackActivity : LivePlaybackActivityBase()
{
  companion object
  {
    private const val EXTRA_BROADCAST_GUID = "extra.broadcast_guid"
    private const val EXTRA_BROADCAST_PATH = "extra.broadcast_path"
    private const val EXTRA_ICID = "extra.icid"

    fun startByGuid(context: Context?, guid: String, icIdData: IcIdData)
    {
      val intent = Intent(context, LivePlaybackActivity::class.java)
      intent.putExtra(EXTRA_BROADCAST_GUID, guid)
      intent.putExtra(EXTRA_ICID, icIdData)
      // With a null context the Intent is built but nothing is started.
      context?.startActivity(intent)
    }

    fun startByPath(context: Context?, path: String, icIdData: IcIdData)
    {
      val intent = Intent(context, LivePlaybackActivity::class.java)
      intent.putExtra(EXTRA_BROADCAST_PATH, path)
      intent.putExtra(EXTRA_ICID, icIdData)
      context?.startActivity(intent)
    }
  }

  // Leaves playback as soon as the screen is switched off
  private val screenOffReceiver = object : BroadcastReceiver()
  {
    override fun onReceive(context: Context?, intent: Intent?)
    {
      finish()
    }
  }

  @Inject public lateinit var keyEventProxy: ListenerRegistry
  @Inject public lateinit var adobeService: AdobeService

  private fun handleIntent(intent: Intent)
  {
    // A missing or wrongly typed icid extra falls back to a default IcIdData instead of failing.
    val data = (intent.extras?.get(EXTRA_ICID) as? IcIdData) ?: IcIdData()
    val path = intent.getStringExtra(EXTRA_BROADCAST_PATH)
    // When neither extra is present, no fragment is placed and whatever is showing stays.
    if (path == null)
    {
      val guid = intent.getStringExtra(EXTRA_BROADCAST_GUID);
      if (guid != null)
      {
        replaceFragment(LivePlaybackFragment.newInstanceForBroadcastGuid(guid, data))
      }
    }
    else
    {
      replaceFragment(LivePlaybackFragment.newInstanceForBroadcastPath(path, data))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.live_playback)
    handleIntent(intent)
    registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
  }

  override fun onDestroy()
  {
    // This pairs with the registration in onCreate; Android throws IllegalArgumentException when
    // unregistering a receiver that is not registered.
    unregisterReceiver(screenOffReceiver)
    super.onDestroy()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
  {
    // Listeners are only notified here, and the superclass still decides whether the key event is
    // consumed.
    keyEventProxy.notifyFirst(keyCode)
    return super.onKeyDown(keyCode, event)
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean
  {
    keyEventProxy.notifySecond(keyCode)
    return super.onKeyUp(keyCode, event)
  }

  override fun onNewIntent(intent: Intent)
  {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  override fun onPause()
  {
    adobeService.release()
    super.onPause()
  }

  override fun onResume()
  {
    super.onResume()
    adobeService.lifecycleStart()
  }
}
