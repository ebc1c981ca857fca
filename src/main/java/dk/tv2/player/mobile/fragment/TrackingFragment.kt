/*
 * Maps one GraphQL tracking fragment between Apollo's response reader/writer and Kotlin objects.
 * It holds a required `__typename` and three optional nested tracking blocks: Adobe, Conviva and
 * Gallup. Reading starts at the outer companion `invoke`, which reads `__typename` and then hands
 * a nested reader to each nested class's own `invoke`. Writing runs the other way: `marshaller`
 * writes `__typename`, then the nested marshallers. Each class reads and writes through the same
 * private `fields` array, so a field's array index ties its read slot to its write slot.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Instances are plain immutable holders. Any nested block may be null when the response carries no
 * object for it, and callers must handle each one separately.
 */
class TrackingFragment(
  val __typename: String,
  val adobe: Adobe?,
  val conviva: Conviva?,
  val gallup: Gallup?
) {
  /**
   * The returned marshaller writes lazily: nothing is written until the Apollo writer invokes the
   * lambda, and each call then rewrites from the current property values in `fields` order.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      val `field` = fields[1]
      // When `adobe` is null, the safe call passes a null marshaller, so the object field is
      // written as null rather than skipped; the same holds for `conviva` and `gallup` below.
      writer.writeObject(`field`, adobe?.marshaller())
      val `field1` = fields[2]
      writer.writeObject(`field1`, conviva?.marshaller())
      val `field2` = fields[3]
      writer.writeObject(`field2`, gallup?.marshaller())
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Equality is structural. Nested blocks compare through their own `equals`, so two fragments
    // built from separate reads of identical data are equal, and null blocks match only null.
    if (other is TrackingFragment && __typename == other.__typename && adobe == other.adobe &&
        conviva == other.conviva && gallup == other.gallup) return true
    return false
  }

  /**
   * Uses the usual 31-multiplier fold, with null contributing 0 and Int overflow wrapping
   * silently. With all three blocks null, the result is `__typename.hashCode() * 29791` (31³).
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = result * 31 + (adobe?.hashCode() ?: 0)
    result = result * 31 + (conviva?.hashCode() ?: 0)
    result = result * 31 + (gallup?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "TrackingFragment(__typename=$__typename, adobe=$adobe, conviva=$conviva, gallup=$gallup)"
  }

  /**
   * Adobe block. Five properties are required and three are nullable, matching the optional flags
   * in its `fields` array.
   */
  class Adobe(
    val __typename: String,
    val id: String,
    val programTitle: String,
    val title: String,
    val seriesTitle: String?,
    val type: String,
    val labels: String?,
    val category: String?
  ) {
    /**
     * Writes the eight strings in the same index order used by `invoke`. If you reorder either
     * side without reordering `fields`, values land under the wrong response names.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], id)
        writer.writeString(fields[2], programTitle)
        writer.writeString(fields[3], title)
        writer.writeString(fields[4], seriesTitle)
        writer.writeString(fields[5], type)
        writer.writeString(fields[6], labels)
        writer.writeString(fields[7], category)
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Adobe && __typename == other.__typename && id == other.id && programTitle ==
          other.programTitle && title == other.title && seriesTitle == other.seriesTitle &&
          type == other.type && labels == other.labels && category == other.category) return true
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + id.hashCode()
      result = result * 31 + programTitle.hashCode()
      result = result * 31 + title.hashCode()
      result = result * 31 + (seriesTitle?.hashCode() ?: 0)
      result = result * 31 + type.hashCode()
      result = result * 31 + (labels?.hashCode() ?: 0)
      result = result * 31 + (category?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Adobe(__typename=$__typename, id=$id, programTitle=$programTitle, title=$title, seriesTitle=$seriesTitle, type=$type, labels=$labels, category=$category)"
    }

    companion object {
      /**
       * The fourth argument of `forString` is the optional flag. Here it is true only for
       * seriesTitle, labels and category, which are exactly the properties read without `!!`
       * below.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("programTitle", "programTitle", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forString("seriesTitle", "seriesTitle", null, true, null),
        ResponseField.forString("type", "type", null, false, null),
        ResponseField.forString("labels", "labels", null, true, null),
        ResponseField.forString("category", "category", null, true, null)
        )

      /**
       * Each `!!` throws NullPointerException if the reader yields null for that field. A response
       * missing any of `__typename`, id, programTitle, title or type therefore fails the whole
       * parse instead of producing a partial Adobe.
       */
      operator fun invoke(reader: ResponseReader): Adobe {
        val `field` = reader.readString(fields[0])!!
        val `field1` = reader.readString(fields[1])!!
        val `field2` = reader.readString(fields[2])!!
        val `field3` = reader.readString(fields[3])!!
        // Read without `!!`, so a missing or null seriesTitle becomes null. The same holds for
        // labels and category.
        val `field4` = reader.readString(fields[4])
        val `field5` = reader.readString(fields[5])!!
        val `field6` = reader.readString(fields[6])
        val `field7` = reader.readString(fields[7])
        return Adobe(
          __typename = `field`,
          id = `field1`,
          programTitle = `field2`,
          title = `field3`,
          seriesTitle = `field4`,
          type = `field5`,
          labels = `field6`,
          category = `field7`
        )
      }
    }
  }

  /**
   * Conviva block. Only `__typename` is required, and the remaining four strings may all be null.
   */
  class Conviva(
    val __typename: String,
    val guid: String?,
    val type: String?,
    val title: String?,
    val trackingString: String?
  ) {
    /**
     * Writes the five strings in `fields` order, including nulls, so a round trip through `invoke`
     * reproduces an equal instance.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], guid)
        writer.writeString(fields[2], type)
        writer.writeString(fields[3], title)
        writer.writeString(fields[4], trackingString)
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // All five properties take part, so two Conviva objects with the same guid but different
      // titles are not equal.
      if (other is Conviva && __typename == other.__typename && guid == other.guid && type == other.type
          && title == other.title && trackingString == other.trackingString) return true
      return false
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (guid?.hashCode() ?: 0)
      result = result * 31 + (type?.hashCode() ?: 0)
      result = result * 31 + (title?.hashCode() ?: 0)
      result = result * 31 + (trackingString?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Conviva(__typename=$__typename, guid=$guid, type=$type, title=$title, trackingString=$trackingString)"
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("trackingString", "trackingString", null, true, null)
        )

      /**
       * Only index 0 is force-unwrapped. For example, a response carrying just `__typename` yields
       * a Conviva whose other four properties are null.
       */
      operator fun invoke(reader: ResponseReader): Conviva {
        val `field` = reader.readString(fields[0])!!
        val `field1` = reader.readString(fields[1])
        val `field2` = reader.readString(fields[2])
        val `field3` = reader.readString(fields[3])
        val `field4` = reader.readString(fields[4])
        return Conviva(
          __typename = `field`,
          guid = `field1`,
          type = `field2`,
          title = `field3`,
          trackingString = `field4`
        )
      }
    }
  }

  /**
   * Gallup block. As with Conviva, only `__typename` is required; the nine descriptive strings,
   * including the start time and date, are kept as raw strings with no parsing.
   */
  class Gallup(
    val __typename: String,
    val type: String?,
    val channelId: String?,
    val title: String?,
    val season: String?,
    val episode: String?,
    val programStartTime: String?,
    val programStartDate: String?,
    val programId: String?,
    val trackingString: String?
  ) {
    /**
     * Ten writes in index order 0–9, matching both the `fields` array and the read order in
     * `invoke`.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        writer.writeString(fields[1], type)
        writer.writeString(fields[2], channelId)
        writer.writeString(fields[3], title)
        writer.writeString(fields[4], season)
        writer.writeString(fields[5], episode)
        writer.writeString(fields[6], programStartTime)
        writer.writeString(fields[7], programStartDate)
        writer.writeString(fields[8], programId)
        writer.writeString(fields[9], trackingString)
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other is Gallup && __typename == other.__typename && type == other.type && channelId ==
          other.channelId && title == other.title && season == other.season && episode ==
          other.episode && programStartTime == other.programStartTime && programStartDate ==
          other.programStartDate && programId == other.programId && trackingString ==
          other.trackingString) return true
      return false
    }

    /**
     * Each of the nine nullable properties adds 0 when null. All-null Gallups that share a
     * `__typename` therefore hash alike and are also equal.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (type?.hashCode() ?: 0)
      result = result * 31 + (channelId?.hashCode() ?: 0)
      result = result * 31 + (title?.hashCode() ?: 0)
      result = result * 31 + (season?.hashCode() ?: 0)
      result = result * 31 + (episode?.hashCode() ?: 0)
      result = result * 31 + (programStartTime?.hashCode() ?: 0)
      result = result * 31 + (programStartDate?.hashCode() ?: 0)
      result = result * 31 + (programId?.hashCode() ?: 0)
      result = result * 31 + (trackingString?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Gallup(__typename=$__typename, type=$type, channelId=$channelId, title=$title, season=$season, episode=$episode, programStartTime=$programStartTime, programStartDate=$programStartDate, programId=$programId, trackingString=$trackingString)"
    }

    companion object {
      /**
       * Every entry after `__typename` is flagged optional, consistent with the nullable
       * constructor parameters.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("channelId", "channelId", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("season", "season", null, true, null),
        ResponseField.forString("episode", "episode", null, true, null),
        ResponseField.forString("programStartTime", "programStartTime", null, true, null),
        ResponseField.forString("programStartDate", "programStartDate", null, true, null),
        ResponseField.forString("programId", "programId", null, true, null),
        ResponseField.forString("trackingString", "trackingString", null, true, null)
        )

      /**
       * Fails with NullPointerException only when `__typename` is absent; each other slot passes
       * null straight through to the constructor.
       */
      operator fun invoke(reader: ResponseReader): Gallup {
        val `field` = reader.readString(fields[0])!!
        val `field1` = reader.readString(fields[1])
        val `field2` = reader.readString(fields[2])
        val `field3` = reader.readString(fields[3])
        val `field4` = reader.readString(fields[4])
        val `field5` = reader.readString(fields[5])
        val `field6` = reader.readString(fields[6])
        val `field7` = reader.readString(fields[7])
        val `field8` = reader.readString(fields[8])
        val `field9` = reader.readString(fields[9])
        return Gallup(
          __typename = `field`,
          type = `field1`,
          channelId = `field2`,
          title = `field3`,
          season = `field4`,
          episode = `field5`,
          programStartTime = `field6`,
          programStartDate = `field7`,
          programId = `field8`,
          trackingString = `field9`
        )
      }
    }
  }

  companion object {
    /**
     * `forObject` entries describe nested objects rather than scalars. All three are flagged
     * optional, matching the nullable `adobe`, `conviva` and `gallup` properties.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("adobe", "adobe", null, true, null),
      ResponseField.forObject("conviva", "conviva", null, true, null),
      ResponseField.forObject("gallup", "gallup", null, true, null)
      )

    /**
     * Builds the fragment top-down: the outer `__typename` is required, then each nested block is
     * parsed by delegating to its class's `invoke`.
     */
    operator fun invoke(reader: ResponseReader): TrackingFragment {
      val `field` = reader.readString(fields[0])!!
      // The lambda receives a reader scoped to the nested object. A missing required field inside
      // that object throws from the nested `invoke` and aborts this outer read as well.
      val `field1` = reader.readObject<Adobe>(fields[1]) { objectReader ->
          Adobe.invoke(objectReader)
        }
      val `field2` = reader.readObject<Conviva>(fields[2]) { objectReader ->
          Conviva.invoke(objectReader)
        }
      val `field3` = reader.readObject<Gallup>(fields[3]) { objectReader ->
          Gallup.invoke(objectReader)
        }
      // The nested results are stored as returned, so a block absent from the response stays null
      // here.
      return TrackingFragment(
        __typename = `field`,
        adobe = `field1`,
        conviva = `field2`,
        gallup = `field3`
      )
    }
  }
}
