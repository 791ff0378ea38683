package common

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object GsonUtil {
    val gson = Gson()

    private fun tree(json: String): JsonElement? = runCatching { JsonParser.parseString(json) }.getOrNull()

    /** A top-level field as text: a primitive's value, an object or array as JSON, else null. */
    fun getString(json: String, key: String): String? {
        val value = tree(json)?.takeIf { it.isJsonObject }?.asJsonObject?.get(key) ?: return null
        return when {
            value.isJsonNull -> null
            value.isJsonPrimitive -> value.asString
            else -> value.toString()
        }
    }

    /** Null when json doesn't convert to clazz. */
    fun <T> parse(json: String, clazz: Class<T>): T? = runCatching { gson.fromJson(json, clazz) }.getOrNull()

    fun getNode(node: JsonObject?, key: String): JsonObject? =
        node?.get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    /** A top-level field's value, as getString gives it. */
    fun getValue(json: String, key: String): Any? = getString(json, key)

    /** Only an object or an array counts as JSON. */
    fun isJson(json: String): Boolean = tree(json)?.let { it.isJsonObject || it.isJsonArray } == true

    fun <R> convert(json: JsonObject, clazz: Class<R>): R? = gson.fromJson(json, clazz)

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
