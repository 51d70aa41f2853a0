/*
 * Resolves the numeric resource ids that the app's code passes directly, each through the same
 * kind of call that code makes, so a renumbered or retyped resource fails here. One test loads
 * strings, string arrays, colours, dimensions, animations and drawables from an AppTheme context.
 * It then inflates two popup menus through the private helper and checks each item id the handlers
 * need.
 */
package com.telrovo.itubemusic.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;

import com.telrovo.itubemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The numeric resource ids written in the code reach a resource of the kind their call expects.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void numericIdsResolveToTheResourceTheirCallExpects() {
        // Resources come from a context wrapped in the app's own theme, as the screens that use
        // these ids would see them.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Resources res = context.getResources();

        // strings, the formatted ones with the argument the code passes (MusicPlayerService, MusicOnlineFragmentTabTop)
        assertTrue(context.getString(2131165276, "Love in Neon").contains("Love in Neon"));
        assertTrue(context.getString(2131165450, "Japan").contains("Japan"));
        // Unformatted strings need only be non-empty.
        assertTrue(context.getString(2131165661).length() > 0);
        assertTrue(context.getString(2131165397).length() > 0);

        // the genre labels of the list navigation and their ids are parallel
        String[] genres = res.getStringArray(2131492868);
        assertTrue(genres.length > 0);
        // Equal lengths keep index i of the labels paired with index i of the ids; a shorter id
        // array would be indexed out of range.
        assertEquals(genres.length, res.getStringArray(2131492870).length);

        // a cached song's rank is drawn in another colour than an uncached one
        assertNotEquals(res.getColor(2131558586, null), res.getColor(2131558582, null));

        // the floating button shows once scrolled past the offset, which lies inside the image
        int imageHeight = res.getDimensionPixelSize(2131296475);
        int fabOffset = res.getDimensionPixelSize(2131296548);
        assertTrue(fabOffset > 0 && fabOffset < imageHeight);
        // The third dimension need only be positive.
        assertTrue(res.getDimensionPixelSize(2131296534) > 0);

        // loadAnimation throws Resources.NotFoundException for a missing or non-animation id, so
        // reaching the assertion already proves the id.
        assertNotNull(AnimationUtils.loadAnimation(context, 2130968603));
        assertNotNull(AnimationUtils.loadAnimation(context, 2130968604));

        // notification play / pause images and a tab icon
        for (int drawable : new int[] {2130837742, 2130837776, 2130837744, 2130837701}) {
            // The BitmapDrawable check rejects an id that resolves to a vector, shape or
            // state-list drawable.
            assertTrue(res.getDrawable(drawable, null) instanceof BitmapDrawable);
        }

        // the popup menus hold every item id their handlers switch on or look up
        Menu song = inflate(context, 2131689480);
        for (int id : new int[] {2131625947, 2131625951, 2131625953, 2131625971, 2131625972, 2131625973,
                2131625974, 2131625975, 2131625976, R.id.nav_save_now_list}) {
            // The id as message names the missing item.
            assertNotNull(Integer.toString(id), song.findItem(id));
        }
        // This item must exist in the song menu yet start hidden.
        assertTrue(!song.findItem(R.id.nav_save_now_list).isVisible());
        Menu artist = inflate(context, 2131689474);
        for (int id : new int[] {2131625947, 2131625950, 2131625951, 2131625952, 2131625953, 2131625954}) {
            assertNotNull(Integer.toString(id), artist.findItem(id));
        }
    }

    private static Menu inflate(Context context, int menu) {
        // PopupMenu supplies a MenuInflater and an empty Menu to fill; the anchor view is never
        // shown.
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.getMenuInflater().inflate(menu, popup.getMenu());
        return popup.getMenu();
    }
}
