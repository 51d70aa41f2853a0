/*
 * Builds the two pages of an online artist screen, Songs then Albums, and hands each tab the
 * artist id plus a type code derived from the code given to the constructor. The titles array
 * fixes both the page count and the tab labels, so getCount, getPageTitle and getItem must keep
 * its order.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.tabs.ArtistOnlineFragmentTabAlbums;
import com.telrovo.itubemusic.fragments.tabs.ArtistOnlineFragmentTabSongs;

public class ViewPagerArtistOnlineAdapter extends FragmentPagerAdapter {

    private String valueLibSelected = "";
    private int typeLibSelected = 35;
    private String[] titles = new String[]{"Songs", "Albums"};
    public ViewPagerArtistOnlineAdapter(FragmentManager fm, String idArtistOnline,int typeLibSelected) {
        super(fm);
        this.valueLibSelected = idArtistOnline;
        this.typeLibSelected = typeLibSelected;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 exist; any other index throws from the array lookup.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        ContentBaseFragment contentBaseFragment = null;
        switch (position) {
            case 0:
                int typeLibTemp = 35;
                // Only 31, 33 and 37 pass through to the songs tab; any other code, including 35,
                // yields 35.
                if (typeLibSelected == 31) {
                    typeLibTemp = 31;
                } else if (typeLibSelected == 33) {
                    typeLibTemp = 33;
                } else if (typeLibSelected == 37) {
                    typeLibTemp = 37;
                }
                contentBaseFragment = ArtistOnlineFragmentTabSongs.newInstance(typeLibTemp, valueLibSelected);
                break;
            case 1:
                // Albums take the next number up: 31 gives 32, 33 gives 34, 37 gives 38, and
                // anything else gives 36. For example, a constructor code of 33 gives Songs 33 and
                // Albums 34.
                int typeLibArtistTemp = 36;
                if (typeLibSelected == 31)
                    typeLibArtistTemp = 32;
                if (typeLibSelected == 33)
                    typeLibArtistTemp = 34;
                if (typeLibSelected == 37)
                    typeLibArtistTemp = 38;
                ArtistOnlineFragmentTabAlbums topArtistAlbumOnlineFragment = ArtistOnlineFragmentTabAlbums.newInstance(typeLibArtistTemp, valueLibSelected);
                contentBaseFragment = topArtistAlbumOnlineFragment;
                break;
        }
        // A position other than 0 or 1 leaves this null.
        return contentBaseFragment;
    }
}
