/* Plain stand-in for a RecyclerView item animator library built from an Interpolator (served only for androidx). */
package jp.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.animation.Interpolator;

public class b_2 extends DefaultItemAnimator {
    public b_2(Interpolator interpolator) {
    }
}
