/*
 * Maps a GraphQL object whose concrete type is only known at runtime onto one of five typed
 * wrappers, and writes it back out. Parsing reads __typename first, then asks the Apollo
 * ResponseReader for each type-conditioned fragment, and only the branch whose condition matches
 * __typename yields a value. Each wrapper then reads its nested Fragments holder from the same
 * reader, which hands off to a fragment parser defined elsewhere. Marshalling follows the same
 * path in reverse, writing __typename and then each non-null wrapper into one writer.
 */
package dk.tv2.player.mobile.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The five type conditions name distinct types, so at most one as* property is non-null; for a
 * type name not in the list, all five are null and only __typename is kept.
 */
data class ShallowEntityReflected(
	val __typename: String,
	val asMovie: AsMovie?,
	val asStation: AsStation?,
	val asSeries: AsSeries?,
	val asEpisode: AsEpisode?,
	val asSportingEvent: AsSportingEvent?
) {
	/**
	 * Writes fields in the same order that parse reads them, so each index into RESPONSE_FIELDS
	 * must stay paired with the property it describes.
	 */
	fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
		writer.writeString(ShallowEntityReflected.RESPONSE_FIELDS[0], this@ShallowEntityReflected.__typename)
		// A null wrapper passes a null marshaller here, so the branches that did not match add
		// nothing to the output.
		writer.writeFragment(this@ShallowEntityReflected.asMovie?.marshaller())
		writer.writeFragment(this@ShallowEntityReflected.asStation?.marshaller())
		writer.writeFragment(this@ShallowEntityReflected.asSeries?.marshaller())
		writer.writeFragment(this@ShallowEntityReflected.asEpisode?.marshaller())
		writer.writeFragment(this@ShallowEntityReflected.asSportingEvent?.marshaller())
	}
	
	companion object {
		/**
		 * Index 0 is the required __typename string. Indices 1 to 5 are fragment spreads, each
		 * gated on one type name, in the order Movie, Station, Series, Episode, SportingEvent,
		 * which matches the constructor.
		 */
		private val RESPONSE_FIELDS = arrayOf(
			ResponseField.forString("__typename", "__typename", null, false, null),
			ResponseField.forFragment("__typename", "__typename", listOf(
				ResponseField.Condition.typeCondition(arrayOf("Movie"))
			)),
			ResponseField.forFragment("__typename", "__typename", listOf(
				ResponseField.Condition.typeCondition(arrayOf("Station"))
			)),
			ResponseField.forFragment("__typename", "__typename", listOf(
				ResponseField.Condition.typeCondition(arrayOf("Series"))
			)),
			ResponseField.forFragment("__typename", "__typename", listOf(
				ResponseField.Condition.typeCondition(arrayOf("Episode"))
			)),
			ResponseField.forFragment("__typename", "__typename", listOf(
				ResponseField.Condition.typeCondition(arrayOf("SportingEvent"))
			))
		)
		
		/**
		 * Example: for a response with __typename "Series", only the read at index 3 runs its
		 * lambda, so asSeries is built and the other four stay null. A missing __typename throws
		 * at the !! before any fragment is read, because named arguments are evaluated in order.
		 */
		fun parse(reader: ResponseReader): ShallowEntityReflected =
			ShallowEntityReflected(
				__typename =
					reader.readString(RESPONSE_FIELDS[0])!!,
				asMovie =
					reader.readFragment(RESPONSE_FIELDS[1]) { reader ->
						AsMovie.invoke(reader)
					},
				asStation =
					reader.readFragment(RESPONSE_FIELDS[2]) { reader ->
						AsStation.invoke(reader)
					},
				asSeries =
					reader.readFragment(RESPONSE_FIELDS[3]) { reader ->
						AsSeries.invoke(reader)
					},
				asEpisode =
					reader.readFragment(RESPONSE_FIELDS[4]) { reader ->
						AsEpisode.invoke(reader)
					},
				asSportingEvent =
					reader.readFragment(RESPONSE_FIELDS[5]) { reader ->
						AsSportingEvent.invoke(reader)
					}
			)
	}
	
	/**
	 * Wraps a Movie-typed object; its data sits in Fragments.movieFragment rather than in
	 * properties of its own.
	 */
	data class AsMovie(
		val __typename: String,
		val fragments: Fragments
	) {
		/**
		 * Writes __typename and then marshals the fragments into the same writer, so the wrapper
		 * adds no nesting level of its own.
		 */
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(ShallowEntityReflected.AsMovie.RESPONSE_FIELDS[0], this@AsMovie.__typename)
			this@AsMovie.fragments.marshaller().marshal(writer)
		}
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
			
			/**
			 * Both reads use the same reader: __typename comes from index 0, and Fragments reads
			 * the fragment data from that same object instead of from a nested field.
			 */
			operator fun invoke(reader: ResponseReader): AsMovie =
				AsMovie(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = ShallowEntityReflected.AsMovie.Fragments(reader)
				)
		}
		
		data class Fragments(
		val movieFragment: MovieFragment
	) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				val movieFragment = this@Fragments.movieFragment.marshaller()
				writer.writeFragment(movieFragment)
			}
			
			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
				
				/**
				 * This spread has no condition, so a fragment is expected on every call; a null
				 * result throws at the !! because movieFragment is non-nullable.
				 */
				operator fun invoke(reader: ResponseReader): Fragments =
					Fragments(
						movieFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
							MovieFragment.invoke(reader)
						}!!
					)
			}
		}
	}
	
	/**
	 * Same shape as AsMovie: a required __typename plus a Fragments holder, here wrapping
	 * StationFragment.
	 */
	data class AsStation(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(ShallowEntityReflected.AsStation.RESPONSE_FIELDS[0], this@AsStation.__typename)
			this@AsStation.fragments.marshaller().marshal(writer)
		}
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
			
			operator fun invoke(reader: ResponseReader): AsStation =
				AsStation(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = ShallowEntityReflected.AsStation.Fragments(reader)
				)
		}
		
		data class Fragments(
		val stationFragment: StationFragment
	) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				val stationFragment = this@Fragments.stationFragment.marshaller()
				writer.writeFragment(stationFragment)
			}
			
			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
				
				/**
				 * Throws if the unconditioned read yields null, since stationFragment cannot be
				 * null.
				 */
				operator fun invoke(reader: ResponseReader): Fragments =
					Fragments(
						stationFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
							StationFragment.invoke(reader)
						}!!
					)
			}
		}
	}
	
	/**
	 * Same shape as AsMovie, with the Fragments holder wrapping ShallowSeriesFragment.
	 */
	data class AsSeries(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(ShallowEntityReflected.AsSeries.RESPONSE_FIELDS[0], this@AsSeries.__typename)
			this@AsSeries.fragments.marshaller().marshal(writer)
		}
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
			
			operator fun invoke(reader: ResponseReader): AsSeries =
				AsSeries(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = ShallowEntityReflected.AsSeries.Fragments(reader)
				)
		}
		
		data class Fragments(
		val shallowSeriesFragment: ShallowSeriesFragment
	) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				val shallowSeriesFragment = this@Fragments.shallowSeriesFragment.marshaller()
				writer.writeFragment(shallowSeriesFragment)
			}
			
			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
				
				/**
				 * Like the other Fragments readers, this reads from the reader that already
				 * supplied __typename, and a null result throws at the !!.
				 */
				operator fun invoke(reader: ResponseReader): Fragments =
					Fragments(
						shallowSeriesFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
							ShallowSeriesFragment.invoke(reader)
						}!!
					)
			}
		}
	}
	
	/**
	 * Same shape as AsMovie, with the Fragments holder wrapping EpisodeFragment.
	 */
	data class AsEpisode(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(ShallowEntityReflected.AsEpisode.RESPONSE_FIELDS[0], this@AsEpisode.__typename)
			this@AsEpisode.fragments.marshaller().marshal(writer)
		}
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
			
			operator fun invoke(reader: ResponseReader): AsEpisode =
				AsEpisode(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = ShallowEntityReflected.AsEpisode.Fragments(reader)
				)
		}
		
		data class Fragments(
		val episodeFragment: EpisodeFragment
	) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				val episodeFragment = this@Fragments.episodeFragment.marshaller
				writer.writeFragment(episodeFragment)
			}
			
			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
				
				/**
				 * Reads the EpisodeFragment from the same reader; a null result throws at the !!
				 * because episodeFragment is non-nullable.
				 */
				operator fun invoke(reader: ResponseReader): Fragments =
					Fragments(
						episodeFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
							EpisodeFragment.invoke(reader)
						}!!
					)
			}
		}
	}
	
	/**
	 * Same shape as AsMovie, with the Fragments holder wrapping SportingEventFragment.
	 */
	data class AsSportingEvent(
		val __typename: String,
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
			writer.writeString(ShallowEntityReflected.AsSportingEvent.RESPONSE_FIELDS[0], this@AsSportingEvent.__typename)
			this@AsSportingEvent.fragments.marshaller().marshal(writer)
		}
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)
			
			operator fun invoke(reader: ResponseReader): AsSportingEvent =
				AsSportingEvent(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = ShallowEntityReflected.AsSportingEvent.Fragments(reader)
				)
		}
		
		data class Fragments(
		val sportingEventFragment: SportingEventFragment
	) {
			/**
			 * Passes SportingEventFragment's own marshaller to writeFragment on the same writer
			 * that already received __typename.
			 */
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
				val sportingEventFragment = this@Fragments.sportingEventFragment.marshaller()
				writer.writeFragment(sportingEventFragment)
			}
			
			companion object {
				private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)
				
				/**
				 * The spread carries no type condition, so a SportingEventFragment is expected on
				 * every call, and a null result throws at the !!.
				 */
				operator fun invoke(reader: ResponseReader): Fragments =
					Fragments(
						sportingEventFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
							SportingEventFragment.invoke(reader)
						}!!
					)
			}
		}
	}
}
