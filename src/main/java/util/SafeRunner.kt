package util

import logging.Logger

/** Runs a block, logging instead of throwing what it throws. */
object SafeRunner {
    fun run(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Logger.error("SafeRunner", e.toString())
        }
    }
}
