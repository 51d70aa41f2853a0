package com.telrovo.itubemusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.uicustomize.listviewsection.ItemMenuLeft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The left menu dialog lists its sections and entries; choosing an entry reports its row.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    @Test
    public void menuShowsSectionsAndReportsTheChosenEntry() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<ItemMenuLeft> items = new ArrayList<ItemMenuLeft>();
        items.add(new ItemMenuLeft("Music", true));
        items.add(new ItemMenuLeft("Top songs", false));
        items.add(new ItemMenuLeft("Settings", true));
        items.add(new ItemMenuLeft("Sleep timer", false));
        final int[] chosen = { -1 };
        DialogManager.showMenuLeftDialog(activity, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                chosen[0] = position;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.more_app_lst);
        assertEquals(4, list.getCount());
        assertEquals("Settings", ((TextView) list.getChildAt(2)).getText().toString());
        // A section header is not an entry to choose.
        assertFalse(list.getAdapter().isEnabled(2));

        shadowOf(list).performItemClick(3);
        assertEquals(3, chosen[0]);
    }
}
