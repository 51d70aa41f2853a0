/*
 * Supplies the main icon-tabbed pager, one page per entry in ICONS, and keeps every page it
 * creates in a public static field that later calls and other classes share. Four tabs, at
 * positions 2, 3, 7 and 8, can switch in place to a detail page. Their listener removes the grid
 * fragment, stores the detail fragment in the same static field and calls notifyDataSetChanged.
 * getItemPosition then reports the old grid as gone, and getItem returns the stored detail because
 * the field is no longer null.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.fragmentactivities.GenreOnlineDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubeDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubePlaylistDetailScreen;
import com.telrovo.itubemusic.fragments.grid.GridArtistTubeFragmentTabTop;
import com.telrovo.itubemusic.fragments.grid.GridMusicOnlineFragmentTabGenre;
import com.telrovo.itubemusic.fragments.grid.GridMusicOnlineFragmentTabTop;
import com.telrovo.itubemusic.fragments.grid.GridMusicOnlineFragmentTabTopAlbum;
import com.telrovo.itubemusic.fragments.grid.GridPlaylistFragmentTab;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabFavorites;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabHistory;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabTop;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.FreeAppFragment;
import com.telrovo.itubemusic.fragments.tabs.SongFragmentTab;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.uicustomize.tabpager.PagerSlidingTab;

public class ViewPagerGridAdapter extends FragmentPagerAdapter implements PagerSlidingTab.IconTabProvider {

    // drawable resource ids of the tab icons
    private final int[] ICONS = {R.drawable.ic_tab_search, R.drawable.ic_tab_top_music, R.drawable.ic_tab_playlist, R.drawable.ic_tab_genre, R.drawable.ic_tab_library};

    /**
     * Kept so the switch listeners can remove the outgoing fragment through the same manager the
     * pager adds it to.
     */
    private final FragmentManager fragmentManager;

    public ViewPagerGridAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        // The switching tabs hold listeners bound to one adapter and manager, so a new adapter
        // builds them again.
        playlistFragment = null;
        genreMusicOnlineFragment = null;
        topMusicAlbumFragment = null;
        mostPopularArtistFragment = null;
    }

    @Override
    public int getCount() {
        // The page count is the length of ICONS, so a new tab needs both an icon there and a
        // matching case in getItem.
        return ICONS.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position without a case returns null.
        ContentBaseFragment contentBaseFragment = null;
        switch (position) {
            case 0:
                // Tabs without a switch are built fresh on every call, and each new instance
                // replaces the one held in its static field.
                searchFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(3);
                contentBaseFragment = searchFragment;
                break;
            case 1:
                topMusicOnlineFragment = GridMusicOnlineFragmentTabTop.newInstance(20);
                contentBaseFragment = topMusicOnlineFragment;
                break;
            case 2:
                // Built only while the field is null. Once it holds a detail fragment, later calls
                // return that detail instead of a new grid.
                if (playlistFragment == null)
                    playlistFragment = GridPlaylistFragmentTab.newInstance(2,
                            new PageFragmentListener() {
                                @Override
                                public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                                    // Removal must run before the field is reassigned, because the
                                    // transaction has to target the grid fragment still stored
                                    // there. Removing it also stops the pager from finding and
                                    // reattaching it under its slot's tag.
                                    fragmentManager.beginTransaction().remove(playlistFragment).commit();
                                    // The detail receives the value and header selected in the
                                    // grid, plus the same type code 2 the tab was built with.
                                    playlistFragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2, valueLibSelected, valueHeader, type);
                                    playlistFragment.setShowingChild(true);
                                    // Makes the pager call getItemPosition, which drops the old
                                    // grid fragment so the slot is instantiated again.
                                    ViewPagerGridAdapter.this.notifyDataSetChanged();
                                }
                            });
                contentBaseFragment = playlistFragment;
                break;
            case 3:
                // Same in-place switch as the playlist tab. The genre detail gets type code 33
                // with the selected value and header, and the listener's type argument is ignored.
                if (genreMusicOnlineFragment == null)
                    genreMusicOnlineFragment = new GridMusicOnlineFragmentTabGenre(
                            new PageFragmentListener() {
                                @Override
                                public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                                    fragmentManager.beginTransaction().remove(genreMusicOnlineFragment).commit();
                                    genreMusicOnlineFragment = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33, valueLibSelected, valueHeader);
                                    genreMusicOnlineFragment.setShowingChild(true);
                                    ViewPagerGridAdapter.this.notifyDataSetChanged();
                                }
                            });
                contentBaseFragment = genreMusicOnlineFragment;
                break;
            case 4:
                libraryFragment = SongFragmentTab.newInstance(0);
                contentBaseFragment = libraryFragment;
                break;
            case 5:
                moreAppFragment = new FreeAppFragment();
                contentBaseFragment = moreAppFragment;
                break;
            case 6:
                trendMusicFragment = GridVideoTubeFragmentTabTop.newInstance(11);
                contentBaseFragment = trendMusicFragment;
                break;
            case 7:
                // Same switch pattern. The album detail reuses type code 25 and ignores the
                // listener's type argument.
                if (topMusicAlbumFragment == null)
                    topMusicAlbumFragment = GridMusicOnlineFragmentTabTopAlbum.newInstance(25,
                            new PageFragmentListener() {
                                @Override
                                public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                                    fragmentManager.beginTransaction().remove(topMusicAlbumFragment).commit();
                                    topMusicAlbumFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(25, valueLibSelected, valueHeader);
                                    topMusicAlbumFragment.setShowingChild(true);
                                    ViewPagerGridAdapter.this.notifyDataSetChanged();
                                }
                            });
                contentBaseFragment = topMusicAlbumFragment;
                break;
            case 8:
                // Same switch pattern. The artist detail reuses type code 15.
                if (mostPopularArtistFragment == null)
                    mostPopularArtistFragment = GridArtistTubeFragmentTabTop.newInstance(15,
                            new PageFragmentListener() {
                                @Override
                                public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                                    fragmentManager.beginTransaction().remove(mostPopularArtistFragment).commit();
                                    mostPopularArtistFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(15, valueLibSelected, valueHeader);
                                    mostPopularArtistFragment.setShowingChild(true);
                                    ViewPagerGridAdapter.this.notifyDataSetChanged();
                                }
                            });
                contentBaseFragment = mostPopularArtistFragment;
                break;
            case 9:
                historyFragment = GridVideoTubeFragmentTabHistory.newInstance(14);
                contentBaseFragment = historyFragment;
                break;
            case 10:
                favoriteFragment = GridVideoTubeFragmentTabFavorites.newInstance(7);
                contentBaseFragment = favoriteFragment;
                break;
        }
        return contentBaseFragment;
    }

    @Override
    public int getPageIconResId(int position) {
        // Throws for a position outside ICONS, so it must stay in step with getCount.
        return ICONS[position];
    }

    /**
     * These public static fields outlive any one adapter and are shared by every instance.
     * Creating a new adapter resets the four switching tabs to null, and the latest getItem call
     * decides which fragment each field holds.
     */
    public static ContentBaseFragment historyFragment;

    public static ContentBaseFragment favoriteFragment;

    public static ContentBaseFragment playlistFragment;

    public static ContentBaseFragment searchFragment;

    public static ContentBaseFragment topMusicOnlineFragment;

    public static ContentBaseFragment mostPopularArtistFragment;

    public static ContentBaseFragment topMusicAlbumFragment;

    public static ContentBaseFragment genreMusicOnlineFragment;

    public static ContentBaseFragment libraryFragment;

    public static ContentBaseFragment moreAppFragment;

    public static ContentBaseFragment trendMusicFragment;

    /**
     * Consulted for each live fragment after notifyDataSetChanged. POSITION_NONE makes the pager
     * destroy that page and instantiate its slot again, while POSITION_UNCHANGED keeps it where it
     * is.
     */
    @Override
    public int getItemPosition(Object object) {
        // a tab whose slot has been replaced by its detail fragment must be recreated
        if ((object instanceof GridArtistTubeFragmentTabTop && mostPopularArtistFragment instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment) ||
                (object instanceof GridPlaylistFragmentTab && playlistFragment instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment) ||
                (object instanceof GridMusicOnlineFragmentTabTopAlbum && topMusicAlbumFragment instanceof MusicDetailScreen.MusicDetailFragmentTab) ||
                (object instanceof GridMusicOnlineFragmentTabGenre && genreMusicOnlineFragment instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
                ) {
            // Drops the grid of a switched tab, whose field now names a detail fragment.
            return POSITION_NONE;
        }
        // Detail fragments are always reported as gone, so each notifyDataSetChanged has the pager
        // destroy and re-instantiate their page. For a switching tab, getItem yields the same
        // stored detail instance.
        if (object instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment ||
                object instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment ||
                object instanceof MusicDetailScreen.MusicDetailFragmentTab ||
                object instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs) {
            return POSITION_NONE;
        }
        // Every other fragment, including a grid whose field still holds that grid, stays in
        // place.
        return POSITION_UNCHANGED;
    }
}
