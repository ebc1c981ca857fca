package com.npaw.bolina

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.npaw.bolina.models.api.NativeConfig
import com.npaw.qa.defaultConfig
import com.npaw.shared.extensions.Log
import com.squareup.moshi.Moshi
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import okhttp3.HttpUrl
import okhttp3.Request

class BolinaService : Service() {
    companion object {
        /**
         * One thread is shared by every service instance, so native run and stop calls execute one
         * at a time in the order they were queued.
         */
        private val executor = Executors.newSingleThreadExecutor()

        private external fun createProxy(
            id: String,
            secret: String,
            uuid: String,
            packageName: String,
            configFolderPath: String,
            configJSON: String
        ): ProxyInfo?

        private external fun runProxy(pointer: Long)
        private external fun stopProxy(pointer: Long)

        private external fun updateProxyConfig(pointer: Long, config: String)

        /**
         * The native library is loaded when the companion is first initialized, before any of the
         * external functions above can be called.
         */
        init {
            System.loadLibrary("bolina")
        }
    }

    /**
     * Returned by the native createProxy: pointer identifies the proxy in later native calls, port
     * is its loopback port, and token is sent as a request header.
     */
    data class ProxyInfo(
        val pointer: Long,
        val port: Int,
        val token: String
    )

    class Proxy private constructor(
        private val context: Context,
        private val pointer: Long,
        private val port: Int,
        private val token: String
    ) {
        /**
         * The intent carries the pointer so that onStartCommand knows which native proxy to run;
         * destroy stops the service with this same intent.
         */
        private val intent = Intent(context, BolinaService::class.java)
            .putExtra("proxyPointer", pointer)

        companion object Factory {
            @Suppress("unused")
            fun createOrNull(
                context: Context,
                accountCode: String,
                uuid: String? = null,
                config: String? = null
            ): Proxy? {
                context.run {
                    val certsDir = File(cacheDir, "certs")
                    certsDir.mkdirs()
                    val cacertFile = File(certsDir, "root.pem")
                    // The certificate is copied from the raw resource only when the file does not
                    // exist yet, so an existing cached copy is reused.
                    if (!cacertFile.exists()) {
                        resources.openRawResource(R.raw.certificate).use { input ->
                            FileOutputStream(cacertFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }

                    val id = accountCode
                    val secret = "$accountCode-secret"
                    // A uuid supplied by the caller is passed through; otherwise each call
                    // generates a new random one.
                    val proxyUUID = uuid ?: UUID.randomUUID().toString()
                    val packageName = packageName
                    val configFolderPath = cacheDir.absolutePath

                    // When no config string is given, the default config for the account is
                    // serialized to JSON with Moshi.
                    val configJSON = config ?: run {
                        val builder = Moshi.Builder()
                        val moshi = builder.build()
                        val adapter = moshi.adapter(NativeConfig::class.java)
                        val defaultConfig = defaultConfig(accountCode)
                        return@run adapter.toJson(defaultConfig)
                    }

                    // If the native side returns null, this returns null without constructing a
                    // Proxy, so the service is not started.
                    return createProxy(id, secret, proxyUUID, packageName, configFolderPath, configJSON)?.run {
                        Proxy(context, pointer, port, token)
                    }
                }
            }

        }

        /**
         * Constructing a Proxy starts the service, which then runs the native proxy identified by
         * the pointer.
         */
        init {
            context.startService(intent)
        }

        @Suppress("unused")
        fun destroy() {
            context.stopService(intent)
        }

        @Suppress("unused")
        fun requestBuilder(baseRequestBuilder: Request.Builder = Request.Builder(), baseUrl: HttpUrl): Request.Builder {
            val proxiedUrl = HttpUrl.Builder()
                .scheme("http")
                .host("127.0.0.1")
                .port(port)
                .encodedQuery("url=$baseUrl")
                .build()
            return baseRequestBuilder
                .header("Codavel-Token", token)
                .url(proxiedUrl)
        }

        fun updateConfig(config: String?) {
            with(com.npaw.bolina.extension.Log) {
                Log.bolina.debug("Updating Bolina config: $config")
            }
            // A null config is only logged and is not sent to the native proxy.
            config?.let {
                updateProxyConfig(pointer, it)
            }
        }
    }

    /**
     * Tracks pointers that have already been started; a repeated start intent for the same pointer
     * fails the add and does not run the proxy again.
     */
    private var proxyPointers: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf<Long>())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stop calls are only queued here, so they run after every earlier task on the shared
        // executor has returned.
        proxyPointers.forEach { pointer ->
            executor.execute {
                stopProxy(pointer)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Long.MIN_VALUE marks a missing extra and a null intent gives null; both cases are
        // ignored.
        intent?.getLongExtra("proxyPointer", Long.MIN_VALUE).run {
            if (this != null && this != Long.MIN_VALUE && proxyPointers.add(this)) {
                executor.execute {
                    runProxy(this)
                }
            }
        }
        // Not sticky: if the system kills the process, the service is not restarted with a null
        // intent.
        return START_NOT_STICKY
    }
}
