/*
 * Helpers for flat JSON protocol messages. json builds an object with a "type" field followed by
 * string fields, and str reads a field back as text, giving an empty string when the field is
 * missing or JSON null.
 */
package com.obnevio.damka

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Минимальные хелперы для плоских JSON-сообщений протокола. */
internal fun JsonObject.str(name: String): String = this[name]?.jsonPrimitive?.contentOrNull.orEmpty()

/**
 * A pair keyed "type" replaces the type argument, because a later put overwrites an earlier key.
 */
internal fun json(type: String, vararg pairs: Pair<String, String>): JsonObject = buildJsonObject {
    put("type", JsonPrimitive(type))
    pairs.forEach { (k, v) -> put(k, JsonPrimitive(v)) }
}
