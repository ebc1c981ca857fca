/*
 * Describes one GraphQL query that fetches a details page for a reference input, plus the
 * immutable types its response is parsed into. Apollo takes the operation id, name and document
 * text from the query object. It writes the single reference variable through ReferenceAdapter and
 * turns the JSON response into a Data tree through DetailsPageAdapter. The tree runs Data,
 * DetailsPage, OnDetailsPage, a list of Deck2, OnDetailsPageTopDeck, then DeckFields with its
 * images, info lines, progress and buttons. The nested classes share no state and give value
 * semantics: each equals compares every constructor field, and each hashCode folds those same
 * fields with a factor of 31.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.DetailsPageAdapter
import app.graphql.adapter2.ReferenceAdapter
import app.apollo.adapter.ButtonFields
import app.apollo.adapter.InfoPart
import consent.request.DetailsPageReferenceInput
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Holds only the reference input, so two queries built from equal inputs are interchangeable for
 * equality, hashing and cache keys.
 */
class DetailsPageQuery(val reference: DetailsPageReferenceInput) : Query<DetailsPageQuery.Data> {

    // Operation id of the persisted query
    override fun id(): String {
        // The same fixed constant is returned on every call; nothing here derives it from the
        // document at runtime.
        return "666844403a4eb38624766bf9cfb65ab737f5b19ac4cad0bf61fa940cef030c0d"
    }

    // Query document
    override fun document(): String {
        // Delegates to the companion so the text can also be read without a query instance.
        return queryText()
    }

    /**
     * Names the root field "data" with object type Query and adds no selections, so field-level
     * structure comes from the document and adapters rather than from this compiled field.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String {
        // Must equal the operation name declared after "query" in queryText, or the name and the
        // document would disagree.
        return "play_android_tv_details_page"
    }

    // Writes the query variables
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Passes the whole query object rather than just reference, so the adapter reads the
        // variable from this instance.
        ReferenceAdapter.toJson(writer, customScalarAdapters, this)
    }

    // Adapter for the response data
    override fun adapter(): Adapter<Data> {
        // obj wraps the generated adapter so the response is read as a JSON object; the false
        // argument keeps it from buffering the object before reading.
        return DetailsPageAdapter.obj(false)
    }

    /**
     * Equality rests only on reference, matching hashCode below, so equal inputs give equal hashes
     * as the hashing contract requires.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DetailsPageQuery) {
            return false
        }
        if (this.reference != other.reference) {
            return false
        }
        return true
    }

    /**
     * Example: two queries with equal reference inputs return the same hash because nothing else
     * is hashed.
     */
    override fun hashCode(): Int {
        return this.reference.hashCode()
    }

    override fun toString(): String {
        return "Play_android_tv_details_pageQuery(reference=${this.reference})"
    }

    /**
     * Root of the parsed response; detailsPage is nullable, so callers must handle a response that
     * has no page.
     */
    class Data(val detailsPage: DetailsPage?) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (this.detailsPage != other.detailsPage) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A null page hashes to 0, so two Data objects that both lack a page compare and hash
            // as equal.
            return this.detailsPage?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(detailsPage=${this.detailsPage})"
        }
    }

    /**
     * Pairs the concrete GraphQL type name with the fields requested under the inline fragment on
     * DetailsPage; onDetailsPage is nullable to hold the case where those fields are absent.
     */
    class DetailsPage(val __typename: String, val onDetailsPage: OnDetailsPage?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DetailsPage) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.onDetailsPage != other.onDetailsPage) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            // Example: a null onDetailsPage adds 0, giving typename hash times 31; a present one
            // adds its own hash after that multiplication.
            return (i1 * 31) + (this.onDetailsPage?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "DetailsPage(__typename=${this.__typename}, onDetailsPage=${this.onDetailsPage})"
        }
    }

    /**
     * The deck list is compared element by element and in order, so the same decks in a different
     * order make two pages unequal.
     */
    class OnDetailsPage(val id: String, val decks: List<Deck2>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OnDetailsPage) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.decks != other.decks) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // The id hash is multiplied by 31 before the list hash is added, so swapping the two
            // values would give a different result.
            val i1: Int = this.id.hashCode() * 31
            return i1 + this.decks.hashCode()
        }

        override fun toString(): String {
            return "OnDetailsPage(id=${this.id}, decks=${this.decks})"
        }
    }

    /**
     * Like DetailsPage, keeps the type name beside a nullable fragment holder, which is filled
     * only for decks requested as DetailsPageTopDeck in the query.
     */
    class Deck2(val __typename: String, val onDetailsPageTopDeck: OnDetailsPageTopDeck?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Deck2) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.onDetailsPageTopDeck != other.onDetailsPageTopDeck) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            return (i1 * 31) + (this.onDetailsPageTopDeck?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "Deck(__typename=${this.__typename}, onDetailsPageTopDeck=${this.onDetailsPageTopDeck})"
        }
    }

    /**
     * Wraps the deck selection so the extra nesting level of the query text stays visible in the
     * model.
     */
    class OnDetailsPageTopDeck(val deck: DeckFields) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OnDetailsPageTopDeck) {
                return false
            }
            if (this.deck != other.deck) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.deck.hashCode()
        }

        override fun toString(): String {
            return "OnDetailsPageTopDeck(deck=${this.deck})"
        }
    }

    /**
     * Carries every field selected on the top deck. Title, backgroundImage, description, info and
     * buttons are non-null, while infoHint, teaserImage, descriptionHeading, infoSecondary and
     * progress may be missing.
     */
    class DeckFields(
        val infoHint: String?, val title: Title, val backgroundImage: BackgroundImage, val teaserImage: TeaserImage?,
        val descriptionHeading: String?, val description: String, val info: Info,
        val infoSecondary: InfoSecondary?, val progress: Progress2?, val buttons: Buttons
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DeckFields) {
                return false
            }
            if (this.infoHint != other.infoHint) {
                return false
            }
            if (this.title != other.title) {
                return false
            }
            if (this.backgroundImage != other.backgroundImage) {
                return false
            }
            if (this.teaserImage != other.teaserImage) {
                return false
            }
            if (this.descriptionHeading != other.descriptionHeading) {
                return false
            }
            if (this.description != other.description) {
                return false
            }
            if (this.info != other.info) {
                return false
            }
            if (this.infoSecondary != other.infoSecondary) {
                return false
            }
            if (this.progress != other.progress) {
                return false
            }
            if (this.buttons != other.buttons) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Folds the first four fields in constructor order; each nullable field adds 0 when
            // null, and the running value ends multiplied by 31 so the next field can be added.
            val i1 = ((((this.infoHint?.hashCode() ?: 0) * 31 + this.title.hashCode()) * 31 + this.backgroundImage.hashCode()) * 31 + (this.teaserImage?.hashCode() ?: 0)) * 31
            // Continues the same fold through progress; the final factor of 31 leaves room for
            // buttons, so all ten fields affect the hash in the order equals checks them.
            val i2 = (((((i1 + (this.descriptionHeading?.hashCode() ?: 0)) * 31 + this.description.hashCode()) * 31 + this.info.hashCode()) * 31 + (this.infoSecondary?.hashCode() ?: 0)) * 31 + (this.progress?.hashCode() ?: 0)) * 31
            return i2 + this.buttons.hashCode()
        }

        override fun toString(): String {
            return "Deck1(infoHint=${this.infoHint}, title=${this.title}, backgroundImage=${this.backgroundImage}, teaserImage=${this.teaserImage}, descriptionHeading=${this.descriptionHeading}, description=${this.description}, info=${this.info}, infoSecondary=${this.infoSecondary}, progress=${this.progress}, buttons=${this.buttons})"
        }
    }

    /**
     * Art is optional; two titles with the same text differ if only one of them has art.
     */
    class Title(val text: String, val art: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Title) {
                return false
            }
            if (this.text != other.text) {
                return false
            }
            if (this.art != other.art) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.text.hashCode() * 31
            return i1 + (this.art?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "Title(text=${this.text}, art=${this.art})"
        }
    }

    /**
     * Both images are required here, while DeckFields keeps the separate teaser image optional.
     */
    class BackgroundImage(val r16x9: R16x9, val r16x9Blur: R16x9Blur) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is BackgroundImage) {
                return false
            }
            if (this.r16x9 != other.r16x9) {
                return false
            }
            if (this.r16x9Blur != other.r16x9Blur) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.r16x9.hashCode() * 31
            return i1 + this.r16x9Blur.hashCode()
        }

        override fun toString(): String {
            return "BackgroundImage(r16x9=${this.r16x9}, r16x9Blur=${this.r16x9Blur})"
        }
    }

    /**
     * A single URL decides both equality and hash.
     */
    class TeaserImage(val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TeaserImage) {
                return false
            }
            if (this.url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.url.hashCode()
        }

        override fun toString(): String {
            return "TeaserImage(url=${this.url})"
        }
    }

    /**
     * Pairs a separator string with an ordered list of parts; both must match for equality, and a
     * list with the same parts in another order is unequal.
     */
    class Info(val separator: String, val parts: List<Part>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Info) {
                return false
            }
            if (this.separator != other.separator) {
                return false
            }
            if (this.parts != other.parts) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Example: separator hash s and parts hash p give s*31+p, which is the same pattern as
            // the two-field classes above.
            return (this.separator.hashCode() * 31) + this.parts.hashCode()
        }

        override fun toString(): String {
            return "Info(separator=${this.separator}, parts=${this.parts})"
        }
    }

    /**
     * Holds only parts with no separator field, unlike Info, because the query selects just parts
     * for infoSecondary.
     */
    class InfoSecondary(val parts: List<InfoSecondaryPart>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is InfoSecondary) {
                return false
            }
            if (this.parts != other.parts) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.parts.hashCode()
        }

        override fun toString(): String {
            return "InfoSecondary(parts=${this.parts})"
        }
    }

    /**
     * Holds a whole-number percentage and a preformatted remaining-time string; nothing here
     * checks the percent range.
     */
    class Progress2(val progressInPercent: Int, val progressTimeLeftFormatted: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Progress2) {
                return false
            }
            if (this.progressInPercent != other.progressInPercent) {
                return false
            }
            if (this.progressTimeLeftFormatted != other.progressTimeLeftFormatted) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Int.hashCode returns the value itself, so 40 percent contributes 40*31=1240 before
            // the text hash is added.
            val i1 = this.progressInPercent.hashCode() * 31
            return i1 + this.progressTimeLeftFormatted.hashCode()
        }

        override fun toString(): String {
            return "Progress(progressInPercent=${this.progressInPercent}, progressTimeLeftFormatted=${this.progressTimeLeftFormatted})"
        }
    }

    /**
     * Exactly one call-to-action button is required, and the secondary buttons form an ordered
     * list that may be empty.
     */
    class Buttons(val ctaButton: CtaButton, val secondaryButtons: List<SecondaryButton>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Buttons) {
                return false
            }
            if (this.ctaButton != other.ctaButton) {
                return false
            }
            if (this.secondaryButtons != other.secondaryButtons) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.ctaButton.hashCode() * 31
            return i1 + this.secondaryButtons.hashCode()
        }

        override fun toString(): String {
            return "Buttons(ctaButton=${this.ctaButton}, secondaryButtons=${this.secondaryButtons})"
        }
    }

    /**
     * Holds one element of Info.parts; the shared InfoPart fragment model carries the text, label
     * or image fields, and __typename records which of them the server sent.
     */
    class Part(val __typename: String, val infoPart: InfoPart) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Part) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.infoPart != other.infoPart) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            return (i1 * 31) + this.infoPart.hashCode()
        }

        override fun toString(): String {
            return "Part(__typename=${this.__typename}, infoPart=${this.infoPart})"
        }
    }

    /**
     * Same shape as Part, but kept as a separate type for infoSecondary parts, so a Part never
     * equals an InfoSecondaryPart even with identical fields.
     */
    class InfoSecondaryPart(val __typename: String, val infoPart: InfoPart) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is InfoSecondaryPart) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.infoPart != other.infoPart) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            return (i1 * 31) + this.infoPart.hashCode()
        }

        override fun toString(): String {
            return "Part1(__typename=${this.__typename}, infoPart=${this.infoPart})"
        }
    }

    /**
     * Wraps the ButtonFields fragment model with the concrete type name; equality needs both the
     * type name and the fields to match.
     */
    class CtaButton(val __typename: String, val buttonFields: ButtonFields) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CtaButton) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.buttonFields != other.buttonFields) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            return (i1 * 31) + this.buttonFields.hashCode()
        }

        override fun toString(): String {
            return "CtaButton(__typename=${this.__typename}, buttonFields=${this.buttonFields})"
        }
    }

    /**
     * Same shape as CtaButton but a distinct type, so a call-to-action and a secondary button with
     * equal fields are still unequal.
     */
    class SecondaryButton(val __typename: String, val buttonFields: ButtonFields) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SecondaryButton) {
                return false
            }
            if (this.__typename != other.__typename) {
                return false
            }
            if (this.buttonFields != other.buttonFields) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            val i1 = this.__typename.hashCode()
            return (i1 * 31) + this.buttonFields.hashCode()
        }

        override fun toString(): String {
            return "SecondaryButton(__typename=${this.__typename}, buttonFields=${this.buttonFields})"
        }
    }

    /**
     * Holds the URL of the sharp background image, which the query requests in WEBP format.
     */
    class R16x9(val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is R16x9) {
                return false
            }
            if (this.url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.url.hashCode()
        }

        override fun toString(): String {
            return "R16x9(url=${this.url})"
        }
    }

    /**
     * Holds the URL of the blurred background variant; it is a distinct type from R16x9, so equal
     * URLs across the two types do not compare equal.
     */
    class R16x9Blur(val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is R16x9Blur) {
                return false
            }
            if (this.url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.url.hashCode()
        }

        override fun toString(): String {
            return "R16x9Blur(url=${this.url})"
        }
    }

    /**
     * Keeps the document text on the class rather than the instance, since it does not depend on
     * the reference value.
     */
    companion object {
        fun queryText(): String {
            // Declares one required variable, reference, and selects the page fields inside nested
            // inline fragments. It defines the fragments infoPart and buttonFields, which
            // correspond to the InfoPart and ButtonFields models. Any change to the selected
            // fields must be matched in the nested classes and in the adapters that fill them.
            return "query play_android_tv_details_page(\$reference: DetailsPageReferenceInput!) { detailsPage(reference: \$reference) { __typename ... on DetailsPage { id decks { __typename ... on DetailsPageTopDeck { deck { infoHint title { text art } backgroundImage(format: WEBP) { r16x9 { url } r16x9Blur { url } } teaserImage { url } descriptionHeading description info { separator parts { __typename ...infoPart } } infoSecondary { parts { __typename ...infoPart } } progress { progressInPercent progressTimeLeftFormatted } buttons { ctaButton { __typename ...buttonFields } secondaryButtons { __typename ...buttonFields } } } } } } } }  fragment infoPart on DetailsPageTopInfoPart { __typename ... on Text { text } ... on Label { colorVariant text } ... on DetailsPageTopInfoImage { url altText imageType } }  fragment buttonFields on DetailsPageButton { color text extraText icon action { __typename ... on DetailsPageInternalLinkAction { url pageType contentId } ... on DetailsPageMyListAction { contentId isInMyList } ... on DetailsPageLoginAction { contentId } } }"
        }
    }
}
