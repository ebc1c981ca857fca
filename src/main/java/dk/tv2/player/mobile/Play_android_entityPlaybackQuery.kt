/*
 * Builds one GraphQL query that fetches an entity and its playback media for a guid and a list of
 * formats, then turns the JSON reply into typed objects. The query class gives the Apollo request
 * composer its variables, the minified query text and an identifier. Replies come in through the
 * parse overloads, which hand a reader to DataParser. Data reads its two nullable fields, and
 * Entity and Playback each read their __typename before passing the same JSON object to a fragment
 * parser. Marshalling follows the same path, writing the same fields at the same indices.
 */
package dk.tv2.player.mobile

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import dk.tv2.player.mobile.fragment.PlaybackWithoutSmilFragment
import dk.tv2.player.mobile.fragment.ShallowEntityReflected
import okio.ByteString
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Query value keyed on guid and formats: two instances with equal values are equal and hash alike,
 * so it can serve as a map or cache key. Items of formats may be null and are passed to the list
 * writer as they are.
 */
class Play_android_entityPlaybackQuery(val guid: String, val formats: List<String?>) : Query<Play_android_entityPlaybackQuery.Data, Play_android_entityPlaybackQuery.Data, Operation.Variables> {
	/**
	 * Marked transient so Java serialization skips this field; the object reads guid and formats
	 * from the enclosing query.
	 */
	@Transient
	private val variables = object : Operation.Variables() {
		// Writes the request variables in the shape the query declares, with guid as a string and
		// formats as a list, matching $guid: String! and $formats: [String]!.
		override fun marshaller() = object : InputFieldMarshaller {
			override fun marshal(writer: InputFieldWriter) {
				writer.writeString("guid", guid)
				// Items are written in list order, so the order of formats reaches the server
				// unchanged, and an empty list writes an empty array.
				writer.writeList("formats") { listItemWriter ->
					for (item in formats)
						listItemWriter.writeString(item)
				}
			}
		}

		// LinkedHashMap keeps guid before formats, the same order the marshaller writes them. It
		// stores a reference to the list itself.
		override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
			put("guid", this@Play_android_entityPlaybackQuery.guid)
			put("formats", this@Play_android_entityPlaybackQuery.formats)
		}
	}

	/**
	 * Returns the fixed identifier rather than the query text; the composer uses it when
	 * auto-persisted requests are turned on.
	 */
	override fun operationId() = OPERATION_DEFINITION

	/**
	 * The minified text is sent whenever the composer is asked to include the query document.
	 */
	override fun queryDocument() = QUERY_DOCUMENT

	override fun variables() = variables

	override fun responseFieldMapper() = DataParser()

	override fun name() = OPERATION_NAME

	/**
	 * Apollo calls this with the parsed Data, and adaptData returns its argument unchanged. The
	 * wrapped value is therefore the same object as the raw data, and null stays null.
	 */
	override fun wrapData(data: Play_android_entityPlaybackQuery.Data?): Play_android_entityPlaybackQuery.Data? {
		return adaptData(data)
	}

	fun adaptData(data: Play_android_entityPlaybackQuery.Data?) = data

	/**
	 * Full form: the caller chooses whether to add the persisted-query identifier and whether to
	 * include the query text.
	 */
	override fun composeRequestBody(withAutoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, withAutoPersistQueries, withQueryDocument, scalarTypeAdapters)

	/**
	 * Defaults to no persisted-query identifier and the full query text; the no-argument overload
	 * below also uses the default scalar adapters.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
	/**
	 * All parse overloads end here. The parser reads the JSON from the source and calls
	 * responseFieldMapper, so DataParser and Data.parse build the result. Byte strings are first
	 * written into an okio Buffer, and overloads without adapters use ScalarTypeAdapters.DEFAULT.
	 */
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Equality compares only guid and formats by value. formats is compared as a list, so order
	 * and null items both matter.
	 */
	override fun equals(other: Any?) = if (this === other) true else if (other is Play_android_entityPlaybackQuery) this.guid == other.guid && this.formats == other.formats else false

	/**
	 * Example: if guid hashes to 2 and formats to 5, the result is 31 * (31 * 0 + 2) + 5 = 67.
	 * Entity, Playback and both Fragments classes use the same scheme.
	 */
	override fun hashCode(): Int {
		val prime = 31
		var result = 0
		result = prime * result + this.guid.hashCode()
		result = prime * result + this.formats.hashCode()
		return result
	}

	override fun toString(): String {
		return "Play_android_entityPlaybackQuery(guid=$guid, formats=$formats)"
	}

	companion object {
		private val OPERATION_DEFINITION = "73ee0fbedffcbb7320afb8d39d4a32003edc010eeee4dee0ac3f496c26726934"

		/**
		 * Minification runs once, when the companion is initialised. The query asks for the entity
		 * by guid and the playback media for the formats on the play_android platform, each
		 * through a fragment. The dollar signs are escaped so Kotlin does not read them as string
		 * templates.
		 */
		private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query play_android_entityPlayback(\$guid: String!, \$formats: [String]!) {\n  entity(guid: \$guid) {\n    __typename\n    ...shallowEntityReflected\n  }\n  playback(format: \$formats, platform: play_android, guid: \$guid) {\n    __typename\n    ...playbackWithoutSmilFragment\n  }\n}\nfragment shallowEntityReflected on Entity {\n  __typename\n  ... on Movie {\n    ...movieFragment\n  }\n  ... on Station {\n    ...stationFragment\n  }\n  ... on Series {\n    ...shallowSeriesFragment\n  }\n  ... on Episode {\n    ...episodeFragment\n  }\n  ... on SportingEvent {\n    ...sportingEventFragment\n  }\n}\nfragment movieFragment on Movie {\n  __typename\n  ...entityFragment\n  synopsis\n  genres {\n    __typename\n    nodes\n  }\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    position\n    duration\n  }\n}\nfragment entityFragment on Entity {\n  __typename\n  id\n  description\n  type\n  guid\n  title\n  art {\n    __typename\n    nodes {\n      __typename\n      url\n      type\n      watermarkParam\n    }\n  }\n  presentationArt {\n    __typename\n    url\n    type\n  }\n  presentationTitle\n  presentationSubtitle\n  presentationDescription\n  references {\n    __typename\n    web\n  }\n  referred {\n    __typename\n    entity {\n      __typename\n      guid\n      type\n    }\n    start\n    stop\n  }\n}\nfragment displayAttributesFragment on Entity {\n  __typename\n  displayAttributes {\n    __typename\n    nodes\n  }\n}\nfragment channelFragment on channel {\n  __typename\n  guid\n  title\n  station {\n    __typename\n    ...stationFragment\n  }\n}\nfragment stationFragment on Station {\n  __typename\n  ...entityFragment\n  epgEntries(offset: 0, limit: 10) {\n    __typename\n    nodes {\n      __typename\n      ... epgFragment\n    }\n  }\n  ...displayAttributesFragment\n  tracking {\n    __typename\n    ...stationTrackingFragment\n  }\n}\nfragment stationTrackingFragment on DetailedTracking {\n  __typename\n  gallup {\n    __typename\n    nodes {\n      __typename\n      start\n      stop\n      trackingString\n    }\n  }\n}\nfragment epgFragment on Epg {\n  __typename\n  entity {\n    __typename\n    ...entityFragment\n  }\n  title\n  start\n  stop\n  tracking {\n    __typename\n    ...trackingFragment\n  }\n}\nfragment trackingFragment on Tracking {\n  __typename\n  adobe {\n    __typename\n    id\n    programTitle\n    title\n    seriesTitle\n    type\n    labels\n    category\n  }\n  conviva {\n    __typename\n    guid\n    type\n    title\n    trackingString\n  }\n  gallup {\n    __typename\n    type\n    channelId\n    title\n    season\n    episode\n    programStartTime\n    programStartDate\n    programId\n    trackingString\n  }\n}\nfragment parentalGuidanceFragment on ParentalGuidance {\n  __typename\n  parentalRating\n  parentalRatingImage\n  description\n  voiceoverDescription\n}\nfragment shallowSeriesFragment on Series {\n  __typename\n  ...entityFragment\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  categories {\n    __typename\n    nodes\n  }\n  genres {\n    __typename\n    nodes\n  }\n}\nfragment episodeFragment on Episode {\n  __typename\n  ...entityFragment\n  synopsis\n  seriesGuid\n  seriesTitle\n  seasonNumber\n  episodeNumber\n  ...displayAttributesFragment\n  channel {\n    __typename\n    ...channelFragment\n  }\n  parentalGuidance {\n    __typename\n    ...parentalGuidanceFragment\n  }\n  firstPublicationDate\n  progress {\n    __typename\n    position\n    duration\n  }\n}\nfragment sportingEventFragment on SportingEvent {\n  __typename\n  ...entityFragment\n  ...displayAttributesFragment\n}\nfragment playbackWithoutSmilFragment on Media {\n  __typename\n  url\n  pid\n  format\n  duration\n  progress {\n    __typename\n    position\n    duration\n  }\n  tracking {\n    __typename\n    ...trackingFragment\n  }\n  subtitles {\n    __typename\n    languageCode\n    url\n    closedCaptions\n    useAsDefault\n  }\n  trickmode {\n    __typename\n    webVideoTextTracksFormatUrl\n  }\n}")

		/**
		 * Name returned by name(); it matches the operation name inside the query text.
		 */
		private val OPERATION_NAME = object : OperationName {
			override fun name() = "play_android_entityPlayback"
		}
	}

	/**
	 * Root of the reply. Both fields are nullable, so a missing entity or playback gives null
	 * here. As a data class it gets equals and hashCode from its two fields.
	 */
	data class Data(val entity: Entity?, val playback: Playback?) : Operation.Data {
		override fun marshaller() = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				// Indices must match FIELDS, with 0 for entity and 1 for playback, the same as in
				// parse.
				writer.writeObject(FIELDS[0], entity?.getMarshaller())
				writer.writeObject(FIELDS[1], playback?.getMarshaller())
			}
		}

		companion object {
			/**
			 * Each argument map points the guid argument of entity and of playback at the guid
			 * variable, and the format argument of playback at the formats variable. platform is a
			 * literal. The true flag marks both fields as optional.
			 */
			private val FIELDS = arrayOf(
				ResponseField.forObject("entity", "entity", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null), ResponseField.forObject("playback", "playback", mapOf("format" to mapOf("kind" to "Variable", "variableName" to "formats"), "platform" to "play_android", "guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null))

			/**
			 * readObject hands each lambda a reader for the nested object, and the factories build
			 * the children from it.
			 */
			fun parse(reader: ResponseReader): Play_android_entityPlaybackQuery.Data {
				return Data(
					reader.readObject(FIELDS[0]) { reader -> Play_android_entityPlaybackQuery.Entity.FACTORY.parse(reader) },
					reader.readObject(FIELDS[1]) { reader -> Play_android_entityPlaybackQuery.Playback.FACTORY.parse(reader) })
			}
		}
	}

	/**
	 * The response parser gets this from responseFieldMapper; it delegates straight to Data.parse.
	 */
	class DataParser : ResponseFieldMapper<Play_android_entityPlaybackQuery.Data> {
		override fun map(responseReader: ResponseReader): Play_android_entityPlaybackQuery.Data {
			return Data.parse(responseReader)
		}
	}

	/**
	 * One entity from the reply: its concrete GraphQL type name plus the fields gathered by the
	 * shallowEntityReflected fragment, both read from the same JSON object.
	 */
	class Entity(val __typename: String, val fragments: Fragments) {
		fun getMarshaller() = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				// __typename is written first, then the fragment writes its fields into the same
				// writer, so both end up in one object.
				writer.writeString(FIELDS[0], __typename)
				fragments.getMarshaller().marshal(writer)
			}
		}

		override fun equals(other: Any?) = if (this === other) true else if (other is Entity) this.__typename == other.__typename && this.fragments == other.fragments else false

		override fun hashCode(): Int {
			val prime = 31
			var result = 0
			result = prime * result + this.__typename.hashCode()
			result = prime * result + this.fragments.hashCode()
			return result
		}

		override fun toString(): String {
			return "Entity(__typename=${__typename}, fragments=$fragments)"
		}

		companion object {
			private val FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

			val FACTORY = EntityFactory()
		}

		/**
		 * Holds the fragment parsed from the same object as the entity; its equality and hash
		 * depend on that fragment alone.
		 */
		class Fragments(val shallowEntityReflected: ShallowEntityReflected) {
			fun getMarshaller() = object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(shallowEntityReflected.marshaller())
				}
			}

			override fun equals(other: Any?) = if (this === other) true else if (other is Fragments) this.shallowEntityReflected == other.shallowEntityReflected else false

			override fun hashCode(): Int {
				val prime = 31
				var result = 0
				result = prime * result + this.shallowEntityReflected.hashCode()
				return result
			}

			override fun toString(): String {
				return "Fragments(shallowEntityReflected=$shallowEntityReflected)"
			}

			companion object {
				private val FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null))

				/**
				 * readFragment reads the fragment from the current object. If it returns null, the
				 * !! throws NullPointerException, so a reply without these fields fails to parse.
				 */
				fun parse(reader: ResponseReader): Play_android_entityPlaybackQuery.Entity.Fragments {
					return Fragments(
						reader.readFragment(FIELDS[0]) { reader -> ShallowEntityReflected.parse(reader) }!!)
				}
			}
		}

		/**
		 * The internal constructor limits creation to the module; callers use the shared FACTORY
		 * instance.
		 */
		class EntityFactory internal constructor() {
			fun parse(reader: ResponseReader): Play_android_entityPlaybackQuery.Entity {
				// __typename must be present, because a null value makes !! throw. The type name
				// is read before the fragment, and both come from the same reader.
				return Entity(reader.readString(FIELDS[0])!!, Fragments.parse(reader))
			}
		}
	}

	/**
	 * Playback media from the reply: its type name plus the playbackWithoutSmilFragment fields,
	 * parsed and written the same way as Entity.
	 */
	class Playback(val __typename: String, val fragments: Fragments) {
		fun getMarshaller() = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0], __typename)
				fragments.getMarshaller().marshal(writer)
			}
		}

		override fun equals(other: Any?) = if (this === other) true else if (other is Playback) this.__typename == other.__typename && this.fragments == other.fragments else false

		override fun hashCode(): Int {
			val prime = 31
			var result = 0
			result = prime * result + this.__typename.hashCode()
			result = prime * result + this.fragments.hashCode()
			return result
		}

		override fun toString(): String {
			return "Playback(__typename=${__typename}, fragments=$fragments)"
		}

		companion object {
			private val FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

			val FACTORY = PlaybackFactory()
		}

		class Fragments(val playbackWithoutSmilFragment: PlaybackWithoutSmilFragment) {
			fun getMarshaller() = object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(playbackWithoutSmilFragment.marshaller())
				}
			}

			override fun equals(other: Any?) = if (this === other) true else if (other is Fragments) this.playbackWithoutSmilFragment == other.playbackWithoutSmilFragment else false

			override fun hashCode(): Int {
				val prime = 31
				var result = 0
				result = prime * result + this.playbackWithoutSmilFragment.hashCode()
				return result
			}

			override fun toString(): String {
				return "Fragments(playbackWithoutSmilFragment=$playbackWithoutSmilFragment)"
			}

			companion object {
				private val FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null))

				/**
				 * Here the fragment is built by its constructor from the reader, while
				 * ShallowEntityReflected uses a parse function. A null result again makes !!
				 * throw.
				 */
				fun parse(reader: ResponseReader): Play_android_entityPlaybackQuery.Playback.Fragments {
					return Fragments(
						reader.readFragment(FIELDS[0]) { reader -> PlaybackWithoutSmilFragment(reader) }!!)
				}
			}
		}

		class PlaybackFactory internal constructor() {
			fun parse(reader: ResponseReader): Play_android_entityPlaybackQuery.Playback {
				// Same order as EntityFactory: the type name first, then the fragment. A missing
				// __typename raises NullPointerException.
				return Playback(reader.readString(FIELDS[0])!!, Fragments.parse(reader))
			}
		}
	}
}
