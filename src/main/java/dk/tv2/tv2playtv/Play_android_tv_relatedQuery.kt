/*
 * Builds a GraphQL query that fetches one entity by guid and, when that entity is an Episode,
 * Series or Movie, a page of its related entities, each parsed into an EntityReflectedFragment.
 * The Apollo runtime reads variables() and composeRequestBody to send guid plus whichever paging
 * inputs were defined. It then uses parse or responseFieldMapper to turn the JSON reply into Data.
 * Reading runs top down: Data reads entity, Entity builds the branch whose type matches
 * __typename, the branch reads relatedEntities, and each node hands its own reader to its
 * Fragments. Each marshaller walks the same tree back into response fields.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import dk.tv2.tv2playtv.fragment.EntityReflectedFragment
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Equality and hashCode come only from guid and the two Input wrappers, so two queries built with
 * the same arguments compare equal; the variables object in the body takes no part in that.
 */
@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName", "RemoveRedundantQualifierName")
data class Play_android_tv_relatedQuery(
  val guid: String,
  val seasonEpisodeOffset: Input<Int> = Input.absent(),
  val seasonEpisodeLimit: Input<Int> = Input.absent()
) : Query<Play_android_tv_relatedQuery.Data, Play_android_tv_relatedQuery.Data, Operation.Variables> {
  // Optional variables are only sent when they were explicitly defined.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // guid is always put into the map, and each paging input only when it was defined. Example:
    // guid "abc" with seasonEpisodeLimit = Input.fromNullable(10) and the offset left at its
    // default gives {guid=abc, seasonEpisodeLimit=10}; Input.fromNullable(null) would instead add
    // seasonEpisodeLimit=null.
    override fun valueMap(): Map<String, Any?> = buildMap {
      put("guid", guid)
      // defined separates an explicit value, null included, from an argument left out, so the
      // Input.absent() constructor default never reaches the map.
      if (seasonEpisodeOffset.defined)
        put("seasonEpisodeOffset", seasonEpisodeOffset.value)
      if (seasonEpisodeLimit.defined)
        put("seasonEpisodeLimit", seasonEpisodeLimit.value)
    }

    // Must stay in step with valueMap: both write guid every time and the paging values only when
    // defined, so the request body and the value map carry the same keys.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", guid)
      if (seasonEpisodeOffset.defined)
        writer.writeInt("seasonEpisodeOffset", seasonEpisodeOffset.value)
      if (seasonEpisodeLimit.defined)
        writer.writeInt("seasonEpisodeLimit", seasonEpisodeLimit.value)
    }
  }

  /**
   * Fixed operation id handed to OperationRequestBodyComposer through this object; it matters most
   * when autoPersistQueries is true and the document text may be left out of the body.
   */
  override fun operationId(): String =
      "f57ff91a93c5bf1bfea52ef48db82b57a839da5a0682bc8f912fb424e766bfde"

  /**
   * Returns the minified text from the companion, built once when the companion is initialised
   * rather than on every call.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * autoPersistQueries and withQueryDocument decide whether the id, the document text or both go
   * into the body; scalarTypeAdapters are used to write the variable values.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * This overload never asks for persisted queries and always includes the document text, so the
   * server gets the complete query on every request.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  /**
   * Uses the default adapter set; every variable here is a String or Int, so writing them needs no
   * custom scalar adapter.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  /**
   * The other parse overloads end here; SimpleOperationResponseParser reads the JSON reply and
   * uses responseFieldMapper to build Data inside the returned Response.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Writes the bytes into a fresh okio Buffer so the ByteString form can reuse the stream parser
   * above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
  /**
   * Falls back to ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The wrapped data type is Data itself, so the parsed data passes through unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the one variables object created with this query; its valueMap and marshaller read
   * guid and the Input fields again on each call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Entry point for parsing: the mapper receives the root reader, and Data's operator invoke reads
   * the entity field from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The looked-up entity: its __typename plus one typed view per subtype the query selects.
   * readFragment builds a view only when the typename is listed in that entry's type condition, so
   * an Episode sets only asEpisode, and a Station or SportingEvent leaves all three null.
   */
  data class Entity(
    val __typename: String,
    val asEpisode: AsEpisode?,
    val asSeries: AsSeries?,
    val asMovie: AsMovie?
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = listOf(ResponseField.Condition.typeCondition(arrayOf("Episode")))),
        ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = listOf(ResponseField.Condition.typeCondition(arrayOf("Series")))),
        ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = listOf(ResponseField.Condition.typeCondition(arrayOf("Movie"))))
      )

      /**
       * Reads __typename first; the !! throws if the reply lacks it, since the field is declared
       * non-optional. Each readFragment call passes this same reader to the branch, so branch
       * fields come from the entity object itself.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): Entity = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val asEpisode = readFragment<AsEpisode>(RESPONSE_FIELDS[1]) { conditionalReader ->
          AsEpisode.invoke(conditionalReader)
        }
        val asSeries = readFragment<AsSeries>(RESPONSE_FIELDS[2]) { conditionalReader ->
          AsSeries.invoke(conditionalReader)
        }
        val asMovie = readFragment<AsMovie>(RESPONSE_FIELDS[3]) { conditionalReader ->
          AsMovie.invoke(conditionalReader)
        }
        Entity(
          __typename = __typename,
          asEpisode = asEpisode,
          asSeries = asSeries,
          asMovie = asMovie
        )
      }
    }

    /**
     * Mirrors invoke: the typename first, then each branch through its own marshaller, which is
     * null for every branch that was not built.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asEpisode?.marshaller())
      writer.writeFragment(asSeries?.marshaller())
      writer.writeFragment(asMovie?.marshaller())
    }
  }

  /**
   * Episode branch of Entity. relatedEntities is optional, so an episode whose related page comes
   * back as null parses with relatedEntities = null instead of failing.
   */
  data class AsEpisode(
    val __typename: String,
    val relatedEntities: RelatedEntities?
  ) {
    companion object {
      /**
       * The relatedEntities arguments name the seasonEpisodeOffset and seasonEpisodeLimit
       * variables rather than literal numbers, the same binding as in the Series and Movie
       * branches, so this query's paging values are filled in when the field is resolved.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forObject(responseName = "relatedEntities", fieldName = "relatedEntities", arguments = mapOf(
          "offset" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeOffset"
          ),
          "limit" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeLimit"
          )
        ), optional = true, conditions = null)
      )

      /**
       * readObject hands a nested reader for the relatedEntities object to RelatedEntities and
       * gives null when that field is null.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): AsEpisode = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val relatedEntities = readObject<RelatedEntities>(RESPONSE_FIELDS[1]) { reader ->
          RelatedEntities.invoke(reader)
        }
        AsEpisode(
          __typename = __typename,
          relatedEntities = relatedEntities
        )
      }
    }

    /**
     * Writes relatedEntities back under the same response field it was read from; a null page
     * passes a null marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
    }
  }

  /**
   * One page of related entities for an episode. nodes may be null as a whole and may also hold
   * null entries, which is why both the list and its element type are nullable.
   */
  data class RelatedEntities(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forList(responseName = "nodes", fieldName = "nodes", arguments = null, optional = true, conditions = null)
      )

      operator fun invoke(
        reader: ResponseReader,
      ): RelatedEntities = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readList runs the outer lambda once per element, and each element is read as an object
        // through its own reader, so a JSON null element becomes a null Node.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node.invoke(reader)
          }
        }
        RelatedEntities(
          __typename = __typename,
          nodes = nodes
        )
      }
    }

    /**
     * A null list is written as null through value?.forEach, and a null element is written with a
     * null marshaller rather than skipped.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
    }
  }

  /**
   * A related item: its __typename plus the shared EntityReflectedFragment, which holds the
   * per-type data for Movie, Station, Series, Episode and SportingEvent.
   */
  data class Node(
    val __typename: String,
    val fragments: Node.Fragments
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null)
      )

      /**
       * Fragments.invoke gets this same reader, not a nested one, because a fragment spread adds
       * fields to the node object itself instead of opening a new object.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(this)
        Node(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * The fragment marshaller writes into the same writer right after __typename, so the
     * fragment's fields land flat in the node, just as invoke read them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the fragment spreads on a node; here only entityReflectedFragment, which is non-null.
     */
    data class Fragments(
      val entityReflectedFragment: EntityReflectedFragment
    ) {
      companion object {
        /**
         * With no conditions, readFragment runs the block whatever the typename; the !! below
         * turns a null result, for example when __typename is missing, into a
         * NullPointerException.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = null)
        )

        operator fun invoke(
          reader: ResponseReader
        ): Fragments {
          val entityReflectedFragment = reader.readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
              EntityReflectedFragment(reader)
          }!!

          return Fragments(
            entityReflectedFragment = entityReflectedFragment
          )
        }
      }

      /**
       * Writes the fragment through the node's writer, matching how invoke read it from the node's
       * reader.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(entityReflectedFragment.marshaller())
      }
    }
  }

  /**
   * Series branch; its layout and parsing match AsEpisode, so a change to the related-entities
   * selection has to be made in all three branches and in QUERY_DOCUMENT together.
   */
  data class AsSeries(
    val __typename: String,
    val relatedEntities: RelatedEntities1?
  ) {
    companion object {
      /**
       * Same offset and limit variable binding as the Episode branch, so one pair of paging values
       * applies whichever subtype the guid resolves to.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forObject(responseName = "relatedEntities", fieldName = "relatedEntities", arguments = mapOf(
          "offset" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeOffset"
          ),
          "limit" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeLimit"
          )
        ), optional = true, conditions = null)
      )

      /**
       * Reads the required typename, then the optional relatedEntities object through a nested
       * reader.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): AsSeries = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val relatedEntities = readObject<RelatedEntities1>(RESPONSE_FIELDS[1]) { reader ->
          RelatedEntities1.invoke(reader)
        }
        AsSeries(
          __typename = __typename,
          relatedEntities = relatedEntities
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
    }
  }

  /**
   * Same as RelatedEntities but typed for the Series branch, so its elements are Node1.
   */
  data class RelatedEntities1(
    val __typename: String,
    val nodes: List<Node1?>?
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forList(responseName = "nodes", fieldName = "nodes", arguments = null, optional = true, conditions = null)
      )

      operator fun invoke(
        reader: ResponseReader,
      ): RelatedEntities1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // As in RelatedEntities, a null element in the reply becomes a null Node1 entry.
        val nodes = readList<Node1>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node1> { reader ->
            Node1.invoke(reader)
          }
        }
        RelatedEntities1(
          __typename = __typename,
          nodes = nodes
        )
      }
    }

    /**
     * A null nodes list stays null, and null elements are written with a null marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
    }
  }

  /**
   * Same layout as Node: the fragment is read from and written to the node's own reader and
   * writer.
   */
  data class Node1(
    val __typename: String,
    val fragments: Node1.Fragments
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null)
      )

      /**
       * Passes this reader on unchanged so the fragment reads fields of this very node.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): Node1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(this)
        Node1(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val entityReflectedFragment: EntityReflectedFragment
    ) {
      companion object {
        /**
         * Unconditional fragment entry; a null result fails at the !! below.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = null)
        )

        operator fun invoke(
          reader: ResponseReader
        ): Fragments {
          val entityReflectedFragment = reader.readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
              EntityReflectedFragment(reader)
          }!!

          return Fragments(
            entityReflectedFragment = entityReflectedFragment
          )
        }
      }

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(entityReflectedFragment.marshaller())
      }
    }
  }

  /**
   * Movie branch, laid out like AsEpisode and AsSeries, ending in RelatedEntities2 and Node2.
   */
  data class AsMovie(
    val __typename: String,
    val relatedEntities: RelatedEntities2?
  ) {
    companion object {
      /**
       * Offset and limit again come from seasonEpisodeOffset and seasonEpisodeLimit, so the
       * movie's related page obeys the same paging as the other branches.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forObject(responseName = "relatedEntities", fieldName = "relatedEntities", arguments = mapOf(
          "offset" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeOffset"
          ),
          "limit" to mapOf(
            "kind" to "Variable",
            "variableName" to "seasonEpisodeLimit"
          )
        ), optional = true, conditions = null)
      )

      /**
       * A missing __typename throws at the !!, while a null relatedEntities simply stays null.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): AsMovie = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val relatedEntities = readObject<RelatedEntities2>(RESPONSE_FIELDS[1]) { reader ->
          RelatedEntities2.invoke(reader)
        }
        AsMovie(
          __typename = __typename,
          relatedEntities = relatedEntities
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], relatedEntities?.marshaller())
    }
  }

  /**
   * Same as RelatedEntities but typed for the Movie branch, so its elements are Node2.
   */
  data class RelatedEntities2(
    val __typename: String,
    val nodes: List<Node2?>?
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forList(responseName = "nodes", fieldName = "nodes", arguments = null, optional = true, conditions = null)
      )

      operator fun invoke(
        reader: ResponseReader,
      ): RelatedEntities2 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each element gets its own reader; JSON null elements become null Node2 entries.
        val nodes = readList<Node2>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node2> { reader ->
            Node2.invoke(reader)
          }
        }
        RelatedEntities2(
          __typename = __typename,
          nodes = nodes
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter -> value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        } }
    }
  }

  /**
   * Same layout as Node and Node1, with the fragment read straight from the node's reader.
   */
  data class Node2(
    val __typename: String,
    val fragments: Node2.Fragments
  ) {
    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
        ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null)
      )

      /**
       * Passes this reader on unchanged so the fragment reads fields of this very node.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): Node2 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(this)
        Node2(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val entityReflectedFragment: EntityReflectedFragment
    ) {
      companion object {
        /**
         * No type condition, so the block always runs; the !! below turns a null result into a
         * NullPointerException.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(responseName = "__typename", fieldName = "__typename", conditions = null)
        )

        operator fun invoke(
          reader: ResponseReader
        ): Fragments {
          val entityReflectedFragment = reader.readFragment<EntityReflectedFragment>(RESPONSE_FIELDS[0]) { reader ->
              EntityReflectedFragment(reader)
          }!!

          return Fragments(
            entityReflectedFragment = entityReflectedFragment
          )
        }
      }

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(entityReflectedFragment.marshaller())
      }
    }
  }

  /**
   * Root of the reply. entity is null when the server returns null for the guid, and callers must
   * handle that before reaching any branch.
   */
  data class Data(
    val entity: Entity?
  ) : Operation.Data {
    /**
     * Writes entity under the same response field that invoke reads, with a null marshaller when
     * entity is null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], entity?.marshaller())
    }

    companion object {
      /**
       * entity takes its guid argument from the guid variable, which valueMap always supplies.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(responseName = "entity", fieldName = "entity", arguments = mapOf(
          "guid" to mapOf(
            "kind" to "Variable",
            "variableName" to "guid"
          )
        ), optional = true, conditions = null)
      )

      /**
       * Called by responseFieldMapper with the root reader; everything below is read through
       * nested readers from here.
       */
      operator fun invoke(
        reader: ResponseReader,
      ): Data = reader.run {
        val entity = readObject<Entity>(RESPONSE_FIELDS[0]) { reader ->
          Entity.invoke(reader)
        }
        Data(
          entity = entity
        )
      }
    }
  }

  companion object {
    /**
     * Name reported to the runtime for this operation; it matches the operation name written in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "play_android_tv_related"
    }

    /**
     * The query plus every fragment it uses, in one string. ${'$'} writes a literal dollar sign
     * because $ starts a Kotlin template, trimMargin strips everything up to each |, and the
     * minifier then shrinks the whitespace. Only the Episode, Series and Movie spreads ask for
     * relatedEntities; entityReflectedFragment covers Movie, Station, Series, Episode and
     * SportingEvent, and those are the fields EntityReflectedFragment parses for each node.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    """
    |query play_android_tv_related(${'$'}guid: String!, ${'$'}seasonEpisodeOffset: Int, ${'$'}seasonEpisodeLimit: Int) {
    |  entity(guid: ${'$'}guid) {
    |    __typename
    |    ... on Episode {
    |      relatedEntities(offset: ${'$'}seasonEpisodeOffset, limit: ${'$'}seasonEpisodeLimit) {
    |        __typename
    |        nodes {
    |          __typename
    |          ... entityReflectedFragment
    |        }
    |      }
    |    }
    |    ... on Series {
    |      relatedEntities(offset: ${'$'}seasonEpisodeOffset, limit: ${'$'}seasonEpisodeLimit) {
    |        __typename
    |        nodes {
    |          __typename
    |          ... entityReflectedFragment
    |        }
    |      }
    |    }
    |    ... on Movie {
    |      relatedEntities(offset: ${'$'}seasonEpisodeOffset, limit: ${'$'}seasonEpisodeLimit) {
    |        __typename
    |        nodes {
    |          __typename
    |          ... entityReflectedFragment
    |        }
    |      }
    |    }
    |  }
    |}
    |fragment entityReflectedFragment on Entity {
    |  __typename
    |  ... on Movie {
    |    ...movieFragment
    |  }
    |  ... on Station {
    |    ...stationFragment
    |  }
    |  ... on Series {
    |    ...seriesFragment
    |  }
    |  ... on Episode {
    |    ...episodeFragment
    |  }
    |  ... on SportingEvent {
    |    ...sportingEventFragment
    |  }
    |}
    |fragment movieFragment on Movie {
    |  __typename
    |  ...entityFragment
    |  synopsis
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  channel {
    |    __typename
    |    ... channelFragment
    |  }
    |  firstPublicationDate
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  progress {
    |    __typename
    |    ... progressFragment
    |  }
    |  imageArt: art(ratio: r16x9) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...artFragment
    |    }
    |  }
    |  posterArt: art(ratio: r7x10) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...artFragment
    |    }
    |  }
    |  free
    |}
    |fragment entityFragment on Entity {
    |  __typename
    |  ...displayAttributesFragment
    |  id
    |  description
    |  type
    |  guid
    |  title
    |  art {
    |    __typename
    |    nodes {
    |      __typename
    |      ... artFragment
    |    }
    |  }
    |  ... on Station {
    |    guid
    |    scalableLogo {
    |      __typename
    |      regular
    |    }
    |  }
    |  presentationTitle
    |  presentationSubtitle
    |  presentationDescription
    |  presentationArt {
    |    __typename
    |    ... artFragment
    |  }
    |  references {
    |    __typename
    |    web
    |  }
    |  referred {
    |    __typename
    |    entity {
    |      __typename
    |      guid
    |      type
    |      teaser {
    |        __typename
    |        watermark
    |      }
    |    }
    |    start
    |    stop
    |  }
    |  references {
    |    __typename
    |    guid
    |    web
    |    whatson
    |  }
    |  teaser {
    |    __typename
    |    watermark
    |  }
    |  detailsView {
    |    __typename
    |    title
    |    details
    |    subtitle
    |    playbackLabel
    |    description
    |  }
    |}
    |fragment channelFragment on channel {
    |  __typename
    |  guid
    |  title
    |  art {
    |    __typename
    |    nodes {
    |      __typename
    |      ... artFragment
    |    }
    |  }
    |  station {
    |    __typename
    |    ...stationFragment
    |  }
    |}
    |fragment stationFragment on Station {
    |  __typename
    |  ...entityFragment
    |  scalableLogo {
    |    __typename
    |    regular
    |  }
    |  epgEntries {
    |    __typename
    |    nodes {
    |      __typename
    |      ... epgFragment
    |    }
    |  }
    |  free
    |}
    |fragment epgFragment on Epg {
    |  __typename
    |  title
    |  start
    |  stop
    |  entity {
    |    __typename
    |    ...entityFragment
    |  }
    |}
    |fragment displayAttributesFragment on Entity {
    |  __typename
    |  displayAttributes {
    |    __typename
    |    nodes
    |  }
    |}
    |fragment artFragment on Art {
    |  __typename
    |  url
    |  type
    |  ratio
    |  watermarkParam
    |  width
    |}
    |fragment parentalGuidanceFragment on ParentalGuidance {
    |  __typename
    |  parentalRating
    |  parentalRatingImage
    |  description
    |  voiceoverDescription
    |}
    |fragment progressFragment on Progress {
    |  __typename
    |  position
    |  duration
    |}
    |fragment seriesFragment on Series {
    |  __typename
    |  ...entityFragment
    |  synopsis
    |  firstPublicationDate
    |  episodeCount
    |  seasonCount
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  channel {
    |    __typename
    |    ... channelFragment
    |  }
    |}
    |fragment episodeFragment on Episode {
    |  __typename
    |  ...entityFragment
    |  series {
    |    __typename
    |    ...seriesFragment
    |  }
    |  genres {
    |    __typename
    |    nodes
    |  }
    |  categories {
    |    __typename
    |    nodes
    |  }
    |  synopsis
    |  seriesGuid
    |  seriesTitle
    |  seasonNumber
    |  episodeNumber
    |  parentalGuidance {
    |    __typename
    |    ...parentalGuidanceFragment
    |  }
    |  channel {
    |    __typename
    |    ...channelFragment
    |  }
    |  firstPublicationDate
    |  progress {
    |    __typename
    |    ...progressFragment
    |  }
    |  free
    |  watched
    |}
    |fragment sportingEventFragment on SportingEvent {
    |  __typename
    |  ...entityFragment
    |}
    """.trimMargin()
    )
  }
}
