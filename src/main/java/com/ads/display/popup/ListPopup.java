/*
 * Shows a dialog with no title holding a list view. The list's id, background, selector, row
 * layout and row text view are all looked up by name in the app's resources. show builds
 * everything anew each time, so a click listener must be set after the show it belongs to.
 */
package com.ads.display.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ads.display.DialogNames;

import java.util.List;

/**
 * A list of strings in a dialog over the activity, built from the resources DialogNames names.
 */
public class ListPopup
{
    private Dialog dialog = null;
    private ListView list = null;

    public void show(Activity activity, List<String> data)
    {
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        list = new ListView(activity);
        // getIdentifier returns 0 when the app has no resource by that name.
        list.setId(res.getIdentifier(DialogNames.dialogListName(), "id", pkg));
        list.setBackgroundResource(res.getIdentifier(DialogNames.bgDialogName(), "drawable", pkg));
        list.setSelector(res.getIdentifier(DialogNames.dialogSelectorName(), "drawable", pkg));
        // ArrayAdapter puts each string into the text view with the looked-up id inside a row
        // built from the looked-up layout.
        list.setAdapter(new ArrayAdapter<>(activity, res.getIdentifier(DialogNames.dialogItemName(), "layout", pkg),
                res.getIdentifier(DialogNames.dialogTextName(), "id", pkg), data));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.show();
    }

    /**
     * Call after show.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        // Before the first show, list is null and this throws NullPointerException.
        list.setOnItemClickListener(listener);
    }

    public void dismiss()
    {
        // Before any show there is no dialog, and this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
