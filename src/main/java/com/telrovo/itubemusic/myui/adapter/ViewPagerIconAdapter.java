/*
 * Supplies an icon-tabbed pager whose page count and icons both come from SWITCH_ICONS. It creates
 * pages by position and keeps each in public static fields separate from those of
 * ViewPagerGridAdapter. Four tabs, at positions 0, 4, 5 and 6, switch in place to a detail page:
 * the listener removes the list fragment, stores the detail in the same field and calls
 * notifyDataSetChanged. getItemPosition then marks the old fragment as gone, and getItem returns
 * the stored detail. The constructor does not reset these fields, so a switched tab keeps its
 * detail fragment across adapter instances.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrovo.itubemusic.fragmentactivities.GenreOnlineDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubeDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubePlaylistDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.FreeAppFragment;
import com.telrovo.itubemusic.fragments.tabs.ArtistTubeFragmentTabTop;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabGenre;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabTop;
import com.telrovo.itubemusic.fragments.tabs.MusicOnlineFragmentTabTopAlbum;
import com.telrovo.itubemusic.fragments.tabs.PlaylistFragmentTab;
import com.telrovo.itubemusic.fragments.tabs.VideoTubeFragmentTabFavorites;
import com.telrovo.itubemusic.fragments.tabs.VideoTubeFragmentTabHistory;
import com.telrovo.itubemusic.fragments.tabs.VideoTubeFragmentTabTop;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.uicustomize.tabpager.PagerSlidingTab;

public class ViewPagerIconAdapter extends FragmentPagerAdapter implements PagerSlidingTab.IconTabProvider {

    /**
     * Its length sets getCount and its order maps positions to icons, so each entry pairs with a
     * case in getItem.
     */
    private final int[] SWITCH_ICONS = new int[]{};

    /**
     * Used by the switch listeners so the outgoing fragment is removed from the manager this pager
     * adds it to.
     */
    private final FragmentManager fragmentManager;

    public ViewPagerIconAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return SWITCH_ICONS.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position without a case yields null.
        ContentBaseFragment contentBaseFragment = null;
        switch (position) {
            case 0:
                // Created only while the field is null, so after a switch this returns the stored
                // detail fragment rather than a fresh list.
                if (playlistFragment == null)
                    playlistFragment = PlaylistFragmentTab.newInstance(2,
                            new PageFragmentListener() {
                                @Override
                                public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                                    // Remove before reassigning, because the transaction must
                                    // target the list fragment the field still holds. Once it is
                                    // removed, the pager cannot reattach it by tag when the slot
                                    // is rebuilt.
                                    fragmentManager.beginTransaction().remove(playlistFragment).commit();
                                    // Only the selected value is passed on here; the listener's
                                    // header and type are not used.
                                    playlistFragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2, valueLibSelected);
                                    playlistFragment.setShowingChild(true);
                                    // Leads the pager to call getItemPosition, which drops the old
                                    // list fragment so this position is instantiated again.
                                    ViewPagerIconAdapter.this.notifyDataSetChanged();
                                }
                            });
                contentBaseFragment = playlistFragment;
                break;
            case 1:
                // Non-switching tabs are recreated on each call and overwrite their static field.
                favoriteFragment = VideoTubeFragmentTabFavorites.newInstance(7);
                contentBaseFragment = favoriteFragment;
                break;
            case 2:
                topMusicOnlineFragment = MusicOnlineFragmentTabTop.newInstance(20);
                contentBaseFragment = topMusicOnlineFragment;
                break;

            case 3:
                trendMusicFragment = VideoTubeFragmentTabTop.newInstance(11);
                contentBaseFragment = trendMusicFragment;
                break;

            case 4:
                // Same switch pattern. The album detail gets type code 25, the tab's own code, and
                // only the selected value.
                if (topMusicAlbumFragment == null)
                    topMusicAlbumFragment = MusicOnlineFragmentTabTopAlbum.newInstance(25, new PageFragmentListener() {
                        @Override
                        public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                            fragmentManager.beginTransaction().remove(topMusicAlbumFragment).commit();
                            topMusicAlbumFragment = MusicDetailScreen.MusicDetailFragmentTab.newInstance(25, valueLibSelected);
                            topMusicAlbumFragment.setShowingChild(true);
                            ViewPagerIconAdapter.this.notifyDataSetChanged();
                        }
                    });
                contentBaseFragment = topMusicAlbumFragment;
                break;

            case 5:
                // Same switch pattern, with type code 15 for the artist detail.
                if (mostPopularArtistFragment == null)
                    mostPopularArtistFragment = ArtistTubeFragmentTabTop.newInstance(15, new PageFragmentListener() {
                        @Override
                        public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                            fragmentManager.beginTransaction().remove(mostPopularArtistFragment).commit();
                            mostPopularArtistFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(15, valueLibSelected);
                            mostPopularArtistFragment.setShowingChild(true);
                            ViewPagerIconAdapter.this.notifyDataSetChanged();
                        }
                    });
                contentBaseFragment = mostPopularArtistFragment;
                break;
            case 6:
                // Same switch pattern. The genre detail is created with type code 33 and the
                // selected value.
                if (genreMusicOnlineFragment == null)
                    genreMusicOnlineFragment = new MusicOnlineFragmentTabGenre(new PageFragmentListener() {
                        @Override
                        public void onSwitchToNextFragment(String valueLibSelected, String valueHeader, String type) {
                            fragmentManager.beginTransaction().remove(genreMusicOnlineFragment).commit();
                            genreMusicOnlineFragment = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33, valueLibSelected);
                            genreMusicOnlineFragment.setShowingChild(true);
                            ViewPagerIconAdapter.this.notifyDataSetChanged();
                        }
                    });
                contentBaseFragment = genreMusicOnlineFragment;
                break;
            case 7:
                // Recreated on each call, like the other non-switching tabs.
                historyFragment = VideoTubeFragmentTabHistory.newInstance(14);
                contentBaseFragment = historyFragment;
                break;

            case 8:
                moreAppFragment = new FreeAppFragment();
                contentBaseFragment = moreAppFragment;
                break;
        }
        return contentBaseFragment;
    }

    @Override
    public int getPageIconResId(int position) {
        // Throws for any position outside SWITCH_ICONS, so it must agree with getCount.
        return SWITCH_ICONS[position];
    }

    /**
     * These static fields are shared by every instance of this adapter and readable from other
     * classes. Each holds the latest fragment getItem produced for its tab.
     */
    public static ContentBaseFragment historyFragment;

    public static ContentBaseFragment favoriteFragment;

    public static ContentBaseFragment playlistFragment;

    public static ContentBaseFragment topMusicOnlineFragment;

    public static ContentBaseFragment mostPopularArtistFragment;

    public static ContentBaseFragment topMusicAlbumFragment;

    public static ContentBaseFragment genreMusicOnlineFragment;

    public static ContentBaseFragment moreAppFragment;

    public static ContentBaseFragment trendMusicFragment;

    /**
     * After notifyDataSetChanged, POSITION_NONE makes the pager destroy the page and instantiate
     * its position again, while POSITION_UNCHANGED keeps it in place.
     */
    @Override
    public int getItemPosition(Object object) {
        // a tab whose slot has been replaced by its detail fragment must be recreated
        if ((object instanceof ArtistTubeFragmentTabTop && mostPopularArtistFragment instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment) ||
                (object instanceof PlaylistFragmentTab && playlistFragment instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment) ||
                (object instanceof MusicOnlineFragmentTabTopAlbum && topMusicAlbumFragment instanceof MusicDetailScreen.MusicDetailFragmentTab) ||
                (object instanceof MusicOnlineFragmentTabGenre && genreMusicOnlineFragment instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs)
                ) {
            // The list fragment of a switched tab is dropped, because its field now names a detail
            // fragment.
            return POSITION_NONE;
        }
        if (object instanceof YoutubeDetailScreen.MusicYoutubeDetailFragment ||
                object instanceof YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment ||
                object instanceof MusicDetailScreen.MusicDetailFragmentTab ||
                object instanceof GenreOnlineDetailScreen.GenreOnlineFragmentSongs) {
            // Detail fragments are always dropped, so each notifyDataSetChanged rebuilds their
            // page from the same stored instance.
            return POSITION_NONE;
        }
        // Any other fragment keeps its position.
        return POSITION_UNCHANGED;
    }
}
