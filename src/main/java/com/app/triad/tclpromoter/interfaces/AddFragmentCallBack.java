package com.app.triad.tclpromoter.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity (MainActivity) so fragments can open the next screen.
 */
public interface AddFragmentCallBack {

    /**
     * Replaces the fragment in the host's container with the given one, optionally adding the
     * transaction to the back stack under bsName; tag names the fragment.
     */
    void replaceFragment(Fragment fragment, boolean addToBackStack, String bsName, String tag);
}
