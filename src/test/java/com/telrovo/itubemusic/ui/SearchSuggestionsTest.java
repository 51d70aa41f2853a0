/*
 * Checks under Robolectric that saved search queries feed the suggestions: after four saves, one
 * of them a repeat, a lookup by "adele" must leave BaseActivity's suggestions adapter holding only
 * the two matching queries.
 */
package com.telrovo.itubemusic.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.myui.adapter.SuggestionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Typing in the search box suggests the earlier searches that match.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

    @Test
    public void suggestionsShowMatchingHistoryKeys() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.processInsertSearchQuery("adele skyfall");
        activity.processInsertSearchQuery("queen");
        activity.processInsertSearchQuery("adele hello");
        // Saving "adele skyfall" a second time is what makes the count of 2 meaningful, because a
        // repeated query must not show twice.
        activity.processInsertSearchQuery("adele skyfall");

        activity.getKeySearchByQuery("adele");
        // The adapter is read by field name, so renaming mSuggestionsAdapter in BaseActivity
        // breaks this test only when it runs, not when it compiles.
        SuggestionsAdapter adapter = ReflectionHelpers.getField(activity, "mSuggestionsAdapter");

        // Each matching key once, in alphabetical order.
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        assertEquals("adele hello", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("adele skyfall", ((TextView) adapter.getView(1, null, list)).getText().toString());
    }
}
