package com.zenbefen.android.mod_flutter.activity

import com.idlefish.flutterboost.containers.FlutterBoostActivity

/** Shows a Flutter page over the current screen (a transparent theme in the manifest). */
class HogeFlutterTransparentActivity : FlutterBoostActivity()
