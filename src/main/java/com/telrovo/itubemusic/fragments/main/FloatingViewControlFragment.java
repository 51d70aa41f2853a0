/*
 * Shows a small control panel for the floating video, built in code with no layout resource. A
 * title line is read from YoutubeRelatedFragment's current song. Play and pause do not call the
 * player directly: they send the YouTube status broadcast with the wanted command as an extra.
 * Close stops VideoPlayService and then finishes the hosting activity.
 */
package com.telrovo.itubemusic.fragments.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.appservice.VideoPlayService;

/**
 * Controls of the floating video (VideoPlayService), shown in MainFloatingActivity: the current
 * video's title, play and pause through the YouTube status broadcast, and close, which removes the
 * floating head.
 */
public class FloatingViewControlFragment extends Fragment implements View.OnClickListener {

    private ImageButton playBtn;
    private ImageButton pauseBtn;
    private ImageButton closeBtn;

    public static FloatingViewControlFragment newInstance() {
        return new FloatingViewControlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created in code here, so there is no layout resource to change for this
        // panel.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView titleTxt = new TextView(getActivity());
        // The title is read once, when the view is built; later song changes do not update this
        // text, and with no current song it stays blank.
        if (YoutubeRelatedFragment.youtubeCurrentSong != null) {
            titleTxt.setText(YoutubeRelatedFragment.youtubeCurrentSong.getTitle());
        }
        layout.addView(titleTxt);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Each button is kept in a field so onClick can tell them apart by identity.
        playBtn = addButton(buttons, android.R.drawable.ic_media_play);
        pauseBtn = addButton(buttons, android.R.drawable.ic_media_pause);
        closeBtn = addButton(buttons, android.R.drawable.ic_menu_close_clear_cancel);
        layout.addView(buttons);
        return layout;
    }

    private ImageButton addButton(LinearLayout parent, int icon) {
        ImageButton button = new ImageButton(getActivity());
        button.setImageResource(icon);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference with the saved buttons, not by id, because
        // these views are created without ids.
        if (v == playBtn) {
            sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_RESUME_TELROVO");
        } else if (v == pauseBtn) {
            sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO");
        } else if (v == closeBtn) {
            // The service is stopped before the activity finishes, so the floating video goes away
            // even though this fragment is then destroyed.
            getActivity().stopService(new Intent(getActivity(), VideoPlayService.class));
            getActivity().finish();
        }
    }

    private void sendBroadcastYoutubeSong(String action) {
        // Every command uses the same action, and the receiver tells resume from pause by the
        // string in the extra.
        Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO");
        intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO", action);
        getActivity().sendBroadcast(intent);
    }
}
