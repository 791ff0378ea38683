/*
 * Keeps two process-wide lists of route interceptors and hands each route to them in order.
 * navigate tries the prior list first, then the regular list, and stops at the first interceptor
 * that returns true; if none does, it returns false.
 */
package app.router

import android.app.Application
import android.content.Context

import interceptor.RouteInterceptor

import logging.Logger

import routing.RouteTable

object Router {
    //常规拦截
    private val interceptors = mutableListOf<RouteInterceptor>()
    //优先拦截
    private val priorInterceptors = mutableListOf<RouteInterceptor>()

    /**
     * Replaces the whole regular list; the prior list is untouched.
     */
    fun setInterceptors(vararg interceptors: RouteInterceptor){
        this.interceptors.clear()
        interceptors.toList().forEach {  this.interceptors.add(it) }
    }

    fun addInterceptors(vararg interceptors: RouteInterceptor){
        // Appends to the prior list, so these run after the ones already added.
        interceptors.toList().forEach { this.priorInterceptors.add(it) }
    }

    fun addInterceptorAt(position: Int,interceptor: RouteInterceptor){
        // Position must be between 0 and the list size, otherwise MutableList.add throws
        // IndexOutOfBoundsException.
        priorInterceptors.add(position,interceptor)
    }



    fun initialize(context: Context) {
        // The cast needs a context whose applicationContext is an Application.
        RouteTable.initialize(context.applicationContext as Application)
    }

    //导航方法，使用给定路由执行打开页面
    fun open(route: String, context: Context):Boolean {
        return navigate(route, context, null)
    }

    //导航方法，同时传递参数
    fun navigate(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.info("HogeRouter","-------navigation---------")
        //先进行优先级较高的前拦截
        run priorInterceptors@{
            priorInterceptors.forEach {
                if (it.intercept(route,context,params)){
                    // A non-local return: it leaves navigate itself, so later interceptors in
                    // either list never see the route.
                    return true
                }
            }
            return@priorInterceptors
        }
        Logger.info("HogeRouter","-------_navigation---------")
        run interceptors@{
            interceptors.forEach {
                if (it.intercept(route,context,params)){
                    return true
                }
            }
            return@interceptors
        }
        return false
    }
}
