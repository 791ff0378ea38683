package util

/** A number, or text holding one (decimals are cut), as an Int; null for anything else. */
fun toInt(v: Any?): Int? = if (v is Number) v.toInt() else v?.toString()?.trim()?.toDoubleOrNull()?.toInt()

fun toStr(v: Any?): String? = v?.toString()
