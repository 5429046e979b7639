/*
 * Builds a dialog whose content is a frame that fills the window, holding two asset images placed
 * by pixel margins from its top-left corner; the small image is the close button. place and image
 * are static helpers that other code can also use on their own.
 */
package com.ads.display.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ads.display.AdLogger;

import java.io.InputStream;

/**
 * A full-window dialog that shows a big image at (alertX, alertY) and a small one at (btnX, btnY);
 * tapping the small one closes it. Images are asset paths such as ResourceNames gives.
 */
public class IconDialog extends Dialog
{
    public IconDialog(Context context, String big, String small, int btnX, int btnY, int alertX, int alertY, int style)
    {
        // style is the theme resource id handed to Dialog.
        super(context, style);
        FrameLayout root = new FrameLayout(context);
        // -2 is WRAP_CONTENT, so each image keeps its own size. The big image is added first, so
        // the small one is drawn over it where they overlap.
        root.addView(image(context, big), place(alertX, alertY, -2, -2));
        ImageView close = image(context, small);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, place(btnX, btnY, -2, -2));
        setContentView(root);
        // -1 is MATCH_PARENT, so once the content is set the window fills the screen.
        getWindow().setLayout(-1, -1);
    }

    /**
     * Frame layout params that put a view of the given size at (x, y).
     */
    public static FrameLayout.LayoutParams place(int x, int y, int width, int height)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        // Margins are in pixels and count from the frame's left and top edges.
        params.topMargin = y;
        return params;
    }

    /**
     * An image view of an asset; the "assets/" that the paths start with is the folder AssetManager
     * opens from.
     */
    public static ImageView image(Context context, String path)
    {
        ImageView view = new ImageView(context);
        // Only a leading "assets/" is removed; a path without it is opened as given.
        try (InputStream in = context.getAssets().open(path.replaceFirst("^assets/", ""))) {
            view.setImageDrawable(Drawable.createFromStream(in, path));
        } catch (Exception e) {
            AdLogger.error(e);
        }
        return view;
    }
}
