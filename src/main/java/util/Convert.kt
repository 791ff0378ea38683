package util

/** A number, or text holding one (decimals are cut), as an Int; null for anything else. */
fun toInt(v: Any?): Int? = if (v is Number) v.toInt() else v?.toString()?.trim()?.toDoubleOrNull()?.toInt()

fun toStr(v: Any?): String? = v?.toString()

/** A number, or text holding one, as a Float; 0 for anything else. */
fun toFloat(v: Any?): Float = if (v is Number) v.toFloat() else v?.toString()?.trim()?.toFloatOrNull() ?: 0f
