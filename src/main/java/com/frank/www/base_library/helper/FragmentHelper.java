package com.frank.www.base_library.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows, hides and switches child fragments inside one container.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /** Puts the fragment into the container in place of whatever is there. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment to the container on first use, then shows it. */
    public static void show(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
    }

    public static void hide(FragmentManager manager, Fragment fragment) {
        if (manager == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at index and hides the others of the list. An index outside the list
     * changes nothing.
     */
    public static void switchFragment(FragmentManager manager, List<? extends Fragment> fragments, int index, int containerId) {
        if (manager == null || fragments == null || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
