package flutter

import com.idlefish.flutterboost.containers.FlutterBoostFragment

/**
 * A Flutter page as a routed fragment. Its arguments are the route's: the url, the page sign and
 * the custom parameters; a "url_param" argument, once set, takes their place.
 */
class FlutterRouteFragment : FlutterBoostFragment() {

    override fun getUrlParams(): Map<String, Any?> = arguments?.takeUnless { it.containsKey("url_param") }?.let { args ->
        val custom = args.keySet().filter { it != "url" && it != "hmas_page_sign" }.associateWith { args.get(it) }
        hashMapOf("hmas_page_sign" to args.getString("hmas_page_sign"), "hmas_page_custom_parameter" to HashMap(custom))
    } ?: super.getUrlParams()
}
