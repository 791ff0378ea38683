package interfaces

import android.content.Context
import android.view.View

/** Builds a float's view in code; configure's block sets the view and what runs on detach. */
class ViewBuilder {
    class Scope {
        var view: ((Context) -> View)? = null
        var onDetach: (() -> Unit)? = null
    }

    private var scope: Scope? = null

    fun configure(block: Scope.() -> Unit) {
        scope = Scope().apply(block)
    }

    fun listener(): Scope? = scope
}
