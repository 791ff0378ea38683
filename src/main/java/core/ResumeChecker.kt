package core

import lifecycle.ActivityTracker
import logging.Logger

/** Checks, when the home resumes, which screen the app has come back to. */
object ResumeChecker {
    fun check() = Logger.debug("ResumeChecker", "resumed: ${ActivityTracker.current()?.javaClass?.simpleName}")
}
