// Stand-in for libpag (PAG animation player, not served here): a view that keeps the composition
// it is given to play.
package org.libpag;

import android.content.Context;
import android.view.View;

public class PAGView extends View {
    private PAGComposition composition;

    public PAGView(Context context) {
        super(context);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGComposition getComposition() {
        return composition;
    }
}
