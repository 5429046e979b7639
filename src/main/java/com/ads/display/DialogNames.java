/*
 * Returns fixed resource names for dialog backgrounds, selectors, list, text, photo pager and item
 * layouts, one constant string per method, with no state.
 */
package com.ads.display;

public class DialogNames
{

    public static String bgDialogName()
    {
        return "bg_dialog";
    }

    public static String dialogSelectorTopName()
    {
        return "dialog_selector_top";
    }

    public static String dialogSelectorBottomName()
    {
        return "dialog_selector_bottom";
    }

    public static String dialogSelectorName()
    {
        return "dialog_selector";
    }

    public static String dialogListName()
    {
        return "dialog_lv";
    }

    public static String dialogTextName()
    {
        return "tv_dialog";
    }

    public static String dialogPhotoPagerName()
    {
        return "dialog_photo_pager";
    }

    public static String dialogItemName()
    {
        return "item_dialog";
    }
}
