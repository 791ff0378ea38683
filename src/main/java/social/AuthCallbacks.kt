package social

/** Told when a platform's authorisation comes back to the app. */
object AuthCallbacks {
    var weiboAuth: (Boolean) -> Unit = {}
}
