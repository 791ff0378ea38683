/*
 * Copies launch extras into a VideoCaptureActivity's routed fields. Each current field value is
 * passed as the default, so missing keys leave the sentinels untouched for the activity's resolve
 * methods.
 */
package com.zenbefen.android.mod_videocapture.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 VideoCaptureActivity 注入路由参数
 */
class `VideoCaptureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any target other than VideoCaptureActivity throws ClassCastException here.
        val substitute = target as VideoCaptureActivity
        substitute.id = substitute.intent.getIntExtra("id", substitute.id)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        val bundle = substitute.intent.extras
        // A missing extras bundle, or a null title value, keeps the existing title.
        substitute.title = bundle?.getString("title", substitute.title) ?: substitute.title
    }
}
