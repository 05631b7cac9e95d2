// Stand-in for androidx.fragment:fragment's FragmentActivity: built on the framework's
// android.app.Activity, whose own fragment manager hosts the fragments. Back pops that manager's
// back stack first, as androidx's back dispatcher does.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
