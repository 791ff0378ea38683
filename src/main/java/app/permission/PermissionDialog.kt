/*
 * Explains why runtime permissions are needed before they are requested. requestPermissions maps
 * the exact permission array to a PermissionType and picks a tip string for it. The request then
 * passes through showApplyTip and showApplyDialog to showDialog, which runs showPolicyDialog on
 * the activity's UI thread. The single dialog field is shared state: while it is showing, new
 * requests are dropped, and both buttons dismiss whatever it holds. noPermissionTip reuses the
 * same mapping for the message shown after a refusal.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenbefen.android.lib_base.R
import util.ColorUtil

object PermissionDialog {
	/**
	 * Holds the most recently built dialog. The click handlers dismiss through it, and showDialog
	 * reads it to refuse a second dialog.
	 */
	private var dialog: AlertDialog? = null
	/**
	 * Shared by every dialog this object shows. onDialogKey clears it and nothing here sets it
	 * back to true, so only the first back release while this object lives is swallowed.
	 */
	private var ignoreNextBack = true

	private fun showPolicyDialog(
		context: Context,
		ratio: Float,
		btnAgree: String,
		btnCancel: String,
		title: String,
		content: String,
		callback: PermissionCallback?
	) {
		val view = LayoutInflater.from(context)
			.inflate(
				R.layout.dialog_privacy_base_policy, null, false
			)

		dialog = AlertDialog.Builder(context, R.style.privacy_dialog_style)
			.setView(view)
			.create()
		// Outside taps cannot close the dialog, so only the two buttons or a back release end it.
		dialog?.setCanceledOnTouchOutside(false)
		dialog?.setOnKeyListener { dialog, keyCode, event -> onDialogKey(callback, dialog, keyCode, event) }
		dialog?.show()
		val window = dialog?.window
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent)
			val params = window.attributes
			val display = context.resources.displayMetrics
			val isLandscape =
				context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
			// Height is ratio tenths and width is eight tenths of a screen dimension, with integer
			// division done first. In portrait at 1080x2400 with ratio 3 this gives 2400/10*3 =
			// 720 high and 1080/10*8 = 864 wide. In landscape the source dimensions swap: height
			// comes from widthPixels and width from heightPixels.
			if (isLandscape) {
				params.height = ((display.widthPixels / 10 * ratio).toInt())
				params.width = display.heightPixels / 10 * 8
			} else {
				params.height = ((display.heightPixels / 10 * ratio).toInt())
				params.width = display.widthPixels / 10 * 8
			}
			window.attributes = params
		}
		val titleView = view.findViewById<TextView>(R.id.privacy_title)
		val contentView = view.findViewById<TextView>(R.id.privacy_content)
		val cancelView = view.findViewById<TextView>(R.id.privacy_txt_cancel)
		val commitView = view.findViewById<TextView>(R.id.privacy_txt_commit)

		// An empty btnAgree keeps the label from the layout, while an empty btnCancel falls back
		// to the hmas_cancel string.
		if (!TextUtils.isEmpty(btnAgree)) {
			commitView.text = btnAgree
		}
		if (!TextUtils.isEmpty(btnCancel)) {
			cancelView.text = btnCancel
		} else {
			cancelView.text = ColorUtil.getString(R.string.hmas_cancel)
		}
		titleView.text = title
		contentView.text = content
		contentView.movementMethod = LinkMovementMethod.getInstance()
		// Both handlers report to the callback first and then dismiss the stored dialog.
		commitView.setOnClickListener { view -> onAgreeClick(callback, view) }
		cancelView.setOnClickListener { view -> onCancelClick(callback, view) }
	}

	private fun onDialogKey(
		callback: PermissionCallback?,
		dialog: DialogInterface,
		keyCode: Int,
		event: KeyEvent
	): Boolean {
		// The first back release only clears the flag and is consumed, so the dialog stays up for
		// an answer. Later releases report cancel and dismiss.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
			if (ignoreNextBack) {
				ignoreNextBack = false
				return true
			} else {
				callback?.onCancel()
				dialog.dismiss()
			}
		}
		// Returning false leaves any other key to the dialog's default handling.
		return false
	}

	private fun onAgreeClick(callback: PermissionCallback?, view: View?) {
		callback?.onProceed()
		dialog?.dismiss()
	}

	private fun onCancelClick(callback: PermissionCallback?, view: View?) {
		callback?.onCancel()
		dialog?.dismiss()
	}

	fun requestPermissions(
		context: Context,
		permissions: Array<String>,
		permissionCallback: PermissionCallback?
	) {
		val permissionType = permissionTypeOf(permissions)
		val tip = when (permissionType) {
			PermissionType.location -> context.getString(R.string.hmas_apply_location_permissions_tip)
			PermissionType.storage -> context.getString(R.string.hmas_apply_storage_permissions_tip)
			PermissionType.camera -> context.getString(R.string.hmas_apply_camera_permissions_tip)
			PermissionType.audio -> context.getString(R.string.hmas_apply_audio_permissions_tip)
			PermissionType.camera_audio -> context.getString(R.string.hmas_apply_camera_audio_permissions_tip)
			PermissionType.calendar -> context.getString(R.string.hmas_apply_calendar_permissions_tip)
			PermissionType.phone -> context.getString(R.string.hmas_apply_phone_state_permissions_tip)
			PermissionType.short_cut -> context.getString(R.string.hmas_apply_shortcut_permissions_tip)
			PermissionType.contacts -> context.getString(R.string.hmas_apply_address_permissions_tip)
			PermissionType.activity_recognition -> context.getString(R.string.hmas_apply_activity_recognition_permissions_tip)
			else -> {
				if (permissionCallback != null) {
					permissionCallback.onProceed()
					return
				}
				""
			}
		}
		showApplyTip(
			context,
			tip,
			3f,
			permissionType.toString(),
			permissionCallback
		)
	}

	/**
	 * Matching is exact and order-sensitive through contentEquals, and the first matching branch
	 * wins. So [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] is unknown, and only calendar
	 * accepts both orders. Lists from Permissions change with the API level: [CAMERA,
	 * RECORD_AUDIO] is camera_audio on API 33 and later, but on API 30 to 32 that list also holds
	 * READ_EXTERNAL_STORAGE, so the same array is unknown there.
	 */
	private fun permissionTypeOf(permissions: Array<String>): PermissionType {
		var permissionType = PermissionType.unknown
		if (permissions.contentEquals(Permissions.locationPermissions()) || permissions.contentEquals(
				arrayOf(
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION
				)
			)
		) {
			permissionType = PermissionType.location
		} else if (permissions.contentEquals(Permissions.writeStoragePermissions()) || permissions.contentEquals(
				arrayOf(
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				)
			)
		) {
			permissionType = PermissionType.storage
		} else if (permissions.contentEquals(Permissions.storagePermissions())) {
			// On API 33 and later this list is [READ_MEDIA_IMAGES], and the video list below is
			// [READ_MEDIA_VIDEO]; both map to storage.
			permissionType = PermissionType.storage
		} else if (permissions.contentEquals(Permissions.videoPermissions())) {
			permissionType = PermissionType.storage
		} else if (permissions.contentEquals(Permissions.cameraStoragePermissions()) || permissions.contentEquals(
				arrayOf(
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				)
			)
		) {
			// From API 33 cameraStoragePermissions is just [CAMERA], so a lone CAMERA request is
			// matched here, before the plain CAMERA check below.
			permissionType = PermissionType.camera
		} else if (permissions.contentEquals(
				arrayOf(
					Manifest.permission.CAMERA
				)
			)
		) {
			permissionType = PermissionType.camera
		} else if (permissions.contentEquals(Permissions.audioPermissions())) {
			permissionType = PermissionType.audio
		} else if (permissions.contentEquals(Permissions.cameraAudioPermissions())) {
			permissionType = PermissionType.camera_audio
		} else if (permissions.contentEquals(
				arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
			) || permissions.contentEquals(
				arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
			)
		) {
			permissionType = PermissionType.calendar
		} else if (permissions.contentEquals(arrayOf(Manifest.permission.READ_PHONE_STATE)) || permissions.contentEquals(
				Permissions.callPhonePermissions()
			)
		) {
			permissionType = PermissionType.phone
		} else if (permissions.contentEquals(
				arrayOf(
					Manifest.permission.INSTALL_SHORTCUT,
					Manifest.permission.UNINSTALL_SHORTCUT
				)
			)
		) {
			permissionType = PermissionType.short_cut
		} else if (permissions.contentEquals(
				arrayOf(Manifest.permission.READ_CONTACTS)
			)
		) {
			permissionType = PermissionType.contacts
		} else if (permissions.contentEquals(
				arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
			)
		) {
			permissionType = PermissionType.activity_recognition
		}
		return permissionType
	}

	/**
	 * phone, short_cut and contacts give an empty string. camera_audio, activity_recognition and
	 * unknown share the generic check tip.
	 */
	fun noPermissionTip(context: Context, permissions: Array<String>): String {
		val permissionType = permissionTypeOf(permissions)
		return when (permissionType) {
			PermissionType.location -> context.resources.getString(R.string.hmas_no_permission_location_tip)
			PermissionType.storage -> context.resources.getString(R.string.hmas_no_permission_storage_tip)
			PermissionType.camera -> context.resources.getString(R.string.hmas_no_permission_camera_tip)
			PermissionType.audio -> context.resources.getString(R.string.hmas_no_permission_audio_tip)
			PermissionType.calendar -> context.resources.getString(R.string.hmas_no_permission_calendar_tip)
			PermissionType.phone -> ""
			PermissionType.short_cut -> ""
			PermissionType.contacts -> ""
			else -> context.resources.getString(R.string.hmas_no_permission_check_tip)
		}
	}

	private fun showApplyTip(
		context: Context,
		content: String,
		ratio: Float,
		permissionType: String,
		callback: PermissionCallback?
	) {
		showApplyDialog(
			context,
			context.getString(R.string.hmas_permission_apply),
			content,
			ratio,
			permissionType,
			callback
		)
	}

	private fun showApplyDialog(
		context: Context,
		title: String,
		content: String,
		ratio: Float,
		permissionType: String,
		callback: PermissionCallback?
	) {
		showDialog(
			context,
			title,
			content,
			ColorUtil.getString(R.string.hmas_agree),
			ColorUtil.getString(R.string.hmas_cancel),
			ratio,
			permissionType,
			callback
		)
	}


	/**
	 * 隐私政策弹框
	 *
	 * @param context      上下文
	 * @param title         标题
	 * @param content       内容
	 * @param btnAgree     同意
	 * @param btnCancel    取消
	 * @param ratio         高度占比1-10
	 * @param permissionType 哪种权限
	 */
	private fun showDialog(
		context: Context,
		title: String,
		content: String,
		btnAgree: String,
		btnCancel: String,
		ratio: Float,
		permissionType: String,
		callback: PermissionCallback?
	) {

		// A request made while a dialog is up is dropped, and its callback is never called.
		if (dialog?.isShowing == true) return

		// A non-Activity context makes the cast throw and yields null, so no dialog appears and
		// neither callback runs.
		val activity = try {
			(context as Activity)
		} catch (e: Exception) {
			null
		}

		activity?.runOnUiThread { showPolicyDialog(context, ratio, btnAgree, btnCancel, title, content, callback) } ?: return
	}

	/**
	 * onProceed follows the agree button or a type that needs no explanation. onCancel follows the
	 * cancel button or a back release after the first.
	 */
	interface PermissionCallback {
		fun onProceed()
		fun onCancel()
	}
}
