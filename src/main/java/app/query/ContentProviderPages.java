/*
 * Fixed navigation data held in one shared instance: an array of content paths and a list of
 * teaser pages, both built once when the class loads. The list holds nine provider pages followed
 * by nine category pages. The provider pages' paths are the first nine entries of the array, in
 * the same order. The last five array paths have no teaser page here. Both getters return the
 * stored objects themselves, not copies.
 */
package app.query;

import dk.tv2.tv2playtv.apollo.entity.page.Page;
import dk.tv2.tv2playtv.apollo.entity.page.TeaserAnimation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ContentProviderPages {
    public static final ContentProviderPages INSTANCE = new ContentProviderPages();
    private static final String[] CONTENT_PATHS = {"/tv2", "/news", "/zulu", "/echo", "/charlie", "/fri", "/tv-2-sport", "/tv-2-sport-x", "/hayu", "/oiii", "/paramount-plus", "/skyshowtime", "/cmore", "/britbox"};
    /**
     * Each provider page passes a title, a path, five empty strings and true. Each category page
     * passes a title, a path, two empty strings and the empty teaser animation from the companion.
     * Every category path sits under /programmer/ except Film, whose path is /film.
     */
    private static final List<Page.TeaserPage> TEASER_PAGES = CollectionsKt.listOf(new Page.TeaserPage.ContentProviderPage("Acme", "/tv2", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme ACME_NEWS", "/news", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme ZULU", "/zulu", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme ECHO", "/echo", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme CHARLIE", "/charlie", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme FRI", "/fri", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme SPORT", "/tv-2-sport", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("Acme SPORT X", "/tv-2-sport-x", "", "", "", "", "", true), new Page.TeaserPage.ContentProviderPage("HayU", "/hayu", "", "", "", "", "", true), new Page.TeaserPage.CategoryPage("Serier", "/programmer/serier", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Film", "/film", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Reality", "/programmer/reality", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Underholdning", "/programmer/underholdning", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Comedy", "/programmer/comedy", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Rejser & Eventyr", "/programmer/rejser-eventyr", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Livsstil", "/programmer/livsstil", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Dokumentar", "/programmer/dokumentar", "", "", TeaserAnimation.Companion.getEmpty()), new Page.TeaserPage.CategoryPage("Magasiner", "/programmer/magasiner", "", "", TeaserAnimation.Companion.getEmpty()));
    public static final int TEASER_PAGE_COUNT = 8;

    private ContentProviderPages() {
    }

    /**
     * Returns the array itself, so writing into the result changes the paths that every later
     * caller sees.
     */
    public final String[] getContentPaths() {
        return CONTENT_PATHS;
    }

    public final List<Page.TeaserPage> getTeaserPages() {
        return TEASER_PAGES;
    }
}
