/*
 * Supplies the permission arrays the app requests, chosen by API level, along with a grant check,
 * a notification check and a jump to system settings. PermissionDialog compares request arrays
 * against these lists element by element, so the content and order of each array decide which tip
 * a request gets.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenbefen.android.lib_base.base.BaseApplication

object Permissions {
	fun isGranted(c: Context, permissions: Array<String>): Boolean {
		// Before API 23 (M), permissions are granted at install, so every check passes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
		// Every entry must be granted, and an empty array returns true.
		permissions.forEach {
			if (ContextCompat.checkSelfPermission(c, it) != PackageManager.PERMISSION_GRANTED) return false
		}
		return true
	}

	fun locationPermissions(): Array<String> = arrayOf(
		Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.ACCESS_FINE_LOCATION
	)

	fun readPhoneStatePermissions(): Array<String> = arrayOf(
		Manifest.permission.READ_PHONE_STATE
	)

	fun writeStoragePermissions(): Array<String> = arrayOf(
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	)

	fun cameraPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)
	fun callPhonePermissions(): Array<String> = arrayOf(Manifest.permission.CALL_PHONE)
	fun calendarPermissions(): Array<String> = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
	fun activityRecognitionPermissions(): Array<String> = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)

	/**
	 * From API 30 (R) this is RECORD_AUDIO alone; below that, WRITE_EXTERNAL_STORAGE is added.
	 */
	fun audioPermissions(): Array<String> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(Manifest.permission.RECORD_AUDIO)
		else arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

	fun cameraAudioPermissions(): Array<String> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
		)
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE
		)
		else arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		)

	/**
	 * The storage entry drops out from API 33 (TIRAMISU), leaving only CAMERA, the same array
	 * cameraPermissions returns.
	 */
	fun cameraStoragePermissions(): Array<String> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
			Manifest.permission.CAMERA
		)
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE
		)
		else arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		)
	/**
	 * API 33 and later ask for READ_MEDIA_IMAGES, API 30 to 32 for READ_EXTERNAL_STORAGE, and
	 * older versions for WRITE_EXTERNAL_STORAGE. videoPermissions follows the same steps with
	 * READ_MEDIA_VIDEO.
	 */
	fun storagePermissions(): Array<String> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
		else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

	fun videoPermissions(): Array<String> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
		else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

	fun areNotificationsEnabled(): Boolean {
		// Uses the application context from BaseApplication, so no Activity is needed.
		return NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled()
	}

	fun openAppSettings(activity: Activity) {
		// From API 26 (O) this opens the app's notification settings page. Earlier versions open
		// the general app details page, identified by a package: URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
				Settings.EXTRA_APP_PACKAGE,
				activity.packageName
			)
			activity.startActivity(intent)
		} else {
			val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
			intent.data = Uri.fromParts("package", activity.packageName, null)
			activity.startActivity(intent)
		}
	}


}
