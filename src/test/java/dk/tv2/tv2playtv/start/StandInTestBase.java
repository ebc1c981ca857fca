package dk.tv2.tv2playtv.start;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.server.StandInServer;

/**
 * What the tests that start the program share: a TV device and the stand-in server on a free
 * port, which the app's clients are pointed at through app.standInBaseUrl, for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public abstract class StandInTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startStandInServer() throws Exception {
        server = StandInServer.start(0, Paths.get("").toAbsolutePath());
        System.setProperty("app.standInBaseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopStandInServer() {
        System.clearProperty("app.standInBaseUrl");
        server.close();
    }
}
