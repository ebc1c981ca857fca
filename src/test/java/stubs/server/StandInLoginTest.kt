/*
 * Walks through the device sign-in flow with plain form posts: it asks for a device code and user
 * code, polls the token endpoint before and after confirming the user code, and checks the tokens
 * it gets and that the device code cannot be reused.
 */
package stubs.server

import com.google.gson.Gson
import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.auth0.key.Auth0Token
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Paths
import java.util.Base64

/** The sign-in stand-in answers pending until the user code is confirmed, then hands out tokens. */
class StandInLoginTest {

    private val server = StandInServer.start(0, Paths.get("").toAbsolutePath())
    private val http = OkHttpClient()

    @After
    fun stop() = server.close()

    /**
     * Sends the fields as a form body and returns the status code with the body text; `use` closes
     * the response even when reading fails.
     */
    private fun post(path: String, vararg fields: Pair<String, String>): Pair<Int, String> {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        http.newCall(Request.Builder().url(server.baseUrl() + path).post(body).build()).execute().use {
            return it.code to it.body!!.string()
        }
    }

    @Test
    fun tokenIsPendingUntilTheCodeIsConfirmed() {
        // The reply holds both codes: the device code goes into each token request, and the user
        // code is what gets confirmed.
        val (_, codeJson) = post("oauth/device/code", "client_id" to "app", "audience" to "api", "scope" to "openid")
        val key = Gson().fromJson(codeJson, Auth0Key::class.java)
        val grant = arrayOf("client_id" to "app", "device_code" to key.deviceCode,
            "grant_type" to "urn:ietf:params:oauth:grant-type:device_code")

        val (pendingStatus, pendingBody) = post("oauth/token", *grant)
        assertEquals(403, pendingStatus)
        assertTrue(pendingBody.contains("authorization_pending"))

        assertEquals(200, post("oauth/device/confirm", "user_code" to key.userCode).first)

        val (status, tokenJson) = post("oauth/token", *grant)
        assertEquals(200, status)
        val token = Gson().fromJson(tokenJson, Auth0Token::class.java)
        // The ID token is a JWT, so its second dot-separated part is the base64url-encoded claims
        // JSON.
        val claims = String(Base64.getUrlDecoder().decode(token.idToken!!.split(".")[1]))
        assertTrue(claims.contains("\"sub\":\"" + (server.store().get("account") as Map<*, *>)["sub"] + "\""))
        // A device code is good for one exchange only.
        assertEquals(400, post("oauth/token", *grant).first)
    }
}
