/*
 * Robolectric tests that call AdApi's static view helpers after a fresh TestApp.launch and check
 * the views those helpers leave behind. Each call is followed by a short step so queued
 * main-thread work runs before the assertions. Views are reached through ShadowDialog,
 * AdApi.dialog, resource ids looked up by name, or TestApp.find by text.
 */
package com.ads.display;

import static com.daltatix.beefactory.TestApp.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltatix.beefactory.RunnerActivity;
import com.daltatix.beefactory.TestApp;
import com.sdk.AdApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The views AdApi shows for the game: the alert popup, the large icon, the video icons, the exit
 * dialog and the toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
    private RunnerActivity activity;

    @Before
    public void setUp() throws Exception
    {
        activity = TestApp.launch();
    }

    @Test
    public void alertPopupListsTheTipAndATapClosesIt() throws Exception
    {
        AdApi.showAlertDialog("Saved!");
        step(10);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The list id is resolved at run time from the name dialog_lv in the app's resources. The
        // popup holds the tip as its first adapter item.
        ListView list = popup.findViewById(activity.getResources().getIdentifier("dialog_lv", "id", activity.getPackageName()));
        assertEquals("Saved!", list.getAdapter().getItem(0));
        assertTrue(popup.isShowing());

        // Tapping the first item is enough to dismiss the popup.
        list.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void largeIconShowsBothImagesAndClosesOnTheSmallOneOrWhenHidden() throws Exception
    {
        // After the two image paths come 300, 20, 40 and 60. The small image's left margin ends up
        // as 300, so the first number places it horizontally.
        AdApi.showLargeIcon("assets/ad_break.png", "assets/self_close.png", 300, 20, 40, 60);
        step(10);
        Dialog dialog = AdApi.dialog;
        assertTrue(dialog.isShowing());
        // edit_AlertDialog_style makes the dialog fill the window, so the places are screen places.
        assertFalse(dialog.getWindow().isFloating());
        // The dialog's content frame holds one root layout, whose first child is the big image and
        // whose second is the small one.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ImageView big = (ImageView) root.getChildAt(0);
        ImageView small = (ImageView) root.getChildAt(1);
        assertNotNull(big.getDrawable());
        assertEquals(300, ((ViewGroup.MarginLayoutParams) small.getLayoutParams()).leftMargin);
        small.performClick();
        assertFalse(dialog.isShowing());

        // A second show replaces AdApi.dialog, so the test reads the field again. hiddenLargeIcon
        // dismisses the dialog after a step.
        AdApi.showLargeIcon("assets/ad_break.png", "assets/self_close.png", 300, 20, 40, 60);
        step(10);
        assertTrue(AdApi.dialog.isShowing());
        AdApi.hiddenLargeIcon();
        step(10);
        assertFalse(AdApi.dialog.isShowing());
    }

    @Test
    public void videoIconsAnswerTouchesInsideThemAndTheSecondShowsItsTip() throws Exception
    {
        // Icon 1 spans x 10 to 110 and y 10 to 50, and icon 2 spans x 200 to 300. So (50, 30) hits
        // only the first icon and (250, 30) only the second.
        AdApi.showVideoIcon("Watch", "+50 coins", 100, 40, 10, 10, true);
        AdApi.showVideoIcon2("Free", "", 100, 40, 200, 10, false);
        step(10);
        assertTrue(AdApi.checkVideoIconClick(50, 30));
        assertFalse(AdApi.checkVideoIconClick(250, 30));
        // A miss on the second icon must leave the new tip text either absent or hidden.
        assertFalse(AdApi.checkVideoIconClickAttention(50, 30, "Tap to watch"));
        View tip = TestApp.find(activity.findViewById(android.R.id.content), "Tap to watch");
        assertTrue(tip == null || tip.getVisibility() != View.VISIBLE);

        // The hit shows the given tip even though icon 2 was shown with showText false. The first
        // icon's text and visible tip stay as they were set.
        assertTrue(AdApi.checkVideoIconClickAttention(250, 30, "Tap to watch"));
        tip = TestApp.find(activity.findViewById(android.R.id.content), "Tap to watch");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertNotNull(TestApp.find(activity.findViewById(android.R.id.content), "Watch"));
        assertEquals(View.VISIBLE, TestApp.find(activity.findViewById(android.R.id.content), "+50 coins").getVisibility());
    }

    @Test
    public void exitDialogCancelKeepsTheGameRunning() throws Exception
    {
        // The exit dialog's positive button reads "ok". Cancelling dismisses it, and the activity
        // is not finishing afterwards.
        AdApi.showExitDialog(activity, "Quit?");
        step(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        step(10);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastShowsTheMessage() throws Exception
    {
        // The toast appears after a step, and ShadowToast reports the text of the latest one.
        AdApi.toast("hello");
        step(10);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
