package stubs.server

import android.content.SharedPreferences
import app.network.ApolloClientFactory
import app.query.PopUpChannelStopQuery
import app.query.StructuresProgramQuery
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.nio.file.Paths

/**
 * Starts the stand-in servers and sends one of the app's own operations through the app's own Apollo client,
 * pointed at the stand-in by the one base-URL setting.
 */
class StandInGraphQlTest {

    private val server = StandInServer.start(0, Paths.get("").toAbsolutePath())

    /** Preferences that hold nothing, so every default applies. */
    private val emptyPreferences = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(SharedPreferences::class.java)
    ) { _, method, args -> if (method.name.startsWith("get") && args?.size == 2) args[1] else null } as SharedPreferences

    @After
    fun stop() {
        BaseUrlProvider.standInBaseUrl = null
        server.close()
    }

    @Test
    fun channelStopQueryAnswersFromTheDataFile() {
        BaseUrlProvider.standInBaseUrl = server.baseUrl()
        val client = ApolloClientFactory().create(BaseUrlProvider(emptyPreferences).getApiUrl(), OkHttpClient())

        val response = runBlocking { client.query(PopUpChannelStopQuery("event-1")).execute() }

        assertNull(response.errors)
        // The event's stop is worked out from its minutes in the data file, counted from the server's start hour.
        val event = server.store().entity("event-1")
        val minutes = (event["startMinutes"] as Number).toLong() + (event["minutes"] as Number).toLong()
        assertEquals((server.store().epochBase + minutes * 60).toDouble(),
            response.data!!.entity!!.onEvent!!.referred!!.stop!!, 0.0)
        client.close()
    }

    @Test
    fun programStructuresQuerySendsItsDocument() {
        BaseUrlProvider.standInBaseUrl = server.baseUrl()
        val client = ApolloClientFactory().create(BaseUrlProvider(emptyPreferences).getApiUrl(), OkHttpClient())

        val response = runBlocking {
            client.query(StructuresProgramQuery(PlatformType.play_androidtv, "/programmer/serier", 10, 16, SortType.popular, 320)).execute()
        }

        assertNull(response.errors)
        assertTrue(response.data!!.page!!.structures!!.nodes.isNotEmpty())
        client.close()
    }
}
