/*
 * Runs the whole permission flow from the current activity. If the permissions are already
 * granted, onSuccess is called at once. Otherwise PermissionDialog explains the request, and only
 * its agree path starts the system request through PermissionUtils.
 */
package app.permission

import com.blankj.utilcode.util.PermissionUtils
import lifecycle.ActivityTracker
import common.ToastUtil

fun requestPermissions(
	permissions: Array<String>,
	onSuccess: () -> Unit = {},
	onDenied: (List<String>) -> Unit = { _ -> },
	onDeniedForever: (List<String>) -> Unit = { _ -> },
	onFinally: (() -> Unit)? = null,
	onCancel: (() -> Unit)? = null
) {
	// With no current activity nothing runs and no callback fires.
	val ctx = ActivityTracker.current() ?: return
	if (Permissions.isGranted(ctx, permissions)) {
		onSuccess()
	} else {
		PermissionDialog.requestPermissions(ctx, permissions, object : PermissionDialog.PermissionCallback {
			override fun onProceed() {
				PermissionUtils.permission(*permissions).callback { allGranted, granted, deniedForever, denied ->
					when {
						allGranted -> onSuccess()
						// A permanent denial shows the tip toast and opens app settings, calling
						// onFinally before onDeniedForever. A plain denial calls onDenied first,
						// and a full grant skips onFinally.
						deniedForever.isNotEmpty() -> {
							ToastUtil.show(PermissionDialog.noPermissionTip(ctx, permissions))
							PermissionUtils.launchAppDetailsSettings()
							onFinally?.invoke()
							onDeniedForever(deniedForever)
						}

						else -> {
							onDenied(denied)
							onFinally?.invoke()
						}
					}
				}
					.request()
			}

			override fun onCancel() {
				onCancel?.invoke()
				if (onCancel == null) {
					ToastUtil.show(PermissionDialog.noPermissionTip(ctx, permissions))
				}
			}
		})
	}
}
