/*
 * Maps the app's generated resource ids into nested classes named like R's (layout, id, string,
 * drawable, color, raw), so the library's screens can refer to them as ResourceIds.layout.x or
 * ResourceIds.id.y without naming the app's package. Each field is set from the field of the same
 * name in com.ecmoban.android.novochina.R when the class loads. So renaming or removing a resource
 * in the app breaks the build here, not in the screen that uses it. Within each nested class the
 * fields are in alphabetical order, and new entries can keep that order.
 */
package com.ixdalio.library;

import com.ecmoban.android.novochina.R;

/**
 * The library's resource ids, taken from the app's R.
 */
public final class ResourceIds {

    /**
     * Layout resources, passed to setContentView or LayoutInflater.inflate by the library's
     * screens and fragments.
     */
    public static final class layout {
        public static final int activity_chat = R.layout.activity_chat;
        /**
         * Inflated by EmptyActivity, which looks up id.txt_title as a TextView and
         * id.empty_webview as a WebView in it.
         */
        public static final int activity_empty = R.layout.activity_empty;
        public static final int activity_history_msg = R.layout.activity_history_msg;
        public static final int activity_image_pager = R.layout.activity_image_pager;
        public static final int activity_image_preview = R.layout.activity_image_preview;
        public static final int activity_loading = R.layout.activity_loading;
        public static final int activity_meeno_photo = R.layout.activity_meeno_photo;
        public static final int activity_mn_home = R.layout.activity_mn_home;
        /**
         * Inflated by MNWebViewActivity, which adds its fragment into id.webview_content and shows
         * or hides id.launch_mask over it.
         */
        public static final int activity_mn_webview = R.layout.activity_mn_webview;
        /**
         * Inflated by UCropActivity, which needs id.ucrop_preview as an ImageView and
         * id.ucrop_cancel and id.ucrop_done as clickable views.
         */
        public static final int activity_ucrop = R.layout.activity_ucrop;
        public static final int activity_video_chat = R.layout.activity_video_chat;
        public static final int activity_wxh5_pay = R.layout.activity_wxh5_pay;
        public static final int chat_input = R.layout.chat_input;
        public static final int fragment_im_chat_list = R.layout.fragment_im_chat_list;
        /**
         * Inflated by MNWebViewFragment. The fragment casts title_left, title_middle and
         * title_right to ViewGroup, bottom_input to EditText, bridge_webview to BridgeWebView and
         * refresh_layout to PullToRefreshLayout, so views of other types there fail with
         * ClassCastException.
         */
        public static final int fragment_mn_webview = R.layout.fragment_mn_webview;
        public static final int item_drug_info = R.layout.item_drug_info;
        public static final int item_edit_profile = R.layout.item_edit_profile;
        public static final int item_evaluate = R.layout.item_evaluate;
        public static final int item_im_msg = R.layout.item_im_msg;
        public static final int item_meeno_photo = R.layout.item_meeno_photo;
        public static final int item_message = R.layout.item_message;
        public static final int item_patient_info = R.layout.item_patient_info;
        public static final int item_prescription = R.layout.item_prescription;
        public static final int item_system_msg = R.layout.item_system_msg;
        public static final int item_video_record = R.layout.item_video_record;
        public static final int layout_float_view = R.layout.layout_float_view;
        public static final int template_title = R.layout.template_title;
    }

    /**
     * View ids, looked up with findViewById inside the layouts above. The same id can appear in
     * several layouts, so which view is found depends on the layout the caller inflated.
     */
    public static final class id {
        public static final int av_root_view = R.id.av_root_view;
        public static final int bottom_input = R.id.bottom_input;
        /**
         * Must be a BridgeWebView in fragment_mn_webview; the fragment registers its bridge
         * handlers on it and loads the page into it.
         */
        public static final int bridge_webview = R.id.bridge_webview;
        public static final int btDelete = R.id.btDelete;
        public static final int btn_add = R.id.btn_add;
        public static final int btn_emoticon = R.id.btn_emoticon;
        public static final int btn_file = R.id.btn_file;
        public static final int btn_image = R.id.btn_image;
        public static final int btn_photo = R.id.btn_photo;
        public static final int btn_send = R.id.btn_send;
        public static final int btn_video = R.id.btn_video;
        public static final int btn_voice = R.id.btn_voice;
        public static final int btn_voice_talk = R.id.btn_voice_talk;
        public static final int chat_title = R.id.chat_title;
        public static final int conversation_empty = R.id.conversation_empty;
        public static final int conversation_list = R.id.conversation_list;
        public static final int emoticon_panel = R.id.emoticon_panel;
        public static final int empty_webview = R.id.empty_webview;
        public static final int history_content = R.id.history_content;
        public static final int image_indicator = R.id.image_indicator;
        public static final int image_pager = R.id.image_pager;
        public static final int input = R.id.input;
        public static final int input_panel = R.id.input_panel;
        public static final int item_meeno_photo_icon = R.id.item_meeno_photo_icon;
        public static final int item_meeno_photo_isselected = R.id.item_meeno_photo_isselected;
        public static final int iv_answer = R.id.iv_answer;
        public static final int iv_cameraSwitch = R.id.iv_cameraSwitch;
        public static final int iv_consult = R.id.iv_consult;
        public static final int iv_hangup = R.id.iv_hangup;
        public static final int iv_mine = R.id.iv_mine;
        public static final int iv_patient = R.id.iv_patient;
        public static final int iv_rightArrow = R.id.iv_rightArrow;
        public static final int iv_screenBtn = R.id.iv_screenBtn;
        public static final int iv_userIcon = R.id.iv_userIcon;
        /**
         * The launch picture over the web content. MNWebViewActivity shows it only for
         * PageUrls.loadingPage and fades it out in playMaskAnimation.
         */
        public static final int launch_mask = R.id.launch_mask;
        public static final int leftAvatar = R.id.leftAvatar;
        public static final int leftMessage = R.id.leftMessage;
        public static final int leftPanel = R.id.leftPanel;
        public static final int liner_cancel = R.id.liner_cancel;
        public static final int liner_underTitle = R.id.liner_underTitle;
        public static final int liner_userInfo = R.id.liner_userInfo;
        public static final int liner_wait = R.id.liner_wait;
        public static final int liner_waitCut = R.id.liner_waitCut;
        public static final int list = R.id.list;
        public static final int ll_back = R.id.ll_back;
        public static final int meeno_photo_back_container = R.id.meeno_photo_back_container;
        public static final int meeno_photo_confirm = R.id.meeno_photo_confirm;
        public static final int meeno_photo_gv = R.id.meeno_photo_gv;
        public static final int more_panel = R.id.more_panel;
        public static final int page_content = R.id.page_content;
        public static final int preview_image = R.id.preview_image;
        public static final int preview_original = R.id.preview_original;
        public static final int preview_send = R.id.preview_send;
        public static final int recordIcon = R.id.recordIcon;
        /**
         * Wraps the bridge web view. Pulling it down or up calls the page's pullDownRefresh or
         * pullUpRefresh handler.
         */
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int rel_allClick = R.id.rel_allClick;
        public static final int rel_consult = R.id.rel_consult;
        public static final int rel_editInfo = R.id.rel_editInfo;
        public static final int rel_mine = R.id.rel_mine;
        public static final int rel_patient = R.id.rel_patient;
        public static final int rightAvatar = R.id.rightAvatar;
        public static final int rightDesc = R.id.rightDesc;
        public static final int rightMessage = R.id.rightMessage;
        public static final int rightPanel = R.id.rightPanel;
        public static final int sendError = R.id.sendError;
        public static final int sender = R.id.sender;
        public static final int sending = R.id.sending;
        public static final int smContentView = R.id.smContentView;
        public static final int systemMessage = R.id.systemMessage;
        public static final int title_back = R.id.title_back;
        /**
         * The whole navigation bar. It is hidden when the page's data sets isHideNavBar to 1.
         */
        public static final int title_container = R.id.title_container;
        /**
         * Left part of the navigation bar. If no left items are given, MNWebViewActivity pages get
         * a "返回" text here that finishes the screen.
         */
        public static final int title_left = R.id.title_left;
        public static final int title_middle = R.id.title_middle;
        public static final int title_more = R.id.title_more;
        public static final int title_right = R.id.title_right;
        public static final int title_text = R.id.title_text;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_consult = R.id.tv_consult;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_continue = R.id.tv_continue;
        public static final int tv_countDown = R.id.tv_countDown;
        public static final int tv_doctorName = R.id.tv_doctorName;
        public static final int tv_end = R.id.tv_end;
        public static final int tv_endInquisition = R.id.tv_endInquisition;
        public static final int tv_hintContent = R.id.tv_hintContent;
        public static final int tv_lastMsg = R.id.tv_lastMsg;
        public static final int tv_mine = R.id.tv_mine;
        public static final int tv_patient = R.id.tv_patient;
        public static final int tv_patientName = R.id.tv_patientName;
        public static final int tv_point = R.id.tv_point;
        public static final int tv_prescription = R.id.tv_prescription;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_unreadNum = R.id.tv_unreadNum;
        public static final int tv_userInfo = R.id.tv_userInfo;
        public static final int tv_userName = R.id.tv_userName;
        public static final int tv_waitNum = R.id.tv_waitNum;
        public static final int tv_waitTime = R.id.tv_waitTime;
        public static final int txt_title = R.id.txt_title;
        public static final int ucrop_cancel = R.id.ucrop_cancel;
        public static final int ucrop_done = R.id.ucrop_done;
        /**
         * The ImageView that shows the cropped bitmap before the user chooses done or cancel.
         */
        public static final int ucrop_preview = R.id.ucrop_preview;
        public static final int voice_sending = R.id.voice_sending;
        public static final int web_yourHearten = R.id.web_yourHearten;
        /**
         * The container the MNWebViewFragment is added to with a fragment transaction. It must
         * exist in activity_mn_webview before the commit runs.
         */
        public static final int webview_content = R.id.webview_content;
    }

    /**
     * String resources, resolved with getString or passed to Toast and similar calls as ids.
     */
    public static final class string {
        public static final int chat_audio_too_short = R.string.chat_audio_too_short;
        public static final int chat_content_bad = R.string.chat_content_bad;
        public static final int chat_del = R.string.chat_del;
        public static final int chat_file_not_exist = R.string.chat_file_not_exist;
        public static final int chat_file_too_large = R.string.chat_file_too_large;
        public static final int chat_resend = R.string.chat_resend;
        public static final int chat_save = R.string.chat_save;
        public static final int chat_typing = R.string.chat_typing;
        public static final int need_permission = R.string.need_permission;
    }

    /**
     * Drawable resources, such as chat bubbles, avatars, menu icons in selected and unselected
     * pairs, and the photo picker's marks.
     */
    public static final class drawable {
        public static final int bg_bubble_blue = R.drawable.bg_bubble_blue;
        public static final int bg_bubble_gray = R.drawable.bg_bubble_gray;
        public static final int bg_bubble_white_right = R.drawable.bg_bubble_white_right;
        public static final int btn_group = R.drawable.btn_group;
        public static final int head_me = R.drawable.head_me;
        public static final int head_other = R.drawable.head_other;
        public static final int icon_consult_select = R.drawable.icon_consult_select;
        public static final int icon_consult_unselected = R.drawable.icon_consult_unselected;
        public static final int icon_logo = R.drawable.icon_logo;
        public static final int icon_mine_select = R.drawable.icon_mine_select;
        public static final int icon_mine_unselected = R.drawable.icon_mine_unselected;
        public static final int icon_patient_select = R.drawable.icon_patient_select;
        public static final int icon_patient_unselected = R.drawable.icon_patient_unselected;
        public static final int left_voice = R.drawable.left_voice;
        public static final int meeno_photo_defeat = R.drawable.meeno_photo_defeat;
        public static final int meeno_photo_no = R.drawable.meeno_photo_no;
        public static final int meeno_photo_yes = R.drawable.meeno_photo_yes;
        public static final int right_voice = R.drawable.right_voice;
    }

    /**
     * Color resources. An id here is not a color value; it must be resolved through Resources or
     * ContextCompat first.
     */
    public static final class color {
        public static final int black = R.color.black;
        public static final int color_333 = R.color.color_333;
        public static final int color_menu_selected = R.color.color_menu_selected;
        public static final int color_menu_unselected = R.color.color_menu_unselected;
        public static final int table_text_color_select = R.color.table_text_color_select;
        public static final int table_text_color_unselected = R.color.table_text_color_unselected;
        public static final int white = R.color.white;
    }

    /**
     * Raw resource, opened as a stream or media source by its id.
     */
    public static final class raw {
        public static final int video_mp3 = R.raw.video_mp3;
    }
}
