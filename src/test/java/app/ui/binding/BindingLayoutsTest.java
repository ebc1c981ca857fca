/*
 * Registers, in a fixed order, one lambda per generated binding class that either inflates the
 * binding from the inflater or inflates a layout and binds to it, then runs each with the same
 * inflater and parent. Each failure is caught and recorded under the binding's name, so one broken
 * layout does not hide the others, and the test fails once at the end with the whole list.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import app.query.LayoutIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates every binding's layout through the binding's own inflate or bind, so a view the
 * binding needs and the layout lacks fails here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {
    /**
     * One shape for both the three-argument inflate and the bind on an inflated view; it returns
     * Object because each binding has its own type.
     */
    private interface Inflate {
        Object run(LayoutInflater inflater, ViewGroup parent);
    }

    /**
     * A single test, so every binding is checked in one pass and all failures are reported
     * together.
     */
    @Test
    public void everyBindingFindsItsViews() {
        // A Leanback-themed context, so layouts that reference that theme's attributes can resolve
        // them during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.leanback.R.style.Theme_Leanback);
        // The inflater carries the themed context to every layout it inflates; only the login form
        // entry swaps in its own.
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the parent only supplies layout parameters and nothing is added
        // to it, so one FrameLayout serves every entry.
        ViewGroup parent = new FrameLayout(context);
        // A LinkedHashMap keeps insertion order, so entries run and failures are listed in the
        // order written here; a repeated key would replace the earlier lambda.
        Map<String, Inflate> bindings = new LinkedHashMap<>();
        // Every inflate call passes attachToRoot false and so returns the binding without adding
        // its root to the parent.
        bindings.put("AnimationBinding", (i, p) -> AnimationBinding.inflate(i, p, false));
        bindings.put("ButtonPanelBinding", (i, p) -> ButtonPanelBinding.inflate(i, p, false));
        bindings.put("ButtonPanelLayoutBinding", (i, p) -> ButtonPanelLayoutBinding.inflate(i, p, false));
        bindings.put("ButtonRowBinding", (i, p) -> ButtonRowBinding.inflate(i, p, false));
        bindings.put("CardBrowseBinding", (i, p) -> CardBrowseBinding.inflate(i, p, false));
        bindings.put("AlleRexCarouselBinding", (i, p) -> AlleRexCarouselBinding.inflate(i, p, false));
        bindings.put("ConstraintBinding", (i, p) -> ConstraintBinding.inflate(i, p, false));
        bindings.put("ContentBinding", (i, p) -> ContentBinding.inflate(i, p, false));
        bindings.put("ContentCardBinding", (i, p) -> ContentCardBinding.inflate(i, p, false));
        bindings.put("ContentFrameBinding", (i, p) -> ContentFrameBinding.inflate(i, p, false));
        bindings.put("ControlsBinding", (i, p) -> ControlsBinding.inflate(i, p, false));
        bindings.put("DetailsPanelBinding", (i, p) -> DetailsPanelBinding.inflate(i, p, false));
        bindings.put("FloatingButtonBinding", (i, p) -> FloatingButtonBinding.inflate(i, p, false));
        bindings.put("FrameRootBinding", (i, p) -> FrameRootBinding.inflate(i, p, false));
        bindings.put("FrameWithTextBinding", (i, p) -> FrameWithTextBinding.inflate(i, p, false));
        bindings.put("FullPlayerControlsBinding", (i, p) -> FullPlayerControlsBinding.inflate(i, p, false));
        bindings.put("GridRowBinding", (i, p) -> GridRowBinding.inflate(i, p, false));
        bindings.put("GridSectionBinding", (i, p) -> GridSectionBinding.inflate(i, p, false));
        bindings.put("GridWithTitleBinding", (i, p) -> GridWithTitleBinding.inflate(i, p, false));
        bindings.put("HomeGridBinding", (i, p) -> HomeGridBinding.inflate(i, p, false));
        bindings.put("HorizontalGridBinding", (i, p) -> HorizontalGridBinding.inflate(i, p, false));
        bindings.put("ImageCardBinding", (i, p) -> ImageCardBinding.inflate(i, p, false));
        bindings.put("ImageOverlayBinding", (i, p) -> ImageOverlayBinding.inflate(i, p, false));
        bindings.put("ImageOverlayFrameIconBinding", (i, p) -> ImageOverlayFrameIconBinding.inflate(i, p, false));
        bindings.put("ImageOverlayFrameBinding", (i, p) -> ImageOverlayFrameBinding.inflate(i, p, false));
        bindings.put("ImageOverlayLayoutBinding", (i, p) -> ImageOverlayLayoutBinding.inflate(i, p, false));
        bindings.put("ListItemBinding", (i, p) -> ListItemBinding.inflate(i, p, false));
        bindings.put("LiveControlsBinding", (i, p) -> LiveControlsBinding.inflate(i, p, false));
        bindings.put("LiveProgressBinding", (i, p) -> LiveProgressBinding.inflate(i, p, false));
        bindings.put("LoadingOverlayBinding", (i, p) -> LoadingOverlayBinding.inflate(i, p, false));
        // Its Material text fields need a Material theme, as the dialog that shows it has.
        bindings.put("LoginFormBinding", (i, p) -> LoginFormBinding.inflate(LayoutInflater.from(new ContextThemeWrapper(
                i.getContext(), com.google.android.material.R.style.Theme_MaterialComponents)), p, false));
        bindings.put("PlaceholderBinding", (i, p) -> PlaceholderBinding.inflate(i, p, false));
        bindings.put("PlayerOverlayBinding", (i, p) -> PlayerOverlayBinding.inflate(i, p, false));
        bindings.put("ActivityMainBinding", (i, p) -> ActivityMainBinding.inflate(i, p, false));
        bindings.put("PosterCardBinding", (i, p) -> PosterCardBinding.inflate(i, p, false));
        bindings.put("ProgramDetailBinding", (i, p) -> ProgramDetailBinding.inflate(i, p, false));
        bindings.put("ProgressBarRowBinding", (i, p) -> ProgressBarRowBinding.inflate(i, p, false));
        bindings.put("ProgressCardBinding", (i, p) -> ProgressCardBinding.inflate(i, p, false));
        bindings.put("ProgressHeaderBinding", (i, p) -> ProgressHeaderBinding.inflate(i, p, false));
        bindings.put("ProgressListItemBinding", (i, p) -> ProgressListItemBinding.inflate(i, p, false));
        bindings.put("ProgressPanelBinding", (i, p) -> ProgressPanelBinding.inflate(i, p, false));
        bindings.put("ProgressRowBinding", (i, p) -> ProgressRowBinding.inflate(i, p, false));
        bindings.put("RadioGroupBinding", (i, p) -> RadioGroupBinding.inflate(i, p, false));
        bindings.put("SearchHeaderBinding", (i, p) -> SearchHeaderBinding.inflate(i, p, false));
        bindings.put("SearchOrbBinding", (i, p) -> SearchOrbBinding.inflate(i, p, false));
        bindings.put("SimpleTextBinding", (i, p) -> SimpleTextBinding.inflate(i, p, false));
        bindings.put("ThumbnailCardBinding", (i, p) -> ThumbnailCardBinding.inflate(i, p, false));
        bindings.put("VideoCardBinding", (i, p) -> VideoCardBinding.inflate(i, p, false));
        bindings.put("VideoPlayerBinding", (i, p) -> VideoPlayerBinding.inflate(i, p, false));
        // Named in full because it lives in a databinding package outside app.ui.binding.
        bindings.put("VideoPreviewPlayerLayoutBinding", (i, p) -> dk.tv2.player.videopreview.databinding.VideoPreviewPlayerLayoutBinding.inflate(i, p, false));
        // Bindings without an inflate of their own, bound to the layouts their presenters inflate.
        bindings.put("ProgramCardBinding", (i, p) -> ProgramCardBinding.bind(i.inflate(LayoutIds.M, p, false)));
        bindings.put("BadgeBinding", (i, p) -> BadgeBinding.bind(i.inflate(LayoutIds.O, p, false)));
        bindings.put("VideoPreviewCardBinding", (i, p) -> VideoPreviewCardBinding.bind(i.inflate(LayoutIds.hero_card, p, false)));
        bindings.put("PreviewOverlayBinding",
                (i, p) -> PreviewOverlayBinding.bind(i.inflate(LayoutIds.vod_preview_item, p, false)));
        bindings.put("TitleRowBinding",
                (i, p) -> TitleRowBinding.bind(i.inflate(LayoutIds.rowHeaderResourceIcon, p, false)));
        bindings.put("HeaderRowBinding",
                (i, p) -> HeaderRowBinding.bind(i.inflate(LayoutIds.rowHeaderUrlIcon, p, false)));

        // Collects one line per failing binding instead of stopping at the first.
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Inflate> entry : bindings.entrySet()) {
            try {
                // A null result also counts as a failure through assertNotNull.
                assertNotNull(entry.getValue().run(inflater, parent));
            } catch (RuntimeException | AssertionError e) {
                // Each line is the binding's name followed by the exception's toString, which
                // holds its class and message.
                failures.add(entry.getKey() + ": " + e);
            }
        }
        // When every binding passed the list is empty and the test succeeds; otherwise one failure
        // reports all lines joined by newlines.
        if (!failures.isEmpty()) {
            fail(String.join("\n", failures));
        }
    }
}
