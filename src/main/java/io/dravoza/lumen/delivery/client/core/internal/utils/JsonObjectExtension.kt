/*
 * Extensions over org.json for building nested payloads: merging, walking or creating a path of
 * child objects, counters and inline child nodes. Most return the receiver so calls chain.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONObject.merge(values: JSONObject?): JSONObject {
    values?.let { other ->
        other.keys().forEach {
            // putOpt overwrites existing keys, so values from the argument win.
            putOpt(it, other.get(it))
        }
    }
    return this
}

/**
 * org.json throws JSONException when the array is empty.
 */
internal fun JSONArray.first(): Any = get(0)

internal fun JSONObject.getOrInsertJSONObject(vararg names: String): JSONObject {
    var statsRef = this
    names.forEach {
        // Reuses a child object at each name, or attaches a new empty one. A non-object value
        // under that name is replaced.
        statsRef = statsRef.optJSONObject(it) ?: JSONObject().also { newObject ->
            statsRef.put(it, newObject)
        }
    }
    return statsRef
}

internal fun JSONObject.insert(names: Array<String>, block: JSONObject.() -> Unit): JSONObject = apply { getOrInsertJSONObject(*names).run(block) }

internal fun JSONObject.increment(name: String, incrementBy: Long = 1): JSONObject {
    // Missing or unconvertible values count as 0, so increment("a", 2) on {} gives {"a":2}.
    val value = optLong(name, 0)
    put(name, value + incrementBy)
    return this
}

internal fun JSONObject.node(name: String, block: JSONObject.() -> Unit): JSONObject {
    val jsonObject = JSONObject()
    block(jsonObject)
    // Replaces any existing value under the name.
    return put(name, jsonObject)
}

internal fun JSONArray.isNotEmpty(): Boolean = length() > 0
