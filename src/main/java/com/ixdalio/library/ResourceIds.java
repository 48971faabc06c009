package com.ixdalio.library;

import com.ecmoban.android.novochina.R;

/**
 * The library's resource ids, taken from the app's R.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int item_meeno_photo = R.layout.item_meeno_photo;
    }

    public static final class id {
        public static final int item_meeno_photo_icon = R.id.item_meeno_photo_icon;
        public static final int item_meeno_photo_isselected = R.id.item_meeno_photo_isselected;
    }

    public static final class drawable {
        public static final int meeno_photo_defeat = R.drawable.meeno_photo_defeat;
        public static final int meeno_photo_yes = R.drawable.meeno_photo_yes;
        public static final int meeno_photo_no = R.drawable.meeno_photo_no;
    }

    public static final class color {
        public static final int color_menu_selected = R.color.color_menu_selected;
        public static final int color_menu_unselected = R.color.color_menu_unselected;
    }
}
