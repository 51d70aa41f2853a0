/*
 * Supplies the four pages of a tabbed pager. Each position builds a new tab fragment, and the
 * titles array gives both the tab labels and the page count. Positions 0 to 3 in getItem must
 * therefore stay aligned with the entries of titles.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabGenre;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabHistory;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabTop;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabTopAlbum;

public class ViewPagerMusicOnlineAdapter extends FragmentPagerAdapter{
    /**
     * The order must match the cases in getItem, and getCount reports the length of this array, so
     * a title added without a matching case would produce a null page.
     */
    private String titles[] = new String[]{"History", "Genres", "Songs", "Albums"};
    private String titles2[] = new String[]{"History", "Genres"};

    public ViewPagerMusicOnlineAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ContentBaseFragment fragment = null;
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment yet for
        // the position, so each fragment is built once and then reused. Any position outside 0 to
        // 3 leaves fragment null.
        switch (position){
            case 0:
                MusicOnlineFragmentTabHistory historyFragment = MusicOnlineFragmentTabHistory.newInstance(23);
                fragment = historyFragment;
                break;
            case 1:
                MusicOnlineFragmentTabGenre genreFragment = new MusicOnlineFragmentTabGenre();
                fragment = genreFragment;
                break;
            case 2:
                MusicOnlineFragmentTabTop songFragment = MusicOnlineFragmentTabTop.newInstance(20);
                fragment = songFragment;
                break;
            case 3:
                MusicOnlineFragmentTabTopAlbum albumFragment = MusicOnlineFragmentTabTopAlbum.newInstance(25);
                fragment = albumFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
