// Stand-in for the Kotlin standard library's internal platform-random base class, which dk.a_2
// extends under its shrunk name; the real class is internal and can't be referenced.
package ck

abstract class a_2 : kotlin.random.Random() {
    abstract fun f(): java.util.Random

    open fun e(from: Int, until: Int): Int = f().nextInt(until - from) + from

    override fun nextInt(from: Int, until: Int): Int = e(from, until)

    override fun nextBits(bitCount: Int): Int =
        (f().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
