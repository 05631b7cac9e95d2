// Stand-in for androidx.core's ViewCompat: the framework's View calls under the androidx names.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setZ(View view, float z) {
        view.setZ(z);
    }
}
