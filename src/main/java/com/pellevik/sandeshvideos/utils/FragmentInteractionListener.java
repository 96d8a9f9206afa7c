/*
 * Callback through which a fragment reports an interaction by a string tag.
 */
package com.pellevik.sandeshvideos.utils;

public interface FragmentInteractionListener {
    void onFragmentInteraction(String tag);
}
