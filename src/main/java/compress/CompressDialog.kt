package compress

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.util.hide
import app.util.show

/** A progress dialog: its title tells the progress; an indeterminate bar shows while the rest is waited for. */
class CompressDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(48, 48, 48, 24)
    }
    private val bar = ProgressBar(context).apply { isIndeterminate = true }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 24)
            addView(titleView)
            addView(bar)
        })
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    fun setIndeterminate() = bar.show()

    /** Back to the title alone, dismissible. */
    fun reset() {
        bar.hide()
        setDismissible(true)
    }
}
