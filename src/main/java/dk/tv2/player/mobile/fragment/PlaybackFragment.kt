/*
 * Holds one playback response as a tree of immutable data classes and converts it both ways with
 * the Apollo response API. Reading starts at the outer companion parse, which reads the root
 * fields in array order and hands each nested object or list item to the matching nested
 * companion's parse. Writing starts at marshaller(), which writes the same fields in the same
 * order and recurses through each child's own marshaller. Every type keeps a private
 * RESPONSE_FIELDS array that its parse and marshaller share, so a field's index must agree in both
 * and the array order mirrors the constructor order. Tracking differs from the other children by
 * passing its reader and writer straight through to a fragment instead of opening a nested object.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Root of the tree: __typename is its only non-null property, while every nested object, the
 * subtitle list and each item in that list may be null.
 */
data class PlaybackFragment(
  val __typename: String,
  val url: String?,
  val pid: String?,
  val format: String?,
  val duration: Double?,
  val progress: Progress?,
  val smil: Smil?,
  val tracking: Tracking?,
  val subtitles: List<Subtitle?>?,
  val trickmode: Trickmode?
) {
  /**
   * Writes the ten root fields at the same RESPONSE_FIELDS indices that parse reads them from, so
   * reordering or inserting a field means changing the array, this lambda and parse together.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PlaybackFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@PlaybackFragment.url)
    writer.writeString(RESPONSE_FIELDS[2], this@PlaybackFragment.pid)
    writer.writeString(RESPONSE_FIELDS[3], this@PlaybackFragment.format)
    writer.writeDouble(RESPONSE_FIELDS[4], this@PlaybackFragment.duration)
    // A null child gives a null marshaller through the safe call, so no nested marshal runs for
    // it.
    writer.writeObject(RESPONSE_FIELDS[5], this@PlaybackFragment.progress?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[6], this@PlaybackFragment.smil?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[7], this@PlaybackFragment.tracking?.marshaller())
    // The lambda writes nothing when subtitles is null; otherwise it writes one entry per element,
    // null elements included, so a list [a, null] keeps its length of two.
    writer.writeList(RESPONSE_FIELDS[8], this@PlaybackFragment.subtitles) { value, listItemWriter -> if (value != null) { for (_item in value) { listItemWriter.writeObject(_item?.marshaller()) } } }
    writer.writeObject(RESPONSE_FIELDS[9], this@PlaybackFragment.trickmode?.marshaller())
  }

  /**
   * Position and duration here are read and written as Int, whereas the root duration is a Double;
   * both are nullable.
   */
  data class Progress(
    val __typename: String,
    val position: Int?,
    val duration: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Progress.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Progress.position)
      writer.writeInt(RESPONSE_FIELDS[2], this@Progress.duration)
    }

    companion object ProgressParser {
      /**
       * Index 0 is the non-nullable __typename and indices 1 and 2 are nullable ints, in the same
       * order as the constructor.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forInt("position", "position", null, true, null), ResponseField.forInt("duration", "duration", null, true, null))

      fun parse(reader: ResponseReader): Progress {
        // The !! turns an absent __typename into a NullPointerException, so the whole parse fails
        // rather than yielding a Progress without a type name.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __position = reader.readInt(RESPONSE_FIELDS[1])
        val __duration = reader.readInt(RESPONSE_FIELDS[2])
        return Progress(
          __typename,
          __position,
          __duration
        )
      }
    }
  }

  /**
   * Groups four optional child objects, visited at indices 1 to 4 in the order meta, video, ad,
   * securityLicense by both parse and marshaller.
   */
  data class Smil(
    val __typename: String,
    val meta: Meta?,
    val video: Video?,
    val ad: Ad?,
    val securityLicense: SecurityLicense?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Smil.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Smil.meta?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Smil.video?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], this@Smil.ad?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@Smil.securityLicense?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("meta", "meta", null, true, null), ResponseField.forObject("video", "video", null, true, null), ResponseField.forObject("ad", "ad", null, true, null), ResponseField.forObject("securityLicense", "securityLicense", null, true, null))

      fun parse(reader: ResponseReader): Smil {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each readObject gives the child parse a reader positioned on that child's object, and
        // the result is nullable to match the optional property.
        val __meta = reader.readObject(RESPONSE_FIELDS[1]) { Meta.parse(it) }
        val __video = reader.readObject(RESPONSE_FIELDS[2]) { Video.parse(it) }
        val __ad = reader.readObject(RESPONSE_FIELDS[3]) { Ad.parse(it) }
        val __securityLicense = reader.readObject(RESPONSE_FIELDS[4]) { SecurityLicense.parse(it) }
        return Smil(
          __typename,
          __meta,
          __video,
          __ad,
          __securityLicense
        )
      }
    }
  }

  /**
   * Carries a list of name/content nodes in which both the list and each element may be null.
   */
  data class Meta(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meta.__typename)
      // Uses the same null handling as the root subtitles list: a null list writes nothing and
      // null elements are written in place.
      writer.writeList(RESPONSE_FIELDS[1], this@Meta.nodes) { value, listItemWriter -> if (value != null) { for (_item in value) { listItemWriter.writeObject(_item?.marshaller()) } } }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, true, null))

      fun parse(reader: ResponseReader): Meta {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each element is read as an object through Node.parse, giving a List<Node?> whose order
        // follows the response.
        val __nodes = reader.readList(RESPONSE_FIELDS[1]) { listItemReader -> listItemReader.readObject { Node.parse(it) } }
        return Meta(
          __typename,
          __nodes
        )
      }
    }
  }

  /**
   * Every field other than __typename is an optional string, height and width included, so any
   * numeric use of those needs a conversion by the caller.
   */
  data class Video(
    val __typename: String,
    val src: String?,
    val title: String?,
    val abstract_: String?,
    val guid: String?,
    val categories: String?,
    val type: String?,
    val height: String?,
    val width: String?,
    val security: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Video.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Video.src)
      writer.writeString(RESPONSE_FIELDS[2], this@Video.title)
      // The property abstract_ is bound to the response field named abstract at index 3; the
      // reader and writer use the name in RESPONSE_FIELDS, not the property name.
      writer.writeString(RESPONSE_FIELDS[3], this@Video.abstract_)
      writer.writeString(RESPONSE_FIELDS[4], this@Video.guid)
      writer.writeString(RESPONSE_FIELDS[5], this@Video.categories)
      writer.writeString(RESPONSE_FIELDS[6], this@Video.type)
      writer.writeString(RESPONSE_FIELDS[7], this@Video.height)
      writer.writeString(RESPONSE_FIELDS[8], this@Video.width)
      writer.writeString(RESPONSE_FIELDS[9], this@Video.security)
    }

    companion object VideoParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("src", "src", null, true, null), ResponseField.forString("title", "title", null, true, null), ResponseField.forString("abstract", "abstract", null, true, null), ResponseField.forString("guid", "guid", null, true, null), ResponseField.forString("categories", "categories", null, true, null), ResponseField.forString("type", "type", null, true, null), ResponseField.forString("height", "height", null, true, null), ResponseField.forString("width", "width", null, true, null), ResponseField.forString("security", "security", null, true, null))

      /**
       * Reads the ten fields in array order; only __typename is forced non-null.
       */
      fun parse(reader: ResponseReader): Video {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __src = reader.readString(RESPONSE_FIELDS[1])
        val __title = reader.readString(RESPONSE_FIELDS[2])
        val __abstract_ = reader.readString(RESPONSE_FIELDS[3])
        val __guid = reader.readString(RESPONSE_FIELDS[4])
        val __categories = reader.readString(RESPONSE_FIELDS[5])
        val __type = reader.readString(RESPONSE_FIELDS[6])
        val __height = reader.readString(RESPONSE_FIELDS[7])
        val __width = reader.readString(RESPONSE_FIELDS[8])
        val __security = reader.readString(RESPONSE_FIELDS[9])
        return Video(
          __typename,
          __src,
          __title,
          __abstract_,
          __guid,
          __categories,
          __type,
          __height,
          __width,
          __security
        )
      }
    }
  }

  /**
   * Besides __typename, vendor is the only non-null field, so an ad object that lacks it cannot be
   * parsed.
   */
  data class Ad(
    val __typename: String,
    val url: String?,
    val ppid: String?,
    val vendor: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Ad.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Ad.url)
      writer.writeString(RESPONSE_FIELDS[2], this@Ad.ppid)
      writer.writeString(RESPONSE_FIELDS[3], this@Ad.vendor)
    }

    companion object AdParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("url", "url", null, true, null), ResponseField.forString("ppid", "ppid", null, true, null), ResponseField.forString("vendor", "vendor", null, false, null))

      fun parse(reader: ResponseReader): Ad {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __url = reader.readString(RESPONSE_FIELDS[1])
        val __ppid = reader.readString(RESPONSE_FIELDS[2])
        // The !! matches the false nullable flag given to vendor's forString entry; a missing
        // vendor throws NullPointerException.
        val __vendor = reader.readString(RESPONSE_FIELDS[3])!!
        return Ad(
          __typename,
          __url,
          __ppid,
          __vendor
        )
      }
    }
  }

  /**
   * Both url and token are optional, so a license object parses even when neither is present.
   */
  data class SecurityLicense(
    val __typename: String,
    val url: String?,
    val token: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SecurityLicense.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@SecurityLicense.url)
      writer.writeString(RESPONSE_FIELDS[2], this@SecurityLicense.token)
    }

    companion object SecurityLicenseParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("url", "url", null, true, null), ResponseField.forString("token", "token", null, true, null))

      /**
       * Reads the type name, url and token in array order and rejects only a missing type name.
       */
      fun parse(reader: ResponseReader): SecurityLicense {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __url = reader.readString(RESPONSE_FIELDS[1])
        val __token = reader.readString(RESPONSE_FIELDS[2])
        return SecurityLicense(
          __typename,
          __url,
          __token
        )
      }
    }
  }

  /**
   * One name/content pair from the Meta node list; both values may be null.
   */
  data class Node(
    val __typename: String,
    val name: String?,
    val content: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Node.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Node.content)
    }

    companion object NodeParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forString("content", "content", null, true, null))

      /**
       * Same pattern as the other leaf parsers: non-null __typename, then nullable strings by
       * index.
       */
      fun parse(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __name = reader.readString(RESPONSE_FIELDS[1])
        val __content = reader.readString(RESPONSE_FIELDS[2])
        return Node(
          __typename,
          __name,
          __content
        )
      }
    }
  }

  /**
   * Unlike the other children, fragments is non-null and has no response key of its own; its data
   * is read and written at the same level as __typename.
   */
  data class Tracking(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Tracking.__typename)
      // Marshals the fragment into this same writer instead of through writeObject, so its fields
      // sit beside __typename rather than under a nested key.
      this@Tracking.fragments.marshaller().marshal(writer)
    }

    /**
     * Wraps the single TrackingFragment so Tracking can parse and marshal it as one unit.
     */
    data class Fragments(
      val trackingFragment: TrackingFragment
    ) {
      /**
       * writeFragment receives the fragment's marshaller, which writes into the current object
       * rather than into a new one.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.trackingFragment.marshaller())
      }

      companion object {
        /**
         * The fragment field is keyed on __typename and passes null for its third argument.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun parse(reader: ResponseReader): Fragments {
          // The !! requires the fragment read to return a value, so every Tracking holds a
          // TrackingFragment built from the reader passed to the lambda, and a null result throws
          // here.
          val __trackingFragment = reader.readFragment(RESPONSE_FIELDS[0]) { TrackingFragment(it) }!!
          return Fragments(
            __trackingFragment
          )
        }
      }
    }

    companion object TrackingParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun parse(reader: ResponseReader): Tracking {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments.parse gets the same reader as Tracking, not a nested one, so the fragment
        // reads its fields from the tracking object itself once __typename has been read.
        val __fragments = Fragments.parse(reader)
        return Tracking(
          __typename,
          __fragments
        )
      }
    }
  }

  /**
   * Describes one subtitle track; the two flags are nullable Booleans, so an absent value stays
   * null rather than becoming false.
   */
  data class Subtitle(
    val __typename: String,
    val languageCode: String?,
    val url: String?,
    val closedCaptions: Boolean?,
    val useAsDefault: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Subtitle.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Subtitle.languageCode)
      writer.writeString(RESPONSE_FIELDS[2], this@Subtitle.url)
      // The nullable flags are passed through unchanged, so a null flag is written as null and not
      // as false.
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Subtitle.closedCaptions)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@Subtitle.useAsDefault)
    }

    companion object SubtitleParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("languageCode", "languageCode", null, true, null), ResponseField.forString("url", "url", null, true, null), ResponseField.forBoolean("closedCaptions", "closedCaptions", null, true, null), ResponseField.forBoolean("useAsDefault", "useAsDefault", null, true, null))

      fun parse(reader: ResponseReader): Subtitle {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __languageCode = reader.readString(RESPONSE_FIELDS[1])
        val __url = reader.readString(RESPONSE_FIELDS[2])
        val __closedCaptions = reader.readBoolean(RESPONSE_FIELDS[3])
        val __useAsDefault = reader.readBoolean(RESPONSE_FIELDS[4])
        return Subtitle(
          __typename,
          __languageCode,
          __url,
          __closedCaptions,
          __useAsDefault
        )
      }
    }
  }

  /**
   * Holds only an optional URL string besides __typename.
   */
  data class Trickmode(
    val __typename: String,
    val webVideoTextTracksFormatUrl: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Trickmode.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Trickmode.webVideoTextTracksFormatUrl)
    }

    companion object TrickmodeParser {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("webVideoTextTracksFormatUrl", "webVideoTextTracksFormatUrl", null, true, null))

      fun parse(reader: ResponseReader): Trickmode {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val __webVideoTextTracksFormatUrl = reader.readString(RESPONSE_FIELDS[1])
        return Trickmode(
          __typename,
          __webVideoTextTracksFormatUrl
        )
      }
    }
  }

  companion object {
    /**
     * Index 6, smil, is the only root field with arguments: its clientId argument is bound to the
     * operation variable of the same name, so any GraphQL operation that uses this fragment must
     * define a clientId variable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("url", "url", null, true, null), ResponseField.forString("pid", "pid", null, true, null), ResponseField.forString("format", "format", null, true, null), ResponseField.forDouble("duration", "duration", null, true, null), ResponseField.forObject("progress", "progress", null, true, null), ResponseField.forObject("smil", "smil", mapOf("clientId" to mapOf("kind" to "Variable", "variableName" to "clientId")), true, null), ResponseField.forObject("tracking", "tracking", null, true, null), ResponseField.forList("subtitles", "subtitles", null, true, null), ResponseField.forObject("trickmode", "trickmode", null, true, null))

    /**
     * Reads the root fields in array order and delegates objects and list items to the nested
     * parsers; parsing aborts with NullPointerException on a missing __typename at any present
     * level, a missing Ad vendor or a null tracking fragment.
     */
    fun parse(reader: ResponseReader): PlaybackFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val __url = reader.readString(RESPONSE_FIELDS[1])
      val __pid = reader.readString(RESPONSE_FIELDS[2])
      val __format = reader.readString(RESPONSE_FIELDS[3])
      val __duration = reader.readDouble(RESPONSE_FIELDS[4])
      val __progress = reader.readObject(RESPONSE_FIELDS[5]) { Progress.parse(it) }
      // Smil.parse in turn reads meta, video, ad and securityLicense, so the whole nested smil
      // tree is built before the root object is constructed.
      val __smil = reader.readObject(RESPONSE_FIELDS[6]) { Smil.parse(it) }
      val __tracking = reader.readObject(RESPONSE_FIELDS[7]) { Tracking.parse(it) }
      // Each list element is read as an object through Subtitle.parse, producing a List<Subtitle?>
      // in response order.
      val __subtitles = reader.readList(RESPONSE_FIELDS[8]) { listItemReader -> listItemReader.readObject { Subtitle.parse(it) } }
      val __trickmode = reader.readObject(RESPONSE_FIELDS[9]) { Trickmode.parse(it) }
      return PlaybackFragment(
        __typename,
        __url,
        __pid,
        __format,
        __duration,
        __progress,
        __smil,
        __tracking,
        __subtitles,
        __trickmode
      )
    }
  }
}
