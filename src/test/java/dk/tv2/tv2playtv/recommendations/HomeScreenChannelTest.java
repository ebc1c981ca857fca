/*
 * Runs the program to its main screen with an in-memory TV provider registered under the TV
 * contract's authority. It takes the job the main screen left pending under id 555, builds that
 * job's service and starts it with parameters copied from the job. A loop moves a test clock and
 * the main looper until the service reports the job finished. The provider's tables then show what
 * the service inserted: one channel and two preview programmes, in insert order.
 */
package dk.tv2.tv2playtv.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * The home-screen channel: MainActivity schedules RecommendationsService; run as the job scheduler
 * would, it publishes the app's channel and the recommended programmes to the TV provider.
 */
public class HomeScreenChannelTest extends StandInTestBase {

    @Test
    public void scheduledJobPublishesTheChannelAndItsProgrammes() throws Exception {
        // The provider is registered before launch, so the service's inserts under the TV contract
        // reach this in-memory provider.
        TvProvider provider = Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        Activity main = driver.waitForNext(splash, 30_000);
        assertEquals("dk.tv2.tv2playtv.main.MainActivity", main.getClass().getName());

        // getPendingJob returns null if the main screen did not schedule a job with this id, and
        // the lines below would then fail.
        JobInfo job = ((JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(555);
        // The job waits a random delay of up to 15 minutes on the io scheduler: a test clock stands in for it.
        TestScheduler clock = new TestScheduler();
        // The handler is in place only while the service is created, so any io scheduler the
        // service takes at that point is the test clock. reset puts the real io scheduler back for
        // everything after.
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        JobService service = Robolectric.buildService(
                Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
        RxJavaPlugins.reset();
        // Carries the job's id and extras; every other argument is null, zero or false.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        // A true result from onStartJob means the work goes on after the call returns, so the test
        // has to wait for the job to finish.
        assertTrue(service.onStartJob(params));
        // Each of up to 300 rounds moves the test clock by the full 15-minute delay. It then
        // sleeps so background threads can run in real time and drains the main looper. The loop
        // stops as soon as the job is finished.
        for (int i = 0; i < 300 && !shadowOf(service).getIsJobFinished(); i++) {
            clock.advanceTimeBy(15, TimeUnit.MINUTES);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shadowOf(service).getIsJobFinished());
        assertEquals(List.of("Featured"), provider.column(TvContract.Channels.CONTENT_URI, "display_name"));
        assertEquals(List.of("Fjordens Folk", "Nordlys"), provider.column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
    }

    /** The system's TV provider, which Robolectric lacks: rows kept in memory by table. */
    public static class TvProvider extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();

        /**
         * Collects one column from every row of the table named by the URI's first path segment,
         * in insert order; a table with no rows gives an empty list.
         */
        List<Object> column(Uri table, String name) {
            List<Object> out = new ArrayList<>();
            for (ContentValues row : tables.getOrDefault(table.getPathSegments().get(0), List.of())) out.add(row.get(name));
            return out;
        }

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Rows are grouped by the first path segment, so channels and preview programmes land
            // in separate lists whatever follows in the URI.
            List<ContentValues> rows = tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
            ContentValues row = new ContentValues(values);
            // _id is the row's 1-based position at insert: the third row of a table gets 3, and
            // the returned URI ends in the same number.
            row.put("_id", rows.size() + 1L);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored: every row of the table comes back with
            // just the requested columns, and a column a row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : tables.getOrDefault(uri.getPathSegments().get(0), List.of())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            // Removes rows whose _id equals the id at the end of the URI, and returns 1 if any row
            // went, else 0.
            return tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>())
                    .removeIf(row -> row.getAsLong("_id") == ContentUris.parseId(uri)) ? 1 : 0;
        }

        /**
         * An update changes nothing and reports zero rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return null; }
    }
}
