/*
 * Places two image-backed text buttons on the activity's content view, each with a translucent tip
 * label just below it, and answers whether a touch point falls inside either one. show and
 * showSecond fill slot 0 or 1 through put, which creates that slot's views once and afterwards
 * only moves and re-texts them. put also records the button's rectangle, and inside tests touches
 * against it. Until a slot has been shown, touches on it never count.
 */
package com.ads.display.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.display.ResourceNames;
import com.ads.display.dialog.IconDialog;

/**
 * Two video buttons over the activity, each with its text and a tip line under it. The game asks
 * whether a touch falls on one: the first through checkClick, the second through
 * checkClickAttention, which also shows the tip it is given.
 */
public class VideoIconManager
{
    private static VideoIconManager instance = null;
    private final Activity activity;
    private final TextView[] buttons = new TextView[2];
    private final TextView[] tips = new TextView[2];
    /**
     * Each entry is {x, y, width, height} of a button as last placed, and stays null until that
     * slot is shown.
     */
    private final int[][] areas = new int[2][];

    private VideoIconManager(Activity activity)
    {
        this.activity = activity;
    }

    public static synchronized VideoIconManager getInstance(Activity activity)
    {
        // A different activity gets a fresh manager, because the held views were added to the old
        // activity's content view.
        if (instance == null || instance.activity != activity) {
            instance = new VideoIconManager(activity);
        }
        return instance;
    }

    public void show(String btnText, String tip, int width, int height, int x, int y, boolean showText)
    {
        put(0, ResourceNames.AssetPaths.adBreakImage(), btnText, tip, width, height, x, y, showText);
    }

    public void showSecond(String btnText, String tip, int width, int height, int x, int y, boolean showText)
    {
        put(1, ResourceNames.AssetPaths.adBreakTranslateImage(), btnText, tip, width, height, x, y, showText);
    }

    private void put(int i, String image, String btnText, String tip, int width, int height, int x, int y, boolean showText)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Views are created and added only on a slot's first call, so repeated shows never stack
        // extra views.
        if (buttons[i] == null) {
            buttons[i] = new TextView(activity);
            buttons[i].setBackground(IconDialog.image(activity, image).getDrawable());
            buttons[i].setTextColor(Color.WHITE);
            buttons[i].setGravity(Gravity.CENTER);
            tips[i] = new TextView(activity);
            tips[i].setTextColor(Color.WHITE);
            tips[i].setBackgroundColor(Color.argb(180, 0, 0, 0));
            content.addView(buttons[i]);
            content.addView(tips[i]);
        }
        buttons[i].setText(btnText);
        buttons[i].setLayoutParams(IconDialog.place(x, y, width, height));
        tips[i].setText(tip);
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the tip sizes to its text and
        // starts at the button's bottom edge.
        tips[i].setLayoutParams(IconDialog.place(x, y + height, -2, -2));
        tips[i].setVisibility(showText ? View.VISIBLE : View.GONE);
        areas[i] = new int[]{x, y, width, height};
    }

    private boolean inside(int i, float x, float y)
    {
        int[] a = areas[i];
        // Left and top edges count as inside, right and bottom do not. A button at x 10 with width
        // 100 takes x from 10 up to just under 110.
        return a != null && x >= a[0] && x < a[0] + a[2] && y >= a[1] && y < a[1] + a[3];
    }

    public boolean checkClick(float x, float y)
    {
        return inside(0, x, y);
    }

    /**
     * Only a hit on the second button returns true. It then replaces the tip text and makes the
     * tip visible even if showText was false. A miss leaves the tip untouched.
     */
    public boolean checkClickAttention(float x, float y, String tip)
    {
        if (!inside(1, x, y)) {
            return false;
        }
        tips[1].setText(tip);
        tips[1].setVisibility(View.VISIBLE);
        return true;
    }
}
