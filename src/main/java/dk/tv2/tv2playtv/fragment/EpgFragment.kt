/*
 * Converts an Apollo GraphQL EPG fragment response into nested Kotlin data classes and writes it
 * back out. Reading runs top-down: `invoke` reads the scalar fields, then `readObject` passes a
 * nested reader to `Entity.read`, which reads its typename and calls `Fragments.read` to build the
 * `EntityFragment`. Each `marshaller()` reverses that path, writing its own fields and then the
 * next level down. Every level keeps its field descriptors in a private companion array, and reads
 * and writes use the same positions in it.
 */
package dk.tv2.tv2playtv.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class EpgFragment(
        val __typename: String,
        val title: String?,
        val start: Int?,
        val stop: Int?,
        val entity: Entity?
) {

    data class Entity(
            val __typename: String,
            val fragments: Fragments
    ) {

        data class Fragments(
                val entityFragment: EntityFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(this@Fragments.entityFragment.marshaller())
                }
            }

            companion object {
                private val responseFields: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                fun read(reader: ResponseReader): Fragments {
                    // The lambda builds an `EntityFragment` from the same reader. If the reader
                    // yields null, `!!` throws, so a response without the fragment cannot be
                    // parsed.
                    val entityFragment = reader.readFragment(responseFields[0]) { reader ->
                        EntityFragment(reader)
                    }!!

                    return Fragments(
                            entityFragment = entityFragment)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(responseFields[0], this@Entity.__typename)
                // The fragments are marshalled straight into this entity's writer rather than as a
                // nested object, just as `read` takes them from the entity's own reader.
                this@Entity.fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null))

            fun read(reader: ResponseReader): Entity {
                // This field is declared non-nullable (`false`), so a missing typename throws here
                // instead of building a partial `Entity`.
                val __typename = reader.readString(responseFields[0])!!

                val fragments = Fragments.read(reader)

                return Entity(
                        __typename = __typename,
                        fragments = fragments)
            }
        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(responseFields[0], this@EpgFragment.__typename)
            writer.writeString(responseFields[1], this@EpgFragment.title)
            writer.writeInt(responseFields[2], this@EpgFragment.start)
            writer.writeInt(responseFields[3], this@EpgFragment.stop)
            // A null entity gives a null marshaller, so the optional field is written as null.
            writer.writeObject(responseFields[4], this@EpgFragment.entity?.marshaller())
        }
    }

    companion object {
        /**
         * The array order sets the indices used by `invoke` and `marshaller`. The `true` flags
         * mark title, start, stop and entity as nullable; only `__typename` is required.
         */
        private val responseFields: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forInt("start", "start", null, true, null),
                ResponseField.forInt("stop", "stop", null, true, null),
                ResponseField.forObject("entity", "entity", null, true, null))

        operator fun invoke(reader: ResponseReader): EpgFragment {
            val __typename = reader.readString(responseFields[0])!!

            val title = reader.readString(responseFields[1])

            val start = reader.readInt(responseFields[2])

            val stop = reader.readInt(responseFields[3])

            // The block runs only when the entity object is present; otherwise `entity` stays
            // null.
            val entity = reader.readObject(responseFields[4]) { reader ->
                Entity.read(reader)
            }

            return EpgFragment(
                    __typename = __typename,
                    title = title,
                    start = start,
                    stop = stop,
                    entity = entity)
        }
    }
}
