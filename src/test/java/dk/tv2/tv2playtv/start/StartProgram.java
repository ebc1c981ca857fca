package dk.tv2.tv2playtv.start;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.server.StandInServer;

/**
 * The README's start command: starts the program from its launcher against the stand-in server
 * (on -Dstandin.port, 8780 when not given) and takes the steps of -Dsteps, comma-separated (up,
 * down, left, right, centre, back, text:WORDS, wait:SECONDS), showing the screen after each.
 * Not a test: surefire runs it only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public class StartProgram {
    private static StandInServer server;

    @BeforeClass
    public static void startStandInServer() throws Exception {
        server = StandInServer.start(Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT),
                Paths.get("").toAbsolutePath());
        System.setProperty("app.standInBaseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopStandInServer() {
        server.close();
    }

    @Test
    public void run() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        driver.launch();
        driver.show("start");
        driver.settle(5_000);
        driver.show("after the start");
        String steps = System.getProperty("steps", "").trim();
        if (steps.isEmpty()) {
            return;
        }
        for (String step : steps.split(",")) {
            driver.step(step);
            driver.show(step.trim());
        }
    }
}
