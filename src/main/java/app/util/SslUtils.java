package app.util;

import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;

import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;

import io.http.CustomX509TrustManager;

public abstract class SslUtils {

	/**
	 * The controller's factory takes precedence; PlayerSDK.keyStore is used only when there is none, and
	 * null is returned if neither exists.
	 */
	public static SSLSocketFactory createSocketFactory(PlayerController controller) {
		SSLSocketFactory socketFactory = null;
		if (controller != null) {
			socketFactory = controller.getSslSocketFactory();
		}
		KeyStore keyStore = PlayerSDK.keyStore;
		if (keyStore != null) {
			if (socketFactory == null) {
				socketFactory = CustomX509TrustManager.createSocketFactory(keyStore);
			} else {
				Log.w("SslUtils", "Ignoring PlayerSDK.SSL_KEY_STORE as custom SSLSocketFactory is installed");
			}
		}
		return socketFactory;
	}
}
