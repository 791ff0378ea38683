/*
 * Both overrides draw from the calling thread's ThreadLocalRandom. e returns a value from `from`
 * up to, but excluding, `until`.
 */
package dk

class a_2 : ck.a_2() {
    override fun e(from: Int, until: Int): Int =
        java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)

    override fun f(): java.util.Random =
        java.util.concurrent.ThreadLocalRandom.current()
}
