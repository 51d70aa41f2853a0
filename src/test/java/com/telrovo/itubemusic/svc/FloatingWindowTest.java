/*
 * Checks the two overlay flows that ContentBaseFragment starts from onActivityResult once drawing
 * over other apps is allowed. Request code 100 must start VideoPlayService, whose overlay opens
 * MainFloatingActivity, whose pause button sends a pause broadcast. Request code 101 must start
 * FloatingAdService, whose overlay shows the first entry of BaseActivity.moreAppList and opens its
 * link. Robolectric only records service starts, so each test builds the service from the recorded
 * intent. overlayViews finds overlays by keeping only the overlay-type windows that the shadow
 * window manager holds.
 */
package com.telrovo.itubemusic.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telrovo.itubemusic.appservice.FloatingAdService;
import com.telrovo.itubemusic.appservice.VideoPlayService;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongYoutubeReceiver;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.MainFloatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * After the overlay permission, a screen starts the floating video head and the floating ad.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FloatingWindowTest {
    private Application app;
    private ContentBaseFragment screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is set before any onActivityResult call, so the fragment finds the overlay
        // permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = new ContentBaseFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the tests call
        // into it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
    }

    @Test
    public void floatingVideoHeadOpensControlsThatPauseTheVideo() {
        screen.onActivityResult(100, 0, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VideoPlayService.class.getName(), started.getComponent().getClassName());
        // Only create is run, so the single overlay counted below must come from onCreate.
        Robolectric.buildService(VideoPlayService.class, started).create();

        List<View> overlays = overlayViews();
        assertEquals(1, overlays.size());
        // The click must start MainFloatingActivity, which is read back from the application's
        // recorded activity starts.
        overlays.get(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFloatingActivity.class.getName(), opened.getComponent().getClassName());

        // received is final so the anonymous handler can add to it. The receiver is registered
        // before the controls screen exists, so no broadcast is missed.
        final ArrayList<String> received = new ArrayList<String>();
        app.registerReceiver(new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String text) {
                received.add(text);
            }
        }), new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO"));
        MainFloatingActivity controls = Robolectric.buildActivity(MainFloatingActivity.class, opened).setup().get();
        // The second of the control buttons is pause.
        ViewGroup content = (ViewGroup) controls.findViewById(com.telrovo.itubemusic.R.id.content);
        // Buttons are reached by index, first the first child of content and then its second
        // child. Reordering that layout breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // In paused looper mode the broadcast is only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO", received.get(0));
    }

    @Test
    public void floatingAdShowsTheFirstOtherAppAndCloses() {
        MoreApp app1 = new MoreApp();
        app1.setNameApp("Other player");
        app1.setLinkRedirect("https://play.google.com/store/apps/details?id=com.example.other");
        // The static list is replaced so the ad has exactly one app to show; it stays set for
        // later tests in the same process.
        BaseActivity.moreAppList = new ArrayList<MoreApp>();
        BaseActivity.moreAppList.add(app1);

        screen.onActivityResult(101, 0, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingAdService.class.getName(), started.getComponent().getClassName());
        FloatingAdService service = Robolectric.buildService(FloatingAdService.class, started).create().get();

        List<View> overlays = overlayViews();
        assertEquals(1, overlays.size());
        ViewGroup ad = (ViewGroup) overlays.get(0);
        assertEquals("Other player", ((android.widget.TextView) ad.getChildAt(0)).getText().toString());
        // The title view is also the click target that opens the link.
        ad.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", opened.getDataString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private List<View> overlayViews() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            // Comparing the window type keeps out any window that is not an overlay.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(v);
            }
        }
        return overlays;
    }
}
