package com.velmero.message;

/**
 * Holds the integer ids of drawable resources, one constant per resource name. Each value follows
 * the Android resource id layout 0xPPTTEEEE: a package byte, a type byte, then a 16-bit entry
 * index. Every id here has package 0x7f and type 0x08, so each one resolves as a drawable from the
 * application's own resource table, whatever prefix its name carries. The values must match the
 * packaged resource table exactly. A mismatch is not caught at compile time: at run time it either
 * loads a different image or makes the lookup fail with a not-found error.
 */
public final class R {
    public static final class drawable {
    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it. Changing a value here has no effect on those callers until they are compiled again, and
     * a caller built against an older value keeps loading whatever now sits at that id.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_voice_search_api_material = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002a;
    public static final int abc_item_background_holo_light = 0x7f08002b;
    public static final int abc_list_divider_material = 0x7f08002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
    public static final int abc_list_focused_holo = 0x7f08002e;
    public static final int abc_list_longpressed_holo = 0x7f08002f;
    public static final int abc_list_pressed_holo_dark = 0x7f080030;
    public static final int abc_list_pressed_holo_light = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
    public static final int abc_list_selector_holo_dark = 0x7f080036;
    public static final int abc_list_selector_holo_light = 0x7f080037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
    public static final int abc_popup_background_mtrl_mult = 0x7f080039;
    public static final int abc_ratingbar_indicator_material = 0x7f08003a;
    public static final int abc_ratingbar_material = 0x7f08003b;
    public static final int abc_ratingbar_small_material = 0x7f08003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
    public static final int abc_seekbar_thumb_material = 0x7f080042;
    public static final int abc_seekbar_tick_mark_material = 0x7f080043;
    public static final int abc_seekbar_track_material = 0x7f080044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
    public static final int abc_spinner_textfield_background_material = 0x7f080046;
    public static final int abc_star_black_48dp = 0x7f080047;
    public static final int abc_star_half_black_48dp = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    public static final int abc_vector_test = 0x7f080056;
    public static final int avd_hide_password = 0x7f080057;
    public static final int avd_show_password = 0x7f080058;
    /**
     * Worked example: 0x7f08005c splits into package 0x7f, type 0x08 and entry 0x005c, which is
     * entry 92 of the drawable type. The entry for the constant just above is 0x0058, or 88.
     * Lookups only need each id to be distinct and present in the table, so neighbouring constants
     * need not be consecutive. Two names sharing one value would both load the same drawable.
     */
    public static final int bg_btn_conform = 0x7f08005c;
    public static final int bg_btn_dis = 0x7f08005d;
    public static final int bg_btn_guide = 0x7f08005e;
    public static final int bg_btn_nor = 0x7f08005f;
    public static final int bg_btn_pre = 0x7f080060;
    public static final int bg_btn_un_conform = 0x7f080061;
    public static final int bg_circle_conform = 0x7f080062;
    public static final int bg_circle_un_conform = 0x7f080063;
    public static final int bg_dialog_progress = 0x7f080064;
    public static final int bg_folder_item = 0x7f08006c;
    public static final int bg_guide_stroke = 0x7f08006e;
    public static final int bg_image_folder = 0x7f08006f;
    public static final int bg_info_edit = 0x7f080070;
    public static final int bg_round_12_white = 0x7f080073;
    public static final int bg_round_8_withe = 0x7f080074;
    public static final int bg_webview_progress = 0x7f08007b;
    public static final int btn_checkbox_checked_mtrl = 0x7f08007d;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007e;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08007f;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080080;
    public static final int btn_radio_off_mtrl = 0x7f080081;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080082;
    public static final int btn_radio_on_mtrl = 0x7f080083;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080084;
    public static final int custom_divider = 0x7f080086;
    public static final int design_bottom_navigation_item_background = 0x7f080087;
    public static final int design_fab_background = 0x7f080088;
    public static final int design_ic_visibility = 0x7f080089;
    public static final int design_ic_visibility_off = 0x7f08008a;
    public static final int design_password_eye = 0x7f08008b;
    public static final int design_snackbar_background = 0x7f08008c;
    public static final int dialog_permission_shape_bg = 0x7f08008d;
    public static final int jalvalia_coin = 0x7f080096;
    public static final int jalvalia_item_price_bg = 0x7f080097;
    public static final int jalvalia_user_info_bg = 0x7f080098;
    public static final int ic_arrow_back = 0x7f08009e;
    public static final int ic_cover_shade = 0x7f0800a0;
    public static final int ic_default_image = 0x7f0800a1;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800b1;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800b2;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800b3;
    public static final int ic_vector_check = 0x7f0800be;
    public static final int ic_vector_delete = 0x7f0800bf;
    public static final int logz_ic_launcher_background = 0x7f0800d7;
    public static final int logz_ic_launcher_foreground = 0x7f0800d8;
    public static final int message_bg_tab_cursor = 0x7f0800db;
    public static final int message_ic_attention_empty = 0x7f0800dc;
    public static final int message_ic_blacklist_empty = 0x7f0800dd;
    public static final int message_ic_fans_empty = 0x7f0800de;
    public static final int message_ic_visitor_empty = 0x7f0800df;
    public static final int mtrl_snackbar_background = 0x7f0800e0;
    public static final int mtrl_tabs_default_indicator = 0x7f0800e1;
    public static final int navigation_empty_icon = 0x7f0800e2;
    public static final int notification_action_background = 0x7f0800e3;
    public static final int notification_bg = 0x7f0800e4;
    public static final int notification_bg_low = 0x7f0800e5;
    public static final int notification_bg_low_normal = 0x7f0800e6;
    public static final int notification_bg_low_pressed = 0x7f0800e7;
    public static final int notification_bg_normal = 0x7f0800e8;
    public static final int notification_bg_normal_pressed = 0x7f0800e9;
    public static final int notification_icon_background = 0x7f0800ea;
    public static final int notification_template_icon_bg = 0x7f0800eb;
    public static final int notification_template_icon_low_bg = 0x7f0800ec;
    public static final int notification_tile_bg = 0x7f0800ed;
    public static final int notify_panel_notification_icon_bg = 0x7f0800f0;
    public static final int round_top_ffffff = 0x7f080100;
    public static final int selector_back_press = 0x7f080104;
    public static final int selector_grid_camera_bg = 0x7f080106;
    public static final int selector_item_checked = 0x7f080107;
    public static final int selector_top_ok = 0x7f08010a;
    public static final int tooltip_frame_dark = 0x7f080112;
    public static final int tooltip_frame_light = 0x7f080113;

    /**
     * Instances carry no state. Every value is read through the static fields, so creating an
     * object of this class gives no access to anything more.
     */
    public drawable() {
    }
}
}
