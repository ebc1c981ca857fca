/*
 * Models one GraphQL selection over structure objects as immutable Kotlin values that the Apollo
 * runtime can both read from a response and write back. Each class has a companion holding a
 * responseFields array and an operator invoke(reader) that reads fields by index. A marshaller
 * writes the same fields through the same indices, so reading and writing stay in step only while
 * both use matching positions. The root reads __typename, a StructureFragment that applies to
 * every type, and then up to three type-conditioned inline parts. The nested objects and lists
 * inside those parts, including items that carry StructureFragment, TeaserFragment or ArtFragment,
 * are built by the nested classes' own invoke methods. Every class defines value equality and
 * hashing over all its properties, so two results built from equal data compare equal.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Root value of the selection. __typename and fragments are non-null types, so they are always
 * set. Each as* property holds the fields of one concrete type and is null when the response's
 * __typename does not satisfy that type's condition. Because the three conditions name three
 * different types, at most one of them can be non-null for a given __typename.
 */
class StructureExtendedFragment(
  val __typename: String,
  val fragments: Fragments,
  val asAlleRexStructure: AsAlleRexStructure?,
  val asCategoryNavigationDeckStructure: AsCategoryNavigationDeckStructure?,
  val asChannelNavigationDeckStructure: AsChannelNavigationDeckStructure?
) {
  /**
   * A new marshaller object is built each time this property is read. It writes __typename, then
   * runs the fragments marshaller on the same writer, then hands each inline part's marshaller to
   * writeFragment. This order mirrors the reads in the companion's invoke.
   */
  val marshaller: ResponseFieldMarshaller
    get() = object: ResponseFieldMarshaller {
      public override fun marshal(writer: ResponseWriter) {
        // responseFields here is the root companion's array; index 0 is the non-optional
        // __typename string field.
        writer.writeString(responseFields[0], __typename)
        fragments.marshaller.marshal(writer)
        // ?.let { it.marshaller } yields null when this part is absent, so writeFragment receives
        // null instead of a marshaller for every type that did not match.
        writer.writeFragment(asAlleRexStructure?.let { it.marshaller })
        writer.writeFragment(asCategoryNavigationDeckStructure?.let { it.marshaller })
        writer.writeFragment(asChannelNavigationDeckStructure?.let { it.marshaller })
      }
    }

  /**
   * Properties print in declaration order, and nested values print through their own toString, so
   * logging the root prints the whole tree recursively.
   */
  @Suppress("RemoveCurlyBracesFromTemplate")
  public override fun toString(): String =
      "StructureExtendedFragment("+
          "__typename=${this.__typename}, "+
          "fragments=${this.fragments}, "+
          "asAlleRexStructure=${this.asAlleRexStructure}, "+
          "asCategoryNavigationDeckStructure=${this.asCategoryNavigationDeckStructure}, "+
          "asChannelNavigationDeckStructure=${this.asChannelNavigationDeckStructure})"

  /**
   * Combines the properties with the usual multiply-by-31 chain. Absent inline parts contribute 0,
   * and Int overflow wraps silently. Example: a __typename hash of 2, a fragments hash of 3 and
   * all three parts null give 31*2+3 = 65, then 2015, 62465 and finally 1936415.
   */
  public override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31*result+fragments.hashCode()
    result = 31*result+(this.asAlleRexStructure?.hashCode() ?: 0)
    result = 31*result+(this.asCategoryNavigationDeckStructure?.hashCode() ?: 0)
    result = 31*result+(this.asChannelNavigationDeckStructure?.hashCode() ?: 0)
    return result
  }

  /**
   * Returns true only for another StructureExtendedFragment whose five properties are all equal by
   * their own equals; a null inline part matches only null. The identity check returns early when
   * both references are the same object.
   */
  public override fun equals(other: Any?): Boolean {
    if (this===other) return true
    if (other !is StructureExtendedFragment) return false
    if (this.__typename != other.__typename) return false
    if (this.fragments != other.fragments) return false
    if (this.asAlleRexStructure != other.asAlleRexStructure) return false
    if (this.asCategoryNavigationDeckStructure != other.asCategoryNavigationDeckStructure)
        return false
    if (this.asChannelNavigationDeckStructure != other.asChannelNavigationDeckStructure)
        return false
    return true
  }

  /**
   * Wraps the StructureFragment that is read for every __typename, because its field carries no
   * type condition. Unlike the as* parts, it is never null.
   */
  public class Fragments(
    val structureFragment: StructureFragment
  ) {
    /**
     * Writes only the wrapped fragment. The enclosing class's marshaller writes __typename before
     * calling this one.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          // StructureFragment's marshaller is called as a function, unlike the marshaller
          // properties in this file. The this@Fragments label makes the outer instance explicit,
          // since plain this inside the anonymous object is the marshaller.
          writer.writeFragment(this@Fragments.structureFragment.marshaller())
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String = "Fragments(structureFragment=${this.structureFragment})"

    public override fun hashCode(): Int = structureFragment.hashCode()

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Fragments) return false
      if (this.structureFragment != other.structureFragment) return false
      return true
    }

    public companion object {
      /**
       * A single fragment entry keyed by __typename with null conditions, so the reader applies it
       * regardless of the concrete type.
       */
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forFragment(
          "__typename", 
          "__typename", 
          null
        )
      )

      /**
       * Reached through Fragments(reader). Kotlin resolves that call to this operator because the
       * argument is a ResponseReader, not a StructureFragment. The !! turns a null from
       * readFragment into a NullPointerException, which propagates out of the enclosing invoke
       * calls, so no Fragments is ever built without its StructureFragment.
       */
      operator fun invoke(reader: ResponseReader): Fragments {
        val structureFragment = reader.readFragment<StructureFragment>(responseFields[0]){ reader2 ->StructureFragment.invoke(reader2)
                  }
        return Fragments(structureFragment!!)
      }
    }
  }

  /**
   * Fields of a AlleRexStructure. Every field except __typename may be null, and the reader
   * passes nulls through unchanged.
   */
  public class AsAlleRexStructure(
    val __typename: String,
    val backgroundColor: String?,
    val overlayImageUrl: String?,
    val backgroundImages: BackgroundImages?,
    val structures: Structures?,
    val link: Link?,
    val textColor: String?
  ) {
    /**
     * Writes the seven fields at indices 0 through 6, in the same order invoke reads them. Nested
     * objects go through writeObject with their own marshaller, or with null when absent. Nullable
     * strings are passed through as they are.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeString(responseFields[1], backgroundColor)
          writer.writeString(responseFields[2], overlayImageUrl)
          writer.writeObject(responseFields[3], backgroundImages?.marshaller)
          writer.writeObject(responseFields[4], structures?.marshaller)
          writer.writeObject(responseFields[5], link?.marshaller)
          writer.writeString(responseFields[6], textColor)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "AsAlleRexStructure("+
            "__typename=${this.__typename}, "+
            "backgroundColor=${this.backgroundColor}, "+
            "overlayImageUrl=${this.overlayImageUrl}, "+
            "backgroundImages=${this.backgroundImages}, "+
            "structures=${this.structures}, "+
            "link=${this.link}, "+
            "textColor=${this.textColor})"

    /**
     * Example: with __typename hashing to 1 and every other property null, each step only
     * multiplies by 31, giving 31 to the sixth power, 887503681. A non-null property adds its hash
     * times a power of 31 fixed by its position, so swapping two equal-hash values between fields
     * changes the result.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.backgroundColor?.hashCode() ?: 0)
      result = 31*result+(this.overlayImageUrl?.hashCode() ?: 0)
      result = 31*result+(this.backgroundImages?.hashCode() ?: 0)
      result = 31*result+(this.structures?.hashCode() ?: 0)
      result = 31*result+(this.link?.hashCode() ?: 0)
      result = 31*result+(this.textColor?.hashCode() ?: 0)
      return result
    }

    /**
     * Compares all seven properties through their own equals. Two values built from equal data are
     * therefore equal even when they are distinct instances, down through BackgroundImages,
     * Structures, Link and Page.
     */
    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is AsAlleRexStructure) return false
      if (this.__typename != other.__typename) return false
      if (this.backgroundColor != other.backgroundColor) return false
      if (this.overlayImageUrl != other.overlayImageUrl) return false
      if (this.backgroundImages != other.backgroundImages) return false
      if (this.structures != other.structures) return false
      if (this.link != other.link) return false
      if (this.textColor != other.textColor) return false
      return true
    }

    public companion object {
      /**
       * These positions are the contract with invoke and marshaller, which both address fields by
       * index; inserting or reordering an entry shifts every later index in both. The fourth
       * argument is the optional flag, and only __typename is declared non-optional. The
       * structures field carries offset 0 and limit 10 as arguments, both given as strings.
       */
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "backgroundColor", 
          "backgroundColor", 
          null, 
          true, 
          null
        ), 
        ResponseField.forString(
          "overlayImageUrl", 
          "overlayImageUrl", 
          null, 
          true, 
          null
        ), 
        ResponseField.forObject(
          "backgroundImages", 
          "backgroundImages", 
          null, 
          true, 
          null
        ), 
        ResponseField.forObject(
          "structures", 
          "structures", 
          mapOf(
            Pair("offset", "0"), 
            Pair("limit", "10")
          ), 
          true, 
          null
        ), 
        ResponseField.forObject(
          "link", 
          "link", 
          null, 
          true, 
          null
        ), 
        ResponseField.forString(
          "textColor", 
          "textColor", 
          null, 
          true, 
          null
        )
      )

      /**
       * Nested objects are built by passing a sub-reader to the matching companion's invoke inside
       * readObject's lambda. __typename is the only value forced with !!, and that happens at
       * construction, after every other field has been read. A response without __typename
       * therefore throws only after the nested objects have already been parsed.
       */
      operator fun invoke(reader: ResponseReader): AsAlleRexStructure {
        val __typename = reader.readString(responseFields[0])
        val backgroundColor = reader.readString(responseFields[1])
        val overlayImageUrl = reader.readString(responseFields[2])
        val backgroundImages = reader.readObject(responseFields[3]) { reader2 ->BackgroundImages.invoke(reader2)
                  }
        val structures = reader.readObject(responseFields[4]) { reader2 ->Structures.invoke(reader2)
                  }
        val link = reader.readObject(responseFields[5]) { reader2 ->Link.invoke(reader2)
                  }
        val textColor = reader.readString(responseFields[6])
        return AsAlleRexStructure(
          __typename = __typename!!,
          backgroundColor = backgroundColor,
          overlayImageUrl = overlayImageUrl,
          backgroundImages = backgroundImages,
          structures = structures,
          link = link,
          textColor = textColor
        )
      }
    }
  }

  /**
   * Fields of the CategoryNavigationDeckStructure branch: a title and a list of Teaser items. Both
   * the list and each element in it are nullable.
   */
  public class AsCategoryNavigationDeckStructure(
    val __typename: String,
    val title: String?,
    val teasers: List<Teaser?>?
  ) {
    /**
     * Writes __typename and title, then the teasers list. The list lambda hands each element to
     * the list item writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeString(responseFields[1], title)
          // The lambda calls writeObject once per element, null elements included, so positions in
          // the written list match the source list. When teasers is null, value is null and the
          // forEach does nothing.
          writer.writeList(responseFields[2], teasers) { value, listItemWriter ->
                              value?.forEach { value ->
                                  listItemWriter.writeObject(value?.marshaller)
                              }
                      }
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "AsCategoryNavigationDeckStructure(__typename=${this.__typename}, "+
            "title=${this.title}, "+
            "teasers=${this.teasers})"

    /**
     * A null list contributes 0. A non-null list hashes by its elements in order, so the same
     * teasers in another order generally give a different result.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.title?.hashCode() ?: 0)
      result = 31*result+(this.teasers?.hashCode() ?: 0)
      return result
    }

    /**
     * teasers uses List equality: same size and equal elements at each position, with nulls
     * matching only nulls.
     */
    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is AsCategoryNavigationDeckStructure) return false
      if (this.__typename != other.__typename) return false
      if (this.title != other.title) return false
      if (this.teasers != other.teasers) return false
      return true
    }

    public companion object {
      /**
       * Three entries addressed by index in invoke and marshaller. teasers is declared with
       * forList, so the reader and writer treat it as an array whose items are objects.
       */
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "title", 
          "title", 
          null, 
          true, 
          null
        ), 
        ResponseField.forList(
          "teasers", 
          "teasers", 
          null, 
          true, 
          null
        )
      )

      /**
       * readList calls the outer lambda once per array item. That lambda reads the item as an
       * object through Teaser's companion invoke. The Teaser? element type leaves room for null
       * items, and a missing teasers field leaves the whole list null.
       */
      operator fun invoke(reader: ResponseReader): AsCategoryNavigationDeckStructure {
        val __typename = reader.readString(responseFields[0])
        val title = reader.readString(responseFields[1])
        val teasers = reader.readList(responseFields[2]) { reader0 -> reader0.readObject<Teaser> { reader1 -> Teaser.invoke(reader1)
                      }
          }
        return AsCategoryNavigationDeckStructure(
          __typename = __typename!!,
          title = title,
          teasers = teasers
        )
      }
    }
  }

  /**
   * Same shape as AsCategoryNavigationDeckStructure, but its items are Teaser1. The two branches
   * keep separate element types even though both items wrap a TeaserFragment.
   */
  public class AsChannelNavigationDeckStructure(
    val __typename: String,
    val title: String?,
    val teasers: List<Teaser1?>?
  ) {
    /**
     * Same write order as the category branch: __typename, title, then one writeObject per teaser,
     * null elements included.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeString(responseFields[1], title)
          writer.writeList(responseFields[2], teasers) { value, listItemWriter ->
                              value?.forEach { value ->
                                  listItemWriter.writeObject(value?.marshaller)
                              }
                      }
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "AsChannelNavigationDeckStructure(__typename=${this.__typename}, "+
            "title=${this.title}, "+
            "teasers=${this.teasers})"

    /**
     * Uses the same 31-based chain as the category branch, so equal title and teasers give equal
     * hashes across instances of this class.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.title?.hashCode() ?: 0)
      result = 31*result+(this.teasers?.hashCode() ?: 0)
      return result
    }

    /**
     * Checks the class before comparing fields, so an AsCategoryNavigationDeckStructure with
     * identical values is still not equal to this one.
     */
    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is AsChannelNavigationDeckStructure) return false
      if (this.__typename != other.__typename) return false
      if (this.title != other.title) return false
      if (this.teasers != other.teasers) return false
      return true
    }

    public companion object {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "title", 
          "title", 
          null, 
          true, 
          null
        ), 
        ResponseField.forList(
          "teasers", 
          "teasers", 
          null, 
          true, 
          null
        )
      )

      /**
       * Same flow as the category branch, except that items are built by Teaser1's companion. The
       * constructor fixes the list type to Teaser1?, so building Teaser items here would not
       * compile.
       */
      operator fun invoke(reader: ResponseReader): AsChannelNavigationDeckStructure {
        val __typename = reader.readString(responseFields[0])
        val title = reader.readString(responseFields[1])
        val teasers = reader.readList(responseFields[2]) { reader0 -> reader0.readObject<Teaser1> { reader1 -> Teaser1.invoke(reader1)
                      }
          }
        return AsChannelNavigationDeckStructure(
          __typename = __typename!!,
          title = title,
          teasers = teasers
        )
      }
    }
  }

  /**
   * Wrapper for the backgroundImages object; its nodes list holds Node items, each carrying an
   * ArtFragment.
   */
  public class BackgroundImages(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    /**
     * Writes __typename and then the nodes list, calling writeObject once per element with null
     * for null elements.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeList(responseFields[1], nodes) { value, listItemWriter ->
                              value?.forEach { value ->
                                  listItemWriter.writeObject(value?.marshaller)
                              }
                      }
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "BackgroundImages(__typename=${this.__typename}, nodes=${this.nodes})"

    /**
     * Example: a __typename hash of 7 with nodes null gives 217. An empty list is not treated like
     * null, because an empty List hashes to 1, giving 218.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.nodes?.hashCode() ?: 0)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is BackgroundImages) return false
      if (this.__typename != other.__typename) return false
      if (this.nodes != other.nodes) return false
      return true
    }

    public companion object {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forList(
          "nodes", 
          "nodes", 
          null, 
          true, 
          null
        )
      )

      /**
       * Each item's reader goes to readObject, which builds a Node through the invoke of Node's
       * named companion.
       */
      operator fun invoke(reader: ResponseReader): BackgroundImages {
        val __typename = reader.readString(responseFields[0])
        val nodes = reader.readList(responseFields[1]) { reader0 -> reader0.readObject<Node> { reader1 -> Node.invoke(reader1)
                      }
          }
        return BackgroundImages(
          __typename = __typename!!,
          nodes = nodes
        )
      }
    }
  }

  /**
   * Holds the nodes of the structures field. Each Node1 carries its own StructureFragment, so that
   * fragment is read at the root and again for every nested node.
   */
  public class Structures(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    /**
     * Writes __typename and the nodes list, one writeObject per element, each using Node1's
     * marshaller.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeList(responseFields[1], nodes) { value, listItemWriter ->
                              value?.forEach { value ->
                                  listItemWriter.writeObject(value?.marshaller)
                              }
                      }
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Structures(__typename=${this.__typename}, nodes=${this.nodes})"

    /**
     * Uses the same two-step chain as BackgroundImages. A null list and an empty list give
     * different results.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.nodes?.hashCode() ?: 0)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Structures) return false
      if (this.__typename != other.__typename) return false
      if (this.nodes != other.nodes) return false
      return true
    }

    public companion object {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forList(
          "nodes", 
          "nodes", 
          null, 
          true, 
          null
        )
      )

      /**
       * Mirrors BackgroundImages.invoke but builds Node1 items. The field's offset and limit
       * arguments stay with responseFields[4] in AsAlleRexStructure, not here.
       */
      operator fun invoke(reader: ResponseReader): Structures {
        val __typename = reader.readString(responseFields[0])
        val nodes = reader.readList(responseFields[1]) { reader0 -> reader0.readObject<Node1> { reader1 -> Node1.invoke(reader1)
                      }
          }
        return Structures(
          __typename = __typename!!,
          nodes = nodes
        )
      }
    }
  }

  /**
   * A nullable title plus an optional Page object one level deeper. A null page is written as null
   * and compared as null.
   */
  public class Link(
    val __typename: String,
    val title: String?,
    val page: Page?
  ) {
    /**
     * page?.marshaller yields null when there is no page, and writeObject receives that null in
     * place of a marshaller.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeString(responseFields[1], title)
          writer.writeObject(responseFields[2], page?.marshaller)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Link(__typename=${this.__typename}, "+
            "title=${this.title}, "+
            "page=${this.page})"

    /**
     * Example: a __typename hash of 3, a title hash of 4 and a null page give (31*3+4)*31 = 3007.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.title?.hashCode() ?: 0)
      result = 31*result+(this.page?.hashCode() ?: 0)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Link) return false
      if (this.__typename != other.__typename) return false
      if (this.title != other.title) return false
      if (this.page != other.page) return false
      return true
    }

    public companion object {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "title", 
          "title", 
          null, 
          true, 
          null
        ), 
        ResponseField.forObject(
          "page", 
          "page", 
          null, 
          true, 
          null
        )
      )

      /**
       * Page.invoke runs inside readObject's lambda with a reader for the page object, so the
       * page's fields are read relative to that object and not to the link.
       */
      operator fun invoke(reader: ResponseReader): Link {
        val __typename = reader.readString(responseFields[0])
        val title = reader.readString(responseFields[1])
        val page = reader.readObject(responseFields[2]) { reader2 ->Page.invoke(reader2)
                  }
        return Link(
          __typename = __typename!!,
          title = title,
          page = page
        )
      }
    }
  }

  /**
   * Leaf of the link chain: __typename plus a nullable path string, with no nested objects.
   */
  public class Page(
    val __typename: String,
    val path: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          writer.writeString(responseFields[1], path)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Page(__typename=${this.__typename}, path=${this.path})"

    /**
     * Pages that are equal by equals always share this hash, because both methods depend on
     * exactly __typename and path.
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+(this.path?.hashCode() ?: 0)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Page) return false
      if (this.__typename != other.__typename) return false
      if (this.path != other.path) return false
      return true
    }

    public companion object {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "path", 
          "path", 
          null, 
          true, 
          null
        )
      )

      /**
       * Two plain string reads. Only __typename is forced non-null; a missing path stays null.
       */
      operator fun invoke(reader: ResponseReader): Page {
        val __typename = reader.readString(responseFields[0])
        val path = reader.readString(responseFields[1])
        return Page(
          __typename = __typename!!,
          path = path
        )
      }
    }
  }

  /**
   * Item of the category branch. Its content lives entirely in the nested Fragments, which wraps a
   * TeaserFragment. Inside this class the name Fragments means Teaser.Fragments, not the root's
   * Fragments.
   */
  public class Teaser(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * responseFields here resolves to TeaserMapper's array, because members of a named companion
     * are still in scope without qualification.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          // Runs the fragment marshaller on the same writer, so the fragment's fields are written
          // into the same object as __typename, not under a new field.
          fragments.marshaller.marshal(writer)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Teaser(__typename=${this.__typename}, fragments=${this.fragments})"

    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+fragments.hashCode()
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Teaser) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    /**
     * Same pattern as the root Fragments, with TeaserFragment in place of StructureFragment; its
     * field also has no type condition.
     */
    public class Fragments(
      val teaserFragment: TeaserFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = object: ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            // TeaserFragment's marshaller is also called as a function. The label picks this
            // Fragments instance rather than the anonymous marshaller.
            writer.writeFragment(this@Fragments.teaserFragment.marshaller())
          }
        }

      @Suppress("RemoveCurlyBracesFromTemplate")
      public override fun toString(): String = "Fragments(teaserFragment=${this.teaserFragment})"

      public override fun hashCode(): Int = teaserFragment.hashCode()

      public override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is Fragments) return false
        if (this.teaserFragment != other.teaserFragment) return false
        return true
      }

      public companion object {
        public val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            "__typename", 
            "__typename", 
            null
          )
        )

        /**
         * The !! makes a null TeaserFragment throw, so every Teaser that gets built carries one.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val teaserFragment = reader.readFragment<TeaserFragment>(responseFields[0]){ reader2 ->TeaserFragment.invoke(reader2)
                  }
          return Fragments(teaserFragment!!)
        }
      }
    }

    /**
     * Named companion. Calls written as Teaser.invoke(...) elsewhere in this file reach its invoke
     * through the class name. Index 0 supplies __typename, and the fragment is located through
     * Teaser.Fragments' own array.
     */
    public companion object TeaserMapper {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        )
      )

      /**
       * Fragments(reader) calls the nested companion's operator invoke. After __typename, it reads
       * the TeaserFragment from the same object reader.
       */
      operator fun invoke(reader: ResponseReader): Teaser {
        val __typename = reader.readString(responseFields[0])
        val fragments = Fragments(reader)
        return Teaser(
          __typename = __typename!!, 
          fragments = fragments
        )
      }
    }
  }

  /**
   * Element of BackgroundImages.nodes. Its only content is an ArtFragment wrapped in the nested
   * Fragments, which shadows the root's Fragments inside this class.
   */
  public class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then delegates to Node.Fragments on the same writer, matching the read
     * order in NodeMapper.invoke.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          fragments.marshaller.marshal(writer)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Node(__typename=${this.__typename}, fragments=${this.fragments})"

    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+fragments.hashCode()
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Node) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    /**
     * Same single-fragment wrapper as the others, holding an ArtFragment that is read for any
     * __typename.
     */
    public class Fragments(
      val artFragment: ArtFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = object: ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            // ArtFragment's marshaller is called as a function and written into the current object
            // through writeFragment.
            writer.writeFragment(this@Fragments.artFragment.marshaller())
          }
        }

      @Suppress("RemoveCurlyBracesFromTemplate")
      public override fun toString(): String = "Fragments(artFragment=${this.artFragment})"

      public override fun hashCode(): Int = artFragment.hashCode()

      public override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is Fragments) return false
        if (this.artFragment != other.artFragment) return false
        return true
      }

      public companion object {
        public val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            "__typename", 
            "__typename", 
            null
          )
        )

        /**
         * A null ArtFragment throws at the !!, so a Node never exists without one.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val artFragment = reader.readFragment<ArtFragment>(responseFields[0]){ reader2 ->ArtFragment.invoke(reader2)
                  }
          return Fragments(artFragment!!)
        }
      }
    }

    /**
     * Named companion reached as Node.invoke from BackgroundImages. Only index 0 is read for
     * __typename.
     */
    public companion object NodeMapper {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        )
      )

      /**
       * Reads __typename, then the ArtFragment through Node.Fragments' operator invoke on the same
       * reader.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(responseFields[0])
        val fragments = Fragments(reader)
        return Node(
          __typename = __typename!!, 
          fragments = fragments
        )
      }
    }
  }

  /**
   * Element of Structures.nodes. It wraps a StructureFragment in the same way the root does, and
   * is read through the StructureNodeMapper companion.
   */
  public class Node1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then delegates to Node1.Fragments on the same writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          fragments.marshaller.marshal(writer)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Node1(__typename=${this.__typename}, fragments=${this.fragments})"

    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+fragments.hashCode()
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Node1) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    /**
     * Shadows the root's Fragments inside Node1. It has the same field and the same !! rule for
     * StructureFragment.
     */
    public class Fragments(
      val structureFragment: StructureFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = object: ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(this@Fragments.structureFragment.marshaller())
          }
        }

      @Suppress("RemoveCurlyBracesFromTemplate")
      public override fun toString(): String =
          "Fragments(structureFragment=${this.structureFragment})"

      public override fun hashCode(): Int = structureFragment.hashCode()

      public override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is Fragments) return false
        if (this.structureFragment != other.structureFragment) return false
        return true
      }

      public companion object {
        public val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            "__typename", 
            "__typename", 
            null
          )
        )

        /**
         * A null StructureFragment throws here, so every Node1 in Structures.nodes carries one.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val structureFragment = reader.readFragment<StructureFragment>(responseFields[0]){ reader2 ->StructureFragment.invoke(reader2)
                  }
          return Fragments(structureFragment!!)
        }
      }
    }

    /**
     * Named companion reached as Node1.invoke from Structures.invoke. Index 0 is read for
     * __typename.
     */
    public companion object StructureNodeMapper {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        )
      )

      /**
       * Reads __typename and then the nested Fragments from the same reader; __typename is forced
       * non-null only when the constructor is called.
       */
      operator fun invoke(reader: ResponseReader): Node1 {
        val __typename = reader.readString(responseFields[0])
        val fragments = Fragments(reader)
        return Node1(
          __typename = __typename!!, 
          fragments = fragments
        )
      }
    }
  }

  /**
   * Item of the channel branch. It is the same shape as Teaser, but a separate type read through
   * the ChannelTeaserMapper companion.
   */
  public class Teaser1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the TeaserFragment through Teaser1.Fragments on the same writer.
     */
    val marshaller: ResponseFieldMarshaller
      get() = object: ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(responseFields[0], __typename)
          fragments.marshaller.marshal(writer)
        }
      }

    @Suppress("RemoveCurlyBracesFromTemplate")
    public override fun toString(): String =
        "Teaser1(__typename=${this.__typename}, fragments=${this.fragments})"

    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result+fragments.hashCode()
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this===other) return true
      if (other !is Teaser1) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    /**
     * Wraps the TeaserFragment for Teaser1. Equality and hashing depend on that fragment alone.
     */
    public class Fragments(
      val teaserFragment: TeaserFragment
    ) {
      val marshaller: ResponseFieldMarshaller
        get() = object: ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(this@Fragments.teaserFragment.marshaller())
          }
        }

      @Suppress("RemoveCurlyBracesFromTemplate")
      public override fun toString(): String = "Fragments(teaserFragment=${this.teaserFragment})"

      public override fun hashCode(): Int = teaserFragment.hashCode()

      public override fun equals(other: Any?): Boolean {
        if (this===other) return true
        if (other !is Fragments) return false
        if (this.teaserFragment != other.teaserFragment) return false
        return true
      }

      public companion object {
        public val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            "__typename", 
            "__typename", 
            null
          )
        )

        /**
         * A null TeaserFragment throws at the !!, so every Teaser1 carries one.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val teaserFragment = reader.readFragment<TeaserFragment>(responseFields[0]){ reader2 ->TeaserFragment.invoke(reader2)
                  }
          return Fragments(teaserFragment!!)
        }
      }
    }

    /**
     * Named companion reached as Teaser1.invoke from AsChannelNavigationDeckStructure. Index 0
     * supplies __typename.
     */
    public companion object ChannelTeaserMapper {
      public val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        ), 
        ResponseField.forString(
          "__typename", 
          "__typename", 
          null, 
          false, 
          null
        )
      )

      /**
       * Reads __typename, then the TeaserFragment through the nested Fragments' operator invoke on
       * the same reader.
       */
      operator fun invoke(reader: ResponseReader): Teaser1 {
        val __typename = reader.readString(responseFields[0])
        val fragments = Fragments(reader)
        return Teaser1(
          __typename = __typename!!, 
          fragments = fragments
        )
      }
    }
  }

  /**
   * Root field table. Index 0 is read for __typename, and indices 2, 3 and 4 are the three inline
   * fragments, each tied to one as* property in invoke and in marshaller.
   */
  public companion object {
    public val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString(
        "__typename", 
        "__typename", 
        null, 
        false, 
        null
      ), 
      ResponseField.forString(
        "__typename", 
        "__typename", 
        null, 
        false, 
        null
      ), 
      // Inline fragments, each read only when __typename matches its type condition
      ResponseField.forFragment(
        "__typename", 
        "__typename", 
        listOf(ResponseField.Condition.typeCondition(arrayOf("AlleRexStructure")))
      ), 
      ResponseField.forFragment(
        "__typename", 
        "__typename", 
        listOf(ResponseField.Condition.typeCondition(arrayOf("CategoryNavigationDeckStructure")))
      ), 
      ResponseField.forFragment(
        "__typename", 
        "__typename", 
        listOf(ResponseField.Condition.typeCondition(arrayOf("ChannelNavigationDeckStructure")))
      )
    )

    /**
     * Reads __typename first, then the unconditional StructureFragment, then tries each inline
     * fragment in turn; a fragment whose condition excludes the current type yields null. Example:
     * __typename CategoryNavigationDeckStructure fills asCategoryNavigationDeckStructure and
     * leaves the other two null.
     */
    operator fun invoke(reader: ResponseReader): StructureExtendedFragment {
      // A null __typename is caught only by the !! at construction, after all fragment reads below
      // have already run.
      val __typename = reader.readString(responseFields[0])
      val fragments = Fragments(reader)
      val asAlleRexStructure = reader.readFragment<AsAlleRexStructure>(responseFields[2]){ reader2 ->AsAlleRexStructure.invoke(reader2)
                  }
      val asCategoryNavigationDeckStructure = reader.readFragment<AsCategoryNavigationDeckStructure>(responseFields[3]){ reader2 ->AsCategoryNavigationDeckStructure.invoke(reader2)
                  }
      val asChannelNavigationDeckStructure = reader.readFragment<AsChannelNavigationDeckStructure>(responseFields[4]){ reader2 ->AsChannelNavigationDeckStructure.invoke(reader2)
                  }
      return StructureExtendedFragment(
        __typename = __typename!!,
        fragments = fragments,
        asAlleRexStructure = asAlleRexStructure,
        asCategoryNavigationDeckStructure = asCategoryNavigationDeckStructure,
        asChannelNavigationDeckStructure = asChannelNavigationDeckStructure
      )
    }
  }
}
