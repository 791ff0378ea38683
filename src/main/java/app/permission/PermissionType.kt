/*
 * Categories PermissionDialog uses to choose its tip strings.
 */
package app.permission

enum class PermissionType {
	unknown,
	location,
	storage,
	camera,
	audio,
	camera_audio,
	calendar,
	phone,
	short_cut,
	contacts,
	notification,
	activity_recognition
}
