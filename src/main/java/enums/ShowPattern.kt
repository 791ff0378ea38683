package enums

/** Where a float window shows: in the current activity's content, or in a dialog over it. */
enum class ShowPattern { CURRENT_ACTIVITY, DIALOG }
