/*
 * StationFragment is the typed model of a GraphQL station object, read through Apollo's
 * ResponseReader and written back through ResponseFieldMarshaller. Each nested class pairs a
 * companion invoke(reader), which builds it from the entries of its RESPONSE_FIELDS array, with a
 * marshaller() that writes the same entries by the same indexes. The top level reads the type
 * name, the optional EPG entries and tracking objects, and then the embedded fragments from the
 * same reader. EPG nodes and tracking hand their contents to EpgFragment and
 * StationTrackingFragment. Reading and writing share the array indexes, so reordering an array
 * affects both directions.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class StationFragment(
	val __typename: String,
	val epgEntries: EpgEntries?,
	val tracking: Tracking?,
	val fragments: Fragments
) {
	/**
	 * Child objects are written as nested objects, and a null child is written as null. The
	 * fragment fields are written straight into this same writer rather than into a nested object.
	 */
	fun marshaller(): ResponseFieldMarshaller {
		return ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			writer.writeObject(RESPONSE_FIELDS[1], epgEntries?.marshaller())
			writer.writeObject(RESPONSE_FIELDS[2], tracking?.marshaller())
			fragments.marshaller().marshal(writer)
		}
	}

	data class EpgEntries(
		val __typename: String,
		val nodes: List<Node?>?
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				// When nodes is null the lambda gets null and writes no items. A null element
				// inside the list still produces a null object entry.
				writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
					if (value != null) {
						for (element in value) {
							listItemWriter.writeObject(element?.marshaller())
						}
					}
				}
			}
		}

		companion object {
			/**
			 * The !! makes reading throw if __typename is absent. Nodes may come back null because
			 * the field is declared nullable.
			 */
			operator fun invoke(reader: ResponseReader): EpgEntries {
				return EpgEntries(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					nodes = reader.readList(RESPONSE_FIELDS[1]) { listItemReader -> listItemReader.readObject { Node(it) } }
				)
			}

			val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forList("nodes", "nodes", null, true, null)
			)
		}
	}

	data class Node(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				fragments.marshaller().marshal(writer)
			}
		}

		data class Fragments(
			val epgFragment: EpgFragment
		) {
			fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
					writer.writeFragment(epgFragment.marshaller())
				}
			}

			companion object {
				operator fun invoke(reader: ResponseReader): Fragments {
					return Fragments(
						epgFragment = reader.readFragment(RESPONSE_FIELDS[0]) { EpgFragment(it) }!!
					)
				}

				val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
			}
		}

		companion object {
			/**
			 * The node's fields and its EpgFragment are read from the same reader, so the fragment
			 * sees the same object as the node.
			 */
			operator fun invoke(reader: ResponseReader): Node {
				return Node(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = Fragments(reader)
				)
			}

			val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
		}
	}

	data class Tracking(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				fragments.marshaller().marshal(writer)
			}
		}

		data class Fragments(
			val stationTrackingFragment: StationTrackingFragment
		) {
			fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
					writer.writeFragment(stationTrackingFragment.marshaller())
				}
			}

			companion object {
				operator fun invoke(reader: ResponseReader): Fragments {
					return Fragments(
						stationTrackingFragment = reader.readFragment(RESPONSE_FIELDS[0]) { StationTrackingFragment.read(it) }!!
					)
				}

				val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
			}
		}

		companion object {
			operator fun invoke(reader: ResponseReader): Tracking {
				return Tracking(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = Fragments(reader)
				)
			}

			val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
		}
	}

	/**
	 * Both fragments are nullable because each is guarded by a type condition. A fragment is
	 * filled only when the object's __typename is one of the listed types, such as Station;
	 * otherwise it stays null.
	 */
	data class Fragments(
		val entityFragment: EntityFragment?,
		val displayAttributesFragment: DisplayAttributesFragment?
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeFragment(entityFragment?.marshaller())
				writer.writeFragment(displayAttributesFragment?.marshaller())
			}
		}

		companion object {
			operator fun invoke(reader: ResponseReader): Fragments {
				return Fragments(
					entityFragment = reader.readFragment(RESPONSE_FIELDS[0]) { EntityFragment(it) },
					displayAttributesFragment = reader.readFragment(RESPONSE_FIELDS[1]) { DisplayAttributesFragment(it) }
				)
			}

			val RESPONSE_FIELDS = arrayOf(
				ResponseField.forFragment("__typename", "__typename", listOf(
						ResponseField.Condition.typeCondition(arrayOf(
								"Movie",
								"Episode",
								"Series",
								"SportingEvent",
								"Station"
							))
					)),
				ResponseField.forFragment("__typename", "__typename", listOf(
						ResponseField.Condition.typeCondition(arrayOf(
								"Movie",
								"Episode",
								"Series",
								"SportingEvent",
								"Station"
							))
					))
			)
		}
	}

	companion object {
		/**
		 * The reads follow the order of RESPONSE_FIELDS. Fragments(reader) then reads the fragment
		 * fields from this same object instead of from a child object.
		 */
		operator fun invoke(reader: ResponseReader): StationFragment {
			return StationFragment(
				__typename = reader.readString(RESPONSE_FIELDS[0])!!,
				epgEntries = reader.readObject(RESPONSE_FIELDS[1]) { EpgEntries(it) },
				tracking = reader.readObject(RESPONSE_FIELDS[2]) { Tracking(it) },
				fragments = Fragments(reader)
			)
		}

		/**
		 * The epgEntries field carries the arguments offset "0" and limit "10". These belong to
		 * the field definition, so its request asks for entries starting at the first one, ten at
		 * most.
		 */
		val RESPONSE_FIELDS = arrayOf(
			ResponseField.forString("__typename", "__typename", null, false, null),
			ResponseField.forObject("epgEntries", "epgEntries", mapOf<String, Any>(
					"offset" to "0",
					"limit" to "10"
				), true, null),
			ResponseField.forObject("tracking", "tracking", null, true, null),
			ResponseField.forString("__typename", "__typename", null, false, null)
		)
	}
}
