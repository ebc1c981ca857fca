/*
 * Combines two groups of X509 trust managers behind one X509TrustManager: one group is built from
 * the platform's default trust material and the other from a caller-supplied key store. A server
 * chain is accepted as soon as any default manager accepts it; only if every default manager
 * rejects it are the custom managers tried. Client chains are checked against the default group
 * only. The static helpers wrap the combined manager into a TLS SSLContext and return that
 * context's socket factory.
 */
package io.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.android.exoplayer2.util.Log;

/*
 * Checks certificates against the default trust managers first and, for server
 * certificates, falls back to the trust managers of a custom key store
 */
public final class CustomX509TrustManager implements X509TrustManager {

    /**
     * Simplifies the use of this manager
     */
    public static SSLSocketFactory createSocketFactory(KeyStore keyStore) {
        // The combined manager is the only TrustManager handed to the SSL context, so it alone
        // decides which server certificates are trusted.
        return CustomX509TrustManager.createSocketFactoryFromManagers(new TrustManager[]{CustomX509TrustManager.createTrustManager(keyStore)});
    }

    /**
     * Simplifies the use of this manager
     */
    public static SSLSocketFactory createSocketFactoryFromManagers(TrustManager[] trustManagers) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the context use its own defaults for
            // those parts.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Log.e("CustomX509TrustManager", "Error creating SSL socket factory: " + e.getMessage());
            // A failure is logged and null is returned, so callers must check the result before
            // using it.
            return null;
        }
    }

    public static X509TrustManager createTrustManager(KeyStore keyStore) {
        return new CustomX509TrustManager(keyStore);
    }

    private final ArrayList<X509TrustManager> defaultManagers;
    private final ArrayList<X509TrustManager> customManagers;

    private CustomX509TrustManager(KeyStore keyStore) {
        // Passing a null key store to TrustManagerFactory.init makes it load the platform's
        // default trust anchors. The supplied key store provides the custom ones.
        this.defaultManagers = loadTrustManagers(null);
        this.customManagers = loadTrustManagers(keyStore);
    }

    /**
     * Only X509TrustManager instances are kept. If the algorithm or key store fails, the error is
     * only logged and the list is empty, so checks then rely on the other group alone or end in a
     * CertificateException.
     */
    private ArrayList<X509TrustManager> loadTrustManagers(KeyStore keyStore) {
        ArrayList<X509TrustManager> result = new ArrayList<>();
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            instance.init(keyStore);
            for (TrustManager trustManager : instance.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    result.add((X509TrustManager) trustManager);
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Log.i("CustomX509TrustManager", "Error getting trust managers: " + e.getMessage());
        }
        return result;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The first manager to accept the chain ends the check. Only the earliest rejection is
        // kept, so the caller sees the first reason a chain was refused.
        CertificateException firstException = null;
        for (X509TrustManager manager : defaultManagers) {
            try {
                manager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException exception) {
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        } else {
            // Reached only when defaultManagers is empty, because any rejection would have been
            // recorded.
            throw new CertificateException();
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException firstException = null;
        for (X509TrustManager manager : defaultManagers) {
            try {
                manager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException exception) {
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        // For example, if the default manager throws A and a custom manager throws B, A is
        // rethrown below. If a custom manager accepts the chain, the method returns normally.
        for (X509TrustManager manager : customManagers) {
            try {
                manager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException exception) {
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        if (firstException != null) {
            throw firstException;
        } else {
            throw new CertificateException();
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers are concatenated, defaults first and then custom, without removing duplicates.
        ArrayList issuers = new ArrayList();
        for (X509TrustManager manager : defaultManagers) {
            issuers.addAll(Arrays.asList(manager.getAcceptedIssuers()));
        }
        for (X509TrustManager manager : customManagers) {
            issuers.addAll(Arrays.asList(manager.getAcceptedIssuers()));
        }
        X509Certificate[] result = new X509Certificate[issuers.size()];
        return (X509Certificate[]) issuers.toArray(result);
    }
}
