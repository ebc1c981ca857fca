/*
 * Holds one playback object from a GraphQL response and converts it both ways with Apollo: the
 * companion invoke builds an instance from a ResponseReader, and marshaller writes it back through
 * a ResponseFieldMarshaller. The nested types Progress, Tracking, Subtitle and Trickmode follow
 * the same pattern, and each has a private RESPONSE_FIELDS array that both its reader and its
 * writer index. Reading and writing recurse in the same shape, because the top-level invoke hands
 * each object field to the nested type's invoke and marshaller hands it to the nested marshaller.
 * equals, hashCode and toString are written out by hand over every constructor property.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename is non-null; every other property can be null when the response omits it, and
 * each nested object is built by its own companion invoke.
 */
class PlaybackWithoutSmilFragment(
  val __typename: String,
  val url: String?,
  val pid: String?,
  val format: String?,
  val duration: Double?,
  val progress: Progress?,
  val tracking: Tracking?,
  val subtitles: List<Subtitle?>?,
  val trickmode: Trickmode?
) {
  /**
   * Writes each property against the RESPONSE_FIELDS entry at the same index invoke reads from, so
   * adding a field means appending it to the array and using the new index in both places.
   */
  open fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], url)
    writer.writeString(RESPONSE_FIELDS[2], pid)
    writer.writeString(RESPONSE_FIELDS[3], format)
    writer.writeDouble(RESPONSE_FIELDS[4], duration)
    // A null progress passes a null marshaller, which writes the field as null instead of calling
    // into a nested object.
    writer.writeObject(RESPONSE_FIELDS[5], progress?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[6], tracking?.marshaller())
    // The lambda receives the list itself, so a null subtitles list writes no items, and each
    // element is written in order.
    writer.writeList(RESPONSE_FIELDS[7], subtitles) { value, listItemWriter ->
      value?.forEach {
        // A null element in the list is written as a null item, which keeps the list's length and
        // positions.
        listItemWriter.writeObject(it?.marshaller())
      }
    }
    writer.writeObject(RESPONSE_FIELDS[8], trickmode?.marshaller())
  }

  override fun toString(): String = "PlaybackWithoutSmilFragment(__typename=$__typename, url=$url, pid=$pid, format=$format, duration=$duration, progress=$progress, tracking=$tracking, subtitles=$subtitles, trickmode=$trickmode)"

  /**
   * Compares all nine properties with ==, so nested objects and the subtitle list are compared
   * through their own equals, element by element for the list.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlaybackWithoutSmilFragment) return false
    return __typename == other.__typename &&
        url == other.url &&
        pid == other.pid &&
        format == other.format &&
        duration == other.duration &&
        progress == other.progress &&
        tracking == other.tracking &&
        subtitles == other.subtitles &&
        trickmode == other.trickmode
  }

  /**
   * Folds each property into the running value as 31 * result + hash, with null counting as 0; Int
   * overflow wraps silently, which is harmless for hashing.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + (url?.hashCode() ?: 0)
    result = 31 * result + (pid?.hashCode() ?: 0)
    result = 31 * result + (format?.hashCode() ?: 0)
    result = 31 * result + (duration?.hashCode() ?: 0)
    result = 31 * result + (progress?.hashCode() ?: 0)
    result = 31 * result + (tracking?.hashCode() ?: 0)
    result = 31 * result + (subtitles?.hashCode() ?: 0)
    result = 31 * result + (trickmode?.hashCode() ?: 0)
    return result
  }

  /**
   * Holds position and duration as nullable Ints, unlike the outer duration, which is a Double.
   */
  class Progress(
    val __typename: String,
    val position: Int?,
    val duration: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], position)
      writer.writeInt(RESPONSE_FIELDS[2], duration)
    }

    override fun toString(): String = "Progress(__typename=$__typename, position=$position, duration=$duration)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Progress) return false
      return __typename == other.__typename &&
          position == other.position &&
          duration == other.duration
    }

    /**
     * Example: with a __typename hash of h, position 5 and a null duration, the result is (31 * h
     * + 5) * 31 + 0.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (position?.hashCode() ?: 0)
      result = 31 * result + (duration?.hashCode() ?: 0)
      return result
    }

    companion object {
      /**
       * The fourth argument to each factory is the optional flag; only __typename passes false,
       * which matches the !! applied to it in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            "__typename",
            "__typename",
            null,
            false,
            null
        ),
        ResponseField.forInt(
            "position",
            "position",
            null,
            true,
            null
        ),
        ResponseField.forInt(
            "duration",
            "duration",
            null,
            true,
            null
        )
      )

      /**
       * Throws a NullPointerException if the reader yields no __typename, while position and
       * duration pass through as null.
       */
      operator fun invoke(reader: ResponseReader): Progress {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val position = reader.readInt(RESPONSE_FIELDS[1])
        val duration = reader.readInt(RESPONSE_FIELDS[2])

        return Progress(
          __typename = __typename,
          position = position,
          duration = duration
        )
      }
    }
  }

  /**
   * Carries no fields of its own beyond __typename; its data lives in a fragment read from the
   * same object.
   */
  class Tracking(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment is marshalled into this same writer, so its fields land beside __typename in
      // the tracking object rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    override fun toString(): String = "Tracking(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Tracking) return false
      return __typename == other.__typename &&
          fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    /**
     * Wraps the result of TrackingFragment.invoke so that Tracking can compare, hash and print it
     * as a single value.
     */
    class Fragments(
      val trackingFragment: TrackingFragment
    ) {
      /**
       * writeFragment merges the fragment's own fields into the enclosing object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(trackingFragment.marshaller())
      }

      override fun toString(): String = "Fragments(trackingFragment=$trackingFragment)"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        return trackingFragment == other.trackingFragment
      }

      override fun hashCode(): Int {
        var result = trackingFragment.hashCode()
        return result
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
              "__typename",
              "__typename",
              null
          )
        )

        /**
         * readFragment runs TrackingFragment.invoke on the same object, and the !! throws if it
         * returns null, so a Tracking never exists without this fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val trackingFragment = reader.readFragment(
              RESPONSE_FIELDS[0]
          ) { fragmentReader ->
            TrackingFragment.invoke(fragmentReader)
          }!!

          return Fragments(
            trackingFragment = trackingFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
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

      operator fun invoke(reader: ResponseReader): Tracking {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!

        // Fragments receives the same reader that has just read __typename, which is why the
        // fragment's fields are read from the tracking object itself.
        val fragments = Fragments(reader)

        return Tracking(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Every field except __typename is nullable, so a subtitle may lack a language, a URL or either
   * flag.
   */
  class Subtitle(
    val __typename: String,
    val languageCode: String?,
    val url: String?,
    val closedCaptions: Boolean?,
    val useAsDefault: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], languageCode)
      writer.writeString(RESPONSE_FIELDS[2], url)
      // The flags stay tri-state: true, false or null, and null is written through unchanged, not
      // as false.
      writer.writeBoolean(RESPONSE_FIELDS[3], closedCaptions)
      writer.writeBoolean(RESPONSE_FIELDS[4], useAsDefault)
    }

    override fun toString(): String = "Subtitle(__typename=$__typename, languageCode=$languageCode, url=$url, closedCaptions=$closedCaptions, useAsDefault=$useAsDefault)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Subtitle) return false
      return __typename == other.__typename &&
          languageCode == other.languageCode &&
          url == other.url &&
          closedCaptions == other.closedCaptions &&
          useAsDefault == other.useAsDefault
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (languageCode?.hashCode() ?: 0)
      result = 31 * result + (url?.hashCode() ?: 0)
      result = 31 * result + (closedCaptions?.hashCode() ?: 0)
      result = 31 * result + (useAsDefault?.hashCode() ?: 0)
      return result
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            "__typename",
            "__typename",
            null,
            false,
            null
        ),
        ResponseField.forString(
            "languageCode",
            "languageCode",
            null,
            true,
            null
        ),
        ResponseField.forString(
            "url",
            "url",
            null,
            true,
            null
        ),
        ResponseField.forBoolean(
            "closedCaptions",
            "closedCaptions",
            null,
            true,
            null
        ),
        ResponseField.forBoolean(
            "useAsDefault",
            "useAsDefault",
            null,
            true,
            null
        )
      )

      /**
       * As in the other readers, only __typename is forced with !!, so a missing type name fails
       * here while missing optional fields yield null.
       */
      operator fun invoke(reader: ResponseReader): Subtitle {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val languageCode = reader.readString(RESPONSE_FIELDS[1])
        val url = reader.readString(RESPONSE_FIELDS[2])
        val closedCaptions = reader.readBoolean(RESPONSE_FIELDS[3])
        val useAsDefault = reader.readBoolean(RESPONSE_FIELDS[4])

        return Subtitle(
          __typename = __typename,
          languageCode = languageCode,
          url = url,
          closedCaptions = closedCaptions,
          useAsDefault = useAsDefault
        )
      }
    }
  }

  /**
   * Holds one optional URL next to __typename and is read and written like the other nested types.
   */
  class Trickmode(
    val __typename: String,
    val webVideoTextTracksFormatUrl: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], webVideoTextTracksFormatUrl)
    }

    override fun toString(): String = "Trickmode(__typename=$__typename, webVideoTextTracksFormatUrl=$webVideoTextTracksFormatUrl)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Trickmode) return false
      return __typename == other.__typename &&
          webVideoTextTracksFormatUrl == other.webVideoTextTracksFormatUrl
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (webVideoTextTracksFormatUrl?.hashCode() ?: 0)
      return result
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
            "__typename",
            "__typename",
            null,
            false,
            null
        ),
        ResponseField.forString(
            "webVideoTextTracksFormatUrl",
            "webVideoTextTracksFormatUrl",
            null,
            true,
            null
        )
      )

      operator fun invoke(reader: ResponseReader): Trickmode {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val webVideoTextTracksFormatUrl = reader.readString(RESPONSE_FIELDS[1])

        return Trickmode(
          __typename = __typename,
          webVideoTextTracksFormatUrl = webVideoTextTracksFormatUrl
        )
      }
    }
  }

  companion object {
    /**
     * The order of this array fixes the indices used by both marshaller and invoke; object and
     * list fields use forObject and forList, and all of them are optional except __typename.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
      ),
      ResponseField.forString(
          "url",
          "url",
          null,
          true,
          null
      ),
      ResponseField.forString(
          "pid",
          "pid",
          null,
          true,
          null
      ),
      ResponseField.forString(
          "format",
          "format",
          null,
          true,
          null
      ),
      ResponseField.forDouble(
          "duration",
          "duration",
          null,
          true,
          null
      ),
      ResponseField.forObject(
          "progress",
          "progress",
          null,
          true,
          null
      ),
      ResponseField.forObject(
          "tracking",
          "tracking",
          null,
          true,
          null
      ),
      ResponseField.forList(
          "subtitles",
          "subtitles",
          null,
          true,
          null
      ),
      ResponseField.forObject(
          "trickmode",
          "trickmode",
          null,
          true,
          null
      )
    )

    /**
     * Reads the scalar fields first, then each nested object through its type's companion invoke;
     * only __typename is required, so a bare object with just a type name still produces an
     * instance.
     */
    operator fun invoke(reader: ResponseReader): PlaybackWithoutSmilFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val url = reader.readString(RESPONSE_FIELDS[1])
      val pid = reader.readString(RESPONSE_FIELDS[2])
      val format = reader.readString(RESPONSE_FIELDS[3])
      val duration = reader.readDouble(RESPONSE_FIELDS[4])
      // The inner reader is scoped to the progress object, and Progress(reader) resolves to the
      // companion invoke.
      val progress = reader.readObject(RESPONSE_FIELDS[5]) { reader ->
        Progress(reader)
      }
      // Tracking.invoke needs a TrackingFragment, so a tracking object that is present but lacks
      // that fragment throws here even though the field itself is optional.
      val tracking = reader.readObject(RESPONSE_FIELDS[6]) { reader ->
        Tracking(reader)
      }
      // Each list item is read as its own object, and the element type List<Subtitle?> lets single
      // items be null as well as the whole list.
      val subtitles = reader.readList(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject { reader ->
          Subtitle(reader)
        }
      }
      val trickmode = reader.readObject(RESPONSE_FIELDS[8]) { reader ->
        Trickmode(reader)
      }

      // Named arguments keep each read value tied to its property, whatever order the fields were
      // read in.
      return PlaybackWithoutSmilFragment(
        __typename = __typename,
        url = url,
        pid = pid,
        format = format,
        duration = duration,
        progress = progress,
        tracking = tracking,
        subtitles = subtitles,
        trickmode = trickmode
      )
    }
  }
}
