// Stand-in for androidx.fragment:fragment's FragmentManager: a view of the framework's
// android.app.FragmentManager under the androidx member names.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = manager.findFragmentById(id);
        // Framework fragments that are not this stub's Fragment give null here, and getFragments
        // leaves them out, even though the framework manager holds them.
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof Fragment) fragments.add((Fragment) fragment);
        }
        return fragments;
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return manager.popBackStackImmediate();
    }
}
