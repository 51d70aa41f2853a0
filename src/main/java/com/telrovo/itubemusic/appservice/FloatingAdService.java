/*
 * Shows one dismissible overlay bar at the bottom centre of the screen for the first entry of the
 * shared more-apps list; onCreate builds the bar and onDestroy removes it. Both the name tap and
 * the close tap end in stopSelf, which leads to onDestroy taking the bar down. With an empty list
 * the service stops before anything is drawn.
 */
package com.telrovo.itubemusic.appservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.mainactivities.BaseActivity;

/**
 * Floating "more apps" ad drawn over other apps: the first app of BaseActivity.moreAppList. A tap
 * on its name opens its link, the "x" closes it; either way the service stops and the window goes.
 */
public class FloatingAdService extends Service {

    private WindowManager windowManager;
    private View adView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Nothing to advertise until the other-apps list has been loaded.
        if (BaseActivity.moreAppList.size() == 0) {
            // adView stays null on this path, which is why onDestroy checks it before calling
            // removeView.
            stopSelf();
            return;
        }
        // Final so the click listener below can capture it.
        final MoreApp moreApp = BaseActivity.moreAppList.get(0);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xEE222222);

        TextView nameTxt = new TextView(this);
        nameTxt.setText(moreApp.getNameApp());
        nameTxt.setTextColor(0xFFFFFFFF);
        nameTxt.setPadding(24, 24, 24, 24);
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreApp.getLinkRedirect()));
                // Required because the activity is started from a Service context, which has no
                // task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });
        layout.addView(nameTxt);

        TextView closeTxt = new TextView(this);
        closeTxt.setText("x");
        closeTxt.setTextColor(0xFFFFFFFF);
        closeTxt.setPadding(24, 24, 24, 24);
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        layout.addView(closeTxt);

        // The overlay type depends on the API level: TYPE_APPLICATION_OVERLAY from API 26 on,
        // TYPE_PHONE before that. FLAG_NOT_FOCUSABLE leaves key input to the window underneath, so
        // the bar does not block typing in other apps.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        adView = layout;
        windowManager.addView(adView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            windowManager.removeView(adView);
        }
    }
}
