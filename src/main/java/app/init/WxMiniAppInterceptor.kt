/*
 * Catches two route forms that open a WeChat mini program and, instead of navigating, sends a
 * "WeChat" message through the host bridge with the mini program's user name, decoded page path
 * and type 0. Returning true tells the router the route is handled; any other route returns false.
 */
package app.init

import android.content.Context
import android.net.Uri

import bridge.HostBridge

import interceptor.RouteInterceptor

import route.PageRouter

import logging.Logger

class WxMiniAppInterceptor : RouteInterceptor {
    private val tag = "WXMiniAppRouterInterceptor"
    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.info(tag, "----intercept------$route")
        //我们自己双斜线形式上报
        if (route.startsWith("weapp://")) {
            val split = route.replace("weapp://","").split("/", limit = 2)
            val page = if (split.size == 1) "" else split[1]
            val userName = split[0]
            var rawPath = ""
            try {
                // If decoding throws, the path stays empty and the report is still sent.
                rawPath = Uri.decode(page)
            }catch (e:Exception){
                //ignore
            }
            reportWeChat(userName,rawPath,0)
            return true
        }
        if (route.startsWith("goWXMini/goWXMini")){
            Logger.info(tag, "----intercept------$route")
            val parseRoute = PageRouter.parseQuery(route)
            // Values in params win over the route's query; the user name may remain null.
            val userName = params?.get("userName")?.toString()?: parseRoute["userName"]?.toString()
            val rawPath = params?.get("path")?.toString() ?: parseRoute["path"]?.toString() ?: ""
            val decodePath = Uri.decode(rawPath)
            reportWeChat(userName,decodePath,0)
            return true
        }


        return false
    }
    //上报
    private fun reportWeChat(userName: String?, rawPath: String?,miniProgramType:Int ) {
        val params = mutableMapOf<String, String?>()
        params["wxUserName"]=userName
        params["wxPage"]=rawPath
        // Every value is sent as a string, so the numeric type becomes "0".
        params["miniProgramType"]= miniProgramType.toString()
        HostBridge.send("WeChat",params)
    }
}
