/*
 * Shows short toasts through the application context, so no activity is needed. Both show
 * overloads end in showToast.
 */
package common

import android.widget.Toast
import androidx.annotation.StringRes
import com.zenbefen.android.lib_base.base.BaseApplication

object ToastUtil {
    fun showToast(message: String) {
        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun show(message: String) = showToast(message)

    fun show(@StringRes resId: Int) = showToast(BaseApplication.getContext().getString(resId))
}
