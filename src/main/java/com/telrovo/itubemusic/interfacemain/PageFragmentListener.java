/*
 * Listener asked to switch to another fragment, given info, title and description strings.
 */
package com.telrovo.itubemusic.interfacemain;

public interface PageFragmentListener {
    public void onSwitchToNextFragment(String infoFragment, String titleName, String descriptionFragment);
}
