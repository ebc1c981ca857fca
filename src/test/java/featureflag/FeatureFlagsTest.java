package featureflag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.search.SearchViewModel;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;
import stubs.server.Store;

/**
 * The feature flags the stand-in serves reach their readers: a flag turned off in its data
 * (enablePageTeasersSearch) hides what it gates: the focus pages among the search results ("drama" finds
 * the focus page Drama, /kategorier/drama, only while the flag is on).
 */
public class FeatureFlagsTest extends StandInTestBase {

    /** Starts the program with the flag as the stand-in's data says, then searches as the search screen does. */
    private static SearchViewModel searchDrama(boolean pageTeasersSearch) throws Exception {
        for (Map<String, Object> flag : Store.maps(Store.map(server.store().get("featureFlags")).get("flags"))) {
            if ("enablePageTeasersSearch".equals(flag.get("name"))) flag.put("isEnabled", pageTeasersSearch);
        }
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        FragmentActivity main = (FragmentActivity) driver.waitForNext(splash, 30_000);
        driver.settle(2_000);
        assertEquals(pageTeasersSearch, new PageTeasersSearchFlag().isEnabled());
        assertTrue(new DetailsPageFlag().isEnabled());

        SearchViewModel search = new ViewModelProvider(main).get(SearchViewModel.class);
        search.search("drama");
        driver.settle(3_000);
        return search;
    }

    @Test
    public void pageTeasersSearchFlagGatesTheFocusPagesFound() throws Exception {
        List<?> found = (List<?>) searchDrama(true).getFocusPageResults().getValue();
        assertEquals(found.toString(), 1, found.size());
        assertTrue(found.toString(), found.toString().contains("FocusPage(title=Drama, path=/kategorier/drama"));

        // With the flag off nothing else matches "drama": the search finds nothing at all.
        SearchViewModel search = searchDrama(false);
        assertNull(search.getFocusPageResults().getValue());
        assertNotNull(search.getNoResults().getValue());
    }
}
