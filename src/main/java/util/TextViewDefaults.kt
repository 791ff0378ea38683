package util

import android.widget.TextView

/** No font padding, so that a badge's height fits its text. */
fun TextView.applyDefaults() {
    includeFontPadding = false
}
