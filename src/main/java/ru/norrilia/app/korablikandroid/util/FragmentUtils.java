package ru.norrilia.app.korablikandroid.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /**
     * Puts the fragment into the container in place of what was there; a null fragment does
     * nothing.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // commit() runs the transaction later on the main thread and throws if the activity's
        // state is already saved.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
