package app.activityresult

import android.app.Activity
import android.content.Intent

/**
 * ActivityResult回调监听接口
 */
interface ActivityResultListener {
    /**
     * 处理ActivityResult回调
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent数据
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
