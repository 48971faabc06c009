package com.ixdalio.library;

import com.ecmoban.android.novochina.R;

/**
 * The library's resource ids, taken from the app's R.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int activity_empty = R.layout.activity_empty;
        public static final int activity_image_pager = R.layout.activity_image_pager;
        public static final int activity_loading = R.layout.activity_loading;
        public static final int activity_meeno_photo = R.layout.activity_meeno_photo;
        public static final int activity_mn_webview = R.layout.activity_mn_webview;
        public static final int activity_ucrop = R.layout.activity_ucrop;
        public static final int activity_wxh5_pay = R.layout.activity_wxh5_pay;
        public static final int fragment_mn_webview = R.layout.fragment_mn_webview;
        public static final int item_meeno_photo = R.layout.item_meeno_photo;
    }

    public static final class id {
        public static final int bottom_input = R.id.bottom_input;
        public static final int bridge_webview = R.id.bridge_webview;
        public static final int empty_webview = R.id.empty_webview;
        public static final int image_indicator = R.id.image_indicator;
        public static final int image_pager = R.id.image_pager;
        public static final int item_meeno_photo_icon = R.id.item_meeno_photo_icon;
        public static final int item_meeno_photo_isselected = R.id.item_meeno_photo_isselected;
        public static final int launch_mask = R.id.launch_mask;
        public static final int meeno_photo_back_container = R.id.meeno_photo_back_container;
        public static final int meeno_photo_confirm = R.id.meeno_photo_confirm;
        public static final int meeno_photo_gv = R.id.meeno_photo_gv;
        public static final int ll_back = R.id.ll_back;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int title_container = R.id.title_container;
        public static final int title_left = R.id.title_left;
        public static final int title_middle = R.id.title_middle;
        public static final int title_right = R.id.title_right;
        public static final int txt_title = R.id.txt_title;
        public static final int ucrop_cancel = R.id.ucrop_cancel;
        public static final int ucrop_done = R.id.ucrop_done;
        public static final int ucrop_preview = R.id.ucrop_preview;
        public static final int web_yourHearten = R.id.web_yourHearten;
        public static final int webview_content = R.id.webview_content;
    }

    public static final class string {
        public static final int need_permission = R.string.need_permission;
    }

    public static final class drawable {
        public static final int meeno_photo_defeat = R.drawable.meeno_photo_defeat;
        public static final int meeno_photo_no = R.drawable.meeno_photo_no;
        public static final int meeno_photo_yes = R.drawable.meeno_photo_yes;
    }

    public static final class color {
        public static final int color_menu_selected = R.color.color_menu_selected;
        public static final int color_menu_unselected = R.color.color_menu_unselected;
    }
}
