/*
 * Adds a launcher-icon window that can be dragged anywhere on screen and opens
 * MainFloatingActivity when tapped. One touch listener moves the window, by rewriting the shared
 * LayoutParams and calling updateViewLayout, and also decides whether a gesture was a tap. The
 * click listener only launches the activity, and onDestroy takes the window down.
 */
package com.telrovo.itubemusic.appservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.mainactivities.MainFloatingActivity;

/**
 * Floating video head: a small draggable view drawn over other apps. A tap opens
 * MainFloatingActivity, whose FloatingViewControlFragment controls the video; stopping the
 * service removes the head.
 */
public class VideoPlayService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.ic_launcher);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT makes params.x and params.y offsets from the top-left corner, which the drag
        // arithmetic below relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        chatHead.setOnTouchListener(new View.OnTouchListener() {
            // The window position and raw pointer position are captured at ACTION_DOWN, and each
            // move is measured against these rather than against the previous move.
            private int startX;
            private int startY;
            private float touchX;
            private float touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = params.x;
                        startY = params.y;
                        // Raw screen coordinates are used because the view itself moves under the
                        // finger, so view-relative coordinates would shift with every update.
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        // Returning true claims the gesture, so MOVE and UP events keep arriving.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with the head at x=100 and the finger down at raw x 300, a move
                        // to 340 gives x=140.
                        params.x = startX + (int) (event.getRawX() - touchX);
                        params.y = startY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(chatHead, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A touch that did not move the head is a tap.
                        if (params.x == startX && params.y == startY) {
                            // A move that shifted the window by even one pixel suppresses the
                            // click.
                            v.performClick();
                        }
                        return true;
                }
                return false;
            }
        });
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPlayService.this, MainFloatingActivity.class);
                // Needed to start an activity from a Service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        windowManager.addView(chatHead, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatHead != null) {
            windowManager.removeView(chatHead);
        }
    }
}
