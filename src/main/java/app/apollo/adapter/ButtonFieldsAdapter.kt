/*
 * Reads and writes a button object key by key. Color and icon go through app-level scalar
 * adapters, the strings go through the standard ones and the action object goes through
 * ActionAdapter. fromJson fills local nullables in whatever order the keys arrive and builds
 * ButtonFields once the object ends, while toJson always writes the five keys in one fixed order.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.ButtonColor
import dk.tv2.tv2playtv.type.Icon
import app.graphql.scalar.ButtonColorAdapter
import app.graphql.scalar.IconAdapter

object ButtonFieldsAdapter : Adapter<ButtonFields> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ButtonFields {
    var color: ButtonColor? = null
    var text: String? = null
    var extraText: String? = null
    var icon: Icon? = null
    var action: ButtonFields.Action? = null
    while (true) {
      // The index is the key's position in RESPONSE_NAMES, so JSON keys may arrive in any order.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> color = ButtonColorAdapter.fromJson(reader, customScalarAdapters)
        1 -> text = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> extraText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> icon = IconAdapter.nullable().fromJson(reader, customScalarAdapters)
        // obj(true) reads the action object into a buffer, so ActionAdapter can rewind it once for
        // each matching variant.
        4 -> action = ActionAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // color, text and action must be present, because a missing one makes !! throw
    // NullPointerException, whereas an absent extraText or icon just stays null.
    return ButtonFields(
      color = color!!,
      text = text!!,
      extraText = extraText,
      icon = icon,
      action = action!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ButtonFields
  ) {
    writer.name("color")
    ButtonColorAdapter.toJson(writer, customScalarAdapters, value.color)
    writer.name("text")
    StringAdapter.toJson(writer, customScalarAdapters, value.text)
    writer.name("extraText")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.extraText)
    writer.name("icon")
    // nullable() writes JSON null when icon is null, so the icon key is emitted either way.
    IconAdapter.nullable().toJson(writer, customScalarAdapters, value.icon)
    writer.name("action")
    ActionAdapter.obj(true).toJson(writer, customScalarAdapters, value.action)
  }

  val RESPONSE_NAMES: List<String> = listOf("color", "text", "extraText", "icon", "action")
}
