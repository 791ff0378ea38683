/*
 * Extension shorthands that pass the receiver to util's toInt and toStr.
 */
package ext

import util.toInt
import util.toStr

fun Any.asInt(): Int? = toInt(this)

fun Any.asString(): String? = toStr(this)
