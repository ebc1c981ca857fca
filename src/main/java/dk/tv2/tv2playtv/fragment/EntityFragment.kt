/*
 * Converts one GraphQL entity selection between its response form and immutable Kotlin data
 * classes, in both directions. Each type pairs a companion invoke(reader) with a marshaller().
 * invoke builds the type field by field from a ResponseReader using a private RESPONSE_FIELDS
 * array of field descriptors. marshaller() writes the same fields back through a ResponseWriter,
 * indexing that same array. The top-level EntityFragment reads its scalars, then the nested Art,
 * PresentationArt, References and Referred objects, then a DisplayAttributesFragment spread, then
 * a Station-only AsStation block that repeats the entity fields and adds a logo. Each Fragments
 * holder reads its spread from the reader of the object that owns it, not from a child field.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.tv2playtv.type.CustomType
import dk.tv2.tv2playtv.type.EntityType

/**
 * Non-null properties here (__typename, id, guid, references, fragments) are exactly those whose
 * reads end in !!. A response lacking any of them throws NullPointerException inside invoke
 * instead of giving a partially filled object. asStation is nullable because its read carries a
 * Station type condition.
 */
data class EntityFragment(
  val __typename: String,
  val id: String,
  val description: String?,
  val type: EntityType?,
  val guid: String,
  val title: String?,
  val art: Art?,
  val presentationTitle: String?,
  val presentationSubtitle: String?,
  val presentationDescription: String?,
  val presentationArt: PresentationArt?,
  val references: References,
  val referred: Referred?,
  val fragments: Fragments,
  val asStation: AsStation?
) {
  /**
   * Writes RESPONSE_FIELDS indices 0 to 12 in order, then the DisplayAttributesFragment spread,
   * then the Station block. Each index must name the descriptor of the property written with it.
   * Reordering RESPONSE_FIELDS therefore means updating these calls and invoke together.
   */
  fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // id is declared with forCustomType, so the descriptor must be cast to CustomTypeField for
      // writeCustom. If index 1 became a plain string descriptor, this cast would throw
      // ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], description)
      // The enum is written as its raw string, and a null type writes null rather than any default
      // value.
      writer.writeString(RESPONSE_FIELDS[3], type?.rawValue)
      writer.writeString(RESPONSE_FIELDS[4], guid)
      writer.writeString(RESPONSE_FIELDS[5], title)
      // When art is null, a null marshaller is passed for this nullable object field, instead of
      // skipping the call.
      writer.writeObject(RESPONSE_FIELDS[6], art?.marshaller())
      writer.writeString(RESPONSE_FIELDS[7], presentationTitle)
      writer.writeString(RESPONSE_FIELDS[8], presentationSubtitle)
      writer.writeString(RESPONSE_FIELDS[9], presentationDescription)
      writer.writeObject(RESPONSE_FIELDS[10], presentationArt?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[11], references.marshaller())
      writer.writeObject(RESPONSE_FIELDS[12], referred?.marshaller())
      // The spread marshals into this same writer instead of through writeObject, so no field of
      // its own is written for it.
      fragments.marshaller().marshal(writer)
      // If the entity was not read as a Station, asStation is null and a null marshaller is handed
      // over. Otherwise the Station block writes its own fourteen fields, thirteen of which repeat
      // names already written above.
      writer.writeFragment(asStation?.marshaller())
    }
  }

  /**
   * Holds the DisplayAttributesFragment spread of the entity. It has no __typename of its own
   * because it is built from the entity's own reader.
   */
  data class Fragments(
    val displayAttributesFragment: DisplayAttributesFragment
  ) {
    /**
     * Delegates the whole write to the spread's marshaller through writeFragment, adding no fields
     * of its own.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeFragment(displayAttributesFragment.marshaller())
      }
    }

    companion object {
      /**
       * A single fragment descriptor keyed on __typename with null conditions, so no type
       * condition is attached to this spread.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

      /**
       * Called from EntityFragment.invoke with the entity's reader, after the entity's own fields
       * have been read.
       */
      operator fun invoke(reader: ResponseReader): Fragments {
        // The !! makes the spread mandatory: if the reader yields null, this throws
        // NullPointerException and the whole EntityFragment read fails with it.
        val displayAttributesFragment = reader.readFragment<DisplayAttributesFragment>(RESPONSE_FIELDS[0]) { reader ->
            DisplayAttributesFragment(reader)
          }!!
        return Fragments(
          displayAttributesFragment = displayAttributesFragment
        )
      }
    }
  }

  /**
   * One element of Art.nodes: the node's __typename plus an ArtFragment spread read from the same
   * node object.
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then lets the ArtFragment spread write into this same writer, mirroring
     * the read order in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    // Nested data classes
    data class Fragments(
      val artFragment: ArtFragment
    ) {
      /**
       * Like the entity-level Fragments, this writes only through writeFragment and adds no field
       * of its own.
       */
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(artFragment.marshaller())
        }
      }

      companion object {
        /**
         * One unconditional fragment descriptor; the spread is expected on every node, whatever
         * its type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A node without its ArtFragment aborts with NullPointerException, which propagates
          // through Art and the entity read.
          val artFragment = reader.readFragment<ArtFragment>(RESPONSE_FIELDS[0]) { reader -> ArtFragment(reader) }!!
          return Fragments(
            artFragment = artFragment
          )
        }
      }
    }

    companion object {
      /**
       * Only index 0 is used, by both invoke and marshal. The ArtFragment spread is read through
       * the nested Fragments companion's own descriptor.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments is built from this same reader after __typename, so the spread reads from the
        // node object itself.
        val fragments = Fragments(reader)
        return Node(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Holds the art image nodes. Both the list and each element may be null, matching List<Node?>?
   * and the optional nodes descriptor.
   */
  data class Art(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Each element goes through writeObject with its own marshaller. A null element passes a
        // null marshaller rather than being dropped by this loop. A null list makes value?.forEach
        // do nothing inside the lambda.
        writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Art {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readObject turns each list item into a Node, giving List<Node?>?. For example, a
        // three-item list whose middle item is null yields [Node, null, Node], with nothing
        // filtered out.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<Node> { reader -> Node(reader) }
          }
        return Art(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * Same shape as Node, but read from the single presentationArt object instead of from a list.
   */
  data class PresentationArt(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the ArtFragment spread into the same writer, in the order invoke
     * reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    // Nested data classes
    data class Fragments(
      val artFragment: ArtFragment
    ) {
      /**
       * Writes only the ArtFragment spread through writeFragment.
       */
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(artFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A presentationArt object without its ArtFragment throws NullPointerException; the
          // optional part is the presentationArt field itself, not this spread.
          val artFragment = reader.readFragment<ArtFragment>(RESPONSE_FIELDS[0]) { reader -> ArtFragment(reader) }!!
          return Fragments(
            artFragment = artFragment
          )
        }
      }
    }

    companion object {
      /**
       * Only index 0 is read or written; the spread has its own descriptor in the nested
       * companion.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): PresentationArt {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Built from this reader after __typename, so the spread comes from the presentationArt
        // object.
        val fragments = Fragments(reader)
        return PresentationArt(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * web and guid are required: their descriptors have optional set to false and their reads end in
   * !!. whatson may be null.
   */
  data class References(
    val __typename: String,
    val web: String,
    val guid: String,
    val whatson: String?
  ) {
    /**
     * Writes the four strings in descriptor order; whatson may be written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], web)
        writer.writeString(RESPONSE_FIELDS[2], guid)
        writer.writeString(RESPONSE_FIELDS[3], whatson)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("web", "web", null, false, null),
          ResponseField.forString("guid", "guid", null, false, null),
          ResponseField.forString("whatson", "whatson", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): References {
        // A missing __typename, web or guid throws here, and because the entity reads references
        // with !!, the entity read fails as well.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val web = reader.readString(RESPONSE_FIELDS[1])!!
        val guid = reader.readString(RESPONSE_FIELDS[2])!!
        val whatson = reader.readString(RESPONSE_FIELDS[3])
        return References(
          __typename = __typename,
          web = web,
          guid = guid,
          whatson = whatson
        )
      }
    }
  }

  /**
   * The referred entity inside Referred, reduced to __typename, guid and an optional type.
   */
  data class Entity(
    val __typename: String,
    val guid: String,
    val type: EntityType?
  ) {
    /**
     * type is written back as its raw string, or null when absent.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], guid)
        writer.writeString(RESPONSE_FIELDS[2], type?.rawValue)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("guid", "guid", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Entity {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val guid = reader.readString(RESPONSE_FIELDS[1])!!
        // fromRawValue runs only for a non-null string, so a missing type stays null without
        // calling it.
        val type = reader.readString(RESPONSE_FIELDS[2])?.let { EntityType.fromRawValue(it) }
        return Entity(
          __typename = __typename,
          guid = guid,
          type = type
        )
      }
    }
  }

  /**
   * start and stop are optional doubles. Nothing here relates one to the other or checks their
   * order.
   */
  data class Referred(
    val __typename: String,
    val entity: Entity?,
    val start: Double?,
    val stop: Double?
  ) {
    /**
     * A null entity passes a null marshaller for the optional entity field; the doubles are
     * written as given, null included.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], entity?.marshaller())
        writer.writeDouble(RESPONSE_FIELDS[2], start)
        writer.writeDouble(RESPONSE_FIELDS[3], stop)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("entity", "entity", null, true, null),
          ResponseField.forDouble("start", "start", null, true, null),
          ResponseField.forDouble("stop", "stop", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Referred {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // No !! here, so a missing entity object leaves entity null while the rest of Referred is
        // still read.
        val entity = reader.readObject<Entity>(RESPONSE_FIELDS[1]) { reader -> Entity(reader) }
        val start = reader.readDouble(RESPONSE_FIELDS[2])
        val stop = reader.readDouble(RESPONSE_FIELDS[3])
        return Referred(
          __typename = __typename,
          entity = entity,
          start = start,
          stop = stop
        )
      }
    }
  }

  /**
   * Structurally the same as Node, but a separate type reached only through Art1 inside AsStation.
   * A change to Node does not carry over to this class, or the reverse.
   */
  data class Node1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Same write order as Node: __typename, then the ArtFragment spread into the same writer.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    // Nested data classes
    data class Fragments(
      val artFragment: ArtFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(artFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A Station art node without its ArtFragment aborts the Station read with
          // NullPointerException.
          val artFragment = reader.readFragment<ArtFragment>(RESPONSE_FIELDS[0]) { reader -> ArtFragment(reader) }!!
          return Fragments(
            artFragment = artFragment
          )
        }
      }
    }

    companion object {
      /**
       * Only index 0 is used; the spread is read through the nested companion's descriptor.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Node1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node1(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Art counterpart used only by AsStation, holding Node1 elements instead of Node.
   */
  data class Art1(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    /**
     * As in Art, null elements pass a null marshaller and a null list skips the loop.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Art1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list item becomes a Node1 or null, and the list itself may be null.
        val nodes = reader.readList<Node1>(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<Node1> { reader -> Node1(reader) }
          }
        return Art1(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * PresentationArt counterpart used only by AsStation. It reads the same fields but is a distinct
   * type.
   */
  data class PresentationArt1(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then its ArtFragment spread into the same writer.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    // Nested data classes
    data class Fragments(
      val artFragment: ArtFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(artFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A missing ArtFragment spread on the Station's presentationArt throws
          // NullPointerException.
          val artFragment = reader.readFragment<ArtFragment>(RESPONSE_FIELDS[0]) { reader -> ArtFragment(reader) }!!
          return Fragments(
            artFragment = artFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): PresentationArt1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the presentationArt object's reader, right after __typename.
        val fragments = Fragments(reader)
        return PresentationArt1(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * References counterpart used only by AsStation, with the same rule: web and guid are required
   * and whatson is optional.
   */
  data class References1(
    val __typename: String,
    val web: String,
    val guid: String,
    val whatson: String?
  ) {
    /**
     * Same four-field write order as References.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], web)
        writer.writeString(RESPONSE_FIELDS[2], guid)
        writer.writeString(RESPONSE_FIELDS[3], whatson)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("web", "web", null, false, null),
          ResponseField.forString("guid", "guid", null, false, null),
          ResponseField.forString("whatson", "whatson", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): References1 {
        // Any missing required string throws here, and AsStation reads references1 with !!, so the
        // Station read fails too.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val web = reader.readString(RESPONSE_FIELDS[1])!!
        val guid = reader.readString(RESPONSE_FIELDS[2])!!
        val whatson = reader.readString(RESPONSE_FIELDS[3])
        return References1(
          __typename = __typename,
          web = web,
          guid = guid,
          whatson = whatson
        )
      }
    }
  }

  /**
   * Entity counterpart reached through Referred1 on the Station branch.
   */
  data class Entity1(
    val __typename: String,
    val guid: String,
    val type: EntityType?
  ) {
    /**
     * Writes __typename, guid and the raw enum string, or null for the type.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], guid)
        writer.writeString(RESPONSE_FIELDS[2], type?.rawValue)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("guid", "guid", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Entity1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val guid = reader.readString(RESPONSE_FIELDS[1])!!
        // As in Entity, the enum is converted only when a raw string is present.
        val type = reader.readString(RESPONSE_FIELDS[2])?.let { EntityType.fromRawValue(it) }
        return Entity1(
          __typename = __typename,
          guid = guid,
          type = type
        )
      }
    }
  }

  /**
   * Referred counterpart for the Station branch; start and stop are optional doubles here too.
   */
  data class Referred1(
    val __typename: String,
    val entity: Entity1?,
    val start: Double?,
    val stop: Double?
  ) {
    /**
     * A null entity passes a null marshaller; start and stop are written as they are.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], entity?.marshaller())
        writer.writeDouble(RESPONSE_FIELDS[2], start)
        writer.writeDouble(RESPONSE_FIELDS[3], stop)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("entity", "entity", null, true, null),
          ResponseField.forDouble("start", "start", null, true, null),
          ResponseField.forDouble("stop", "stop", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): Referred1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing entity leaves it null while start and stop are still read.
        val entity = reader.readObject<Entity1>(RESPONSE_FIELDS[1]) { reader -> Entity1(reader) }
        val start = reader.readDouble(RESPONSE_FIELDS[2])
        val stop = reader.readDouble(RESPONSE_FIELDS[3])
        return Referred1(
          __typename = __typename,
          entity = entity,
          start = start,
          stop = stop
        )
      }
    }
  }

  /**
   * Exists only on the Station branch. regular is an optional string and the only data field.
   */
  data class ScalableLogo(
    val __typename: String,
    val regular: String?
  ) {
    /**
     * Writes __typename and regular, in descriptor order.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], regular)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("regular", "regular", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): ScalableLogo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val regular = reader.readString(RESPONSE_FIELDS[1])
        return ScalableLogo(
          __typename = __typename,
          regular = regular
        )
      }
    }
  }

  /**
   * Station-only view of the same object. It repeats all thirteen entity fields using the
   * counterpart types ending in 1, adds scalableLogo, and carries no Fragments spread.
   */
  data class AsStation(
    val __typename: String,
    val id: String,
    val description: String?,
    val type: EntityType?,
    val guid: String,
    val title: String?,
    val art: Art1?,
    val presentationTitle: String?,
    val presentationSubtitle: String?,
    val presentationDescription: String?,
    val presentationArt: PresentationArt1?,
    val references: References1,
    val referred: Referred1?,
    val scalableLogo: ScalableLogo?
  ) {
    /**
     * Writes indices 0 to 13 in order. Unlike the top-level marshaller, it has no fragment step.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Same CustomTypeField cast as the entity's id; index 1 must stay a custom-type
        // descriptor.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[2], description)
        writer.writeString(RESPONSE_FIELDS[3], type?.rawValue)
        writer.writeString(RESPONSE_FIELDS[4], guid)
        writer.writeString(RESPONSE_FIELDS[5], title)
        writer.writeObject(RESPONSE_FIELDS[6], art?.marshaller())
        writer.writeString(RESPONSE_FIELDS[7], presentationTitle)
        writer.writeString(RESPONSE_FIELDS[8], presentationSubtitle)
        writer.writeString(RESPONSE_FIELDS[9], presentationDescription)
        writer.writeObject(RESPONSE_FIELDS[10], presentationArt?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[11], references.marshaller())
        writer.writeObject(RESPONSE_FIELDS[12], referred?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[13], scalableLogo?.marshaller())
      }
    }

    companion object {
      /**
       * Indices 0 to 12 match the top-level array entry for entry. Index 13 holds scalableLogo
       * here, where the top-level array has a second __typename entry.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forString("guid", "guid", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forObject("art", "art", null, true, null),
          ResponseField.forString("presentationTitle", "presentationTitle", null, true, null),
          ResponseField.forString("presentationSubtitle", "presentationSubtitle", null, true, null),
          ResponseField.forString("presentationDescription", "presentationDescription", null, true, null),
          ResponseField.forObject("presentationArt", "presentationArt", null, true, null),
          ResponseField.forObject("references", "references", null, false, null),
          ResponseField.forObject("referred", "referred", null, true, null),
          ResponseField.forObject("scalableLogo", "scalableLogo", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): AsStation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readCustomType<String> hands back the ID scalar as a String, and !! requires it to be
        // present.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val description = reader.readString(RESPONSE_FIELDS[2])
        val type = reader.readString(RESPONSE_FIELDS[3])?.let { EntityType.fromRawValue(it) }
        val guid = reader.readString(RESPONSE_FIELDS[4])!!
        val title = reader.readString(RESPONSE_FIELDS[5])
        val art = reader.readObject<Art1>(RESPONSE_FIELDS[6]) { reader -> Art1(reader) }
        val presentationTitle = reader.readString(RESPONSE_FIELDS[7])
        val presentationSubtitle = reader.readString(RESPONSE_FIELDS[8])
        val presentationDescription = reader.readString(RESPONSE_FIELDS[9])
        val presentationArt = reader.readObject<PresentationArt1>(RESPONSE_FIELDS[10]) { reader ->
            PresentationArt1(reader)
          }
        // references is the only required object on this branch; a Station without it throws
        // NullPointerException.
        val references = reader.readObject<References1>(RESPONSE_FIELDS[11]) { reader -> References1(reader) }!!
        val referred = reader.readObject<Referred1>(RESPONSE_FIELDS[12]) { reader -> Referred1(reader) }
        // scalableLogo is optional, so a Station response without it leaves the field null.
        val scalableLogo = reader.readObject<ScalableLogo>(RESPONSE_FIELDS[13]) { reader -> ScalableLogo(reader) }
        return AsStation(
          __typename = __typename,
          id = id,
          description = description,
          type = type,
          guid = guid,
          title = title,
          art = art,
          presentationTitle = presentationTitle,
          presentationSubtitle = presentationSubtitle,
          presentationDescription = presentationDescription,
          presentationArt = presentationArt,
          references = references,
          referred = referred,
          scalableLogo = scalableLogo
        )
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 12 match the constructor properties and the marshaller's writes. invoke does
     * not read index 13. Index 14 is the fragment descriptor with a typeCondition on Station, used
     * to read asStation.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forEnum("type", "type", null, true, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forObject("art", "art", null, true, null),
        ResponseField.forString("presentationTitle", "presentationTitle", null, true, null),
        ResponseField.forString("presentationSubtitle", "presentationSubtitle", null, true, null),
        ResponseField.forString("presentationDescription", "presentationDescription", null, true, null),
        ResponseField.forObject("presentationArt", "presentationArt", null, true, null),
        ResponseField.forObject("references", "references", null, false, null),
        ResponseField.forObject("referred", "referred", null, true, null),
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Fragment that only applies when the object is a Station
        ResponseField.forFragment(
          "__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Station"))
          )
        )
      )

    /**
     * Reads the scalars and objects in descriptor order, then the unconditional
     * DisplayAttributesFragment spread, then the Station branch. Every nested object and fragment
     * is built from this reader chain, so one call yields the whole tree or throws at the first
     * missing required value.
     */
    operator fun invoke(reader: ResponseReader): EntityFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The ID scalar is read as a String and must be present, or this throws
      // NullPointerException.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val description = reader.readString(RESPONSE_FIELDS[2])
      // A missing type skips fromRawValue and stays null.
      val type = reader.readString(RESPONSE_FIELDS[3])?.let { EntityType.fromRawValue(it) }
      val guid = reader.readString(RESPONSE_FIELDS[4])!!
      val title = reader.readString(RESPONSE_FIELDS[5])
      // art is optional; a missing object leaves it null and Art's invoke is not called.
      val art = reader.readObject<Art>(RESPONSE_FIELDS[6]) { reader -> Art(reader) }
      val presentationTitle = reader.readString(RESPONSE_FIELDS[7])
      val presentationSubtitle = reader.readString(RESPONSE_FIELDS[8])
      val presentationDescription = reader.readString(RESPONSE_FIELDS[9])
      val presentationArt = reader.readObject<PresentationArt>(RESPONSE_FIELDS[10]) { reader ->
          PresentationArt(reader)
        }
      // references is the one required nested object; its !! throws if the response lacks it.
      val references = reader.readObject<References>(RESPONSE_FIELDS[11]) { reader -> References(reader) }!!
      val referred = reader.readObject<Referred>(RESPONSE_FIELDS[12]) { reader -> Referred(reader) }
      // Fragments reads from this reader, not from a child, so the spread's fields come from the
      // entity object itself.
      val fragments = Fragments(reader)
      // Read through the Station type condition at index 14. There is no !!, so a null result is
      // kept as a null asStation, and marshal then writes a null fragment.
      val asStation = reader.readFragment<AsStation>(RESPONSE_FIELDS[14]) { reader -> AsStation(reader) }
      return EntityFragment(
        __typename = __typename,
        id = id,
        description = description,
        type = type,
        guid = guid,
        title = title,
        art = art,
        presentationTitle = presentationTitle,
        presentationSubtitle = presentationSubtitle,
        presentationDescription = presentationDescription,
        presentationArt = presentationArt,
        references = references,
        referred = referred,
        fragments = fragments,
        asStation = asStation
      )
    }
  }
}
