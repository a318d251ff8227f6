package com.velmero.im;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * Changing a value here does not reach callers that are already compiled; they must be rebuilt
 * too. Because the values are constant expressions, they can also be used directly as switch case
 * labels.
 */
public final class R {
    public static final class id {
    /**
     * The fields are in case-sensitive name order, and each value is larger than the one above it,
     * so no two fields share a value. The values run from 2131296256 here to 2131297353 for year,
     * a span of 1097. That leaves room for 1098 values, but only 707 fields use them, so gaps are
     * normal.
     */
    public static final int ALT = 2131296256;
    public static final int Backward = 2131296257;
    public static final int BallBeat = 2131296258;
    public static final int BallClipRotate = 2131296259;
    public static final int BallClipRotateMultiple = 2131296260;
    public static final int BallClipRotatePulse = 2131296261;
    public static final int BallGridBeat = 2131296262;
    public static final int BallGridPulse = 2131296263;
    public static final int BallPulse = 2131296264;
    public static final int BallPulseRise = 2131296265;
    public static final int BallPulseSync = 2131296266;
    public static final int BallRotate = 2131296267;
    public static final int BallScale = 2131296268;
    public static final int BallScaleMultiple = 2131296269;
    public static final int BallScaleRipple = 2131296270;
    public static final int BallScaleRippleMultiple = 2131296271;
    public static final int BallSpinFadeLoader = 2131296272;
    public static final int BallTrianglePath = 2131296273;
    public static final int BallZigZag = 2131296274;
    public static final int BallZigZagDeflect = 2131296275;
    /**
     * Names with capitals and underscores keep their exact spelling in the ordering.
     * Uppercase-initial names all sort before lowercase-initial ones, which is why this group sits
     * above accelerate.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296276;
    public static final int BaseQuickAdapter_dragging_support = 2131296277;
    public static final int BaseQuickAdapter_swiping_support = 2131296278;
    public static final int BaseQuickAdapter_viewholder_support = 2131296279;
    public static final int CTRL = 2131296280;
    public static final int CubeTransition = 2131296281;
    public static final int FUNCTION = 2131296282;
    public static final int FixedBehind = 2131296283;
    public static final int FixedFront = 2131296284;
    public static final int Forward = 2131296285;
    public static final int LineScale = 2131296286;
    public static final int LineScaleParty = 2131296287;
    public static final int LineScalePulseOut = 2131296288;
    public static final int LineScalePulseOutRapid = 2131296289;
    public static final int LineSpinFadeLoader = 2131296290;
    public static final int META = 2131296291;
    public static final int MatchLayout = 2131296292;
    public static final int NO_DEBUG = 2131296293;
    public static final int Pacman = 2131296294;
    public static final int SHIFT = 2131296295;
    public static final int SHOW_ALL = 2131296296;
    public static final int SHOW_PATH = 2131296297;
    public static final int SHOW_PROGRESS = 2131296298;
    public static final int SYM = 2131296299;
    public static final int Scale = 2131296300;
    public static final int SemiCircleSpin = 2131296301;
    public static final int SquareSpin = 2131296302;
    public static final int Translate = 2131296303;
    public static final int TriangleSkewSpin = 2131296304;
    /**
     * This is the first lowercase-initial name. Its value, 2131296305, follows TriangleSkewSpin at
     * 2131296304 with no gap.
     */
    public static final int accelerate = 2131296305;
    public static final int accessibility_action_clickable_span = 2131296306;
    /**
     * The numbered actions are ordered as strings, not as numbers: 0, 1, 10 to 19, 2, 20 to 29, 3,
     * 30, 31, then 4 to 9. Computing action_n as action_0 + n gives the wrong field. For example,
     * 2131296307 + 2 = 2131296309, which is accessibility_custom_action_10, not action_2
     * (2131296319).
     */
    public static final int accessibility_custom_action_0 = 2131296307;
    public static final int accessibility_custom_action_1 = 2131296308;
    public static final int accessibility_custom_action_10 = 2131296309;
    public static final int accessibility_custom_action_11 = 2131296310;
    public static final int accessibility_custom_action_12 = 2131296311;
    public static final int accessibility_custom_action_13 = 2131296312;
    public static final int accessibility_custom_action_14 = 2131296313;
    public static final int accessibility_custom_action_15 = 2131296314;
    public static final int accessibility_custom_action_16 = 2131296315;
    public static final int accessibility_custom_action_17 = 2131296316;
    public static final int accessibility_custom_action_18 = 2131296317;
    public static final int accessibility_custom_action_19 = 2131296318;
    /**
     * accessibility_custom_action_2 comes after all of 10 to 19 in value. Index-to-ID lookups need
     * an explicit table rather than arithmetic.
     */
    public static final int accessibility_custom_action_2 = 2131296319;
    public static final int accessibility_custom_action_20 = 2131296320;
    public static final int accessibility_custom_action_21 = 2131296321;
    public static final int accessibility_custom_action_22 = 2131296322;
    public static final int accessibility_custom_action_23 = 2131296323;
    public static final int accessibility_custom_action_24 = 2131296324;
    public static final int accessibility_custom_action_25 = 2131296325;
    public static final int accessibility_custom_action_26 = 2131296326;
    public static final int accessibility_custom_action_27 = 2131296327;
    public static final int accessibility_custom_action_28 = 2131296328;
    public static final int accessibility_custom_action_29 = 2131296329;
    public static final int accessibility_custom_action_3 = 2131296330;
    public static final int accessibility_custom_action_30 = 2131296331;
    public static final int accessibility_custom_action_31 = 2131296332;
    public static final int accessibility_custom_action_4 = 2131296333;
    public static final int accessibility_custom_action_5 = 2131296334;
    public static final int accessibility_custom_action_6 = 2131296335;
    public static final int accessibility_custom_action_7 = 2131296336;
    public static final int accessibility_custom_action_8 = 2131296337;
    public static final int accessibility_custom_action_9 = 2131296338;
    public static final int action = 2131296339;
    public static final int action0 = 2131296340;
    public static final int action_bar = 2131296341;
    public static final int action_bar_activity_content = 2131296342;
    public static final int action_bar_container = 2131296343;
    public static final int action_bar_root = 2131296344;
    public static final int action_bar_spinner = 2131296345;
    public static final int action_bar_subtitle = 2131296346;
    public static final int action_bar_title = 2131296347;
    public static final int action_container = 2131296348;
    public static final int action_context_bar = 2131296349;
    public static final int action_divider = 2131296350;
    public static final int action_image = 2131296351;
    public static final int action_menu_divider = 2131296352;
    public static final int action_menu_presenter = 2131296353;
    public static final int action_mode_bar = 2131296354;
    public static final int action_mode_bar_stub = 2131296355;
    public static final int action_mode_close_button = 2131296356;
    public static final int action_text = 2131296357;
    public static final int actions = 2131296358;
    public static final int activity_chooser_view_content = 2131296359;
    /**
     * The next field, alertTitle, is 2131296363, three above add. No field here holds 2131296361
     * or 2131296362, so no code should step from one ID to the next by adding 1.
     */
    public static final int add = 2131296360;
    public static final int alertTitle = 2131296363;
    public static final int aligned = 2131296364;
    public static final int all = 2131296365;
    public static final int allsize_textview = 2131296366;
    public static final int always = 2131296367;
    public static final int anim_bottom = 2131296368;
    public static final int animateToEnd = 2131296369;
    public static final int animateToStart = 2131296370;
    public static final int appsize_textview = 2131296372;
    public static final int asConfigured = 2131296374;
    public static final int async = 2131296375;
    public static final int auto = 2131296378;
    public static final int autoComplete = 2131296379;
    public static final int autoCompleteToEnd = 2131296380;
    public static final int autoCompleteToStart = 2131296381;
    public static final int baseline = 2131296384;
    public static final int beginning = 2131296386;
    /**
     * Between blind_guide_girl_bg (2131296399) and blocking (2131296407), seven values have no
     * field. This is one of many such gaps, so iterating a numeric range will hit values that
     * match nothing here.
     */
    public static final int blind_guide_boy_bg = 2131296398;
    public static final int blind_guide_girl_bg = 2131296399;
    public static final int blocking = 2131296407;
    public static final int bottom = 2131296409;
    public static final int bottom_bar = 2131296410;
    public static final int bottom_layout = 2131296411;
    public static final int bounce = 2131296412;
    public static final int btn = 2131296413;
    public static final int btnCancel = 2131296414;
    public static final int btnSubmit = 2131296415;
    public static final int btn_back = 2131296416;
    public static final int btn_container = 2131296417;
    public static final int btn_del = 2131296418;
    public static final int btn_ok = 2131296421;
    public static final int btn_preview = 2131296422;
    public static final int btn_show_origin = 2131296424;
    public static final int bubble_bg = 2131296425;
    public static final int buttonPanel = 2131296426;
    public static final int camera = 2131296427;
    public static final int cancel_action = 2131296429;
    public static final int cancel_bg = 2131296430;
    public static final int cancel_imageview = 2131296431;
    public static final int cb_check = 2131296432;
    public static final int cb_origin = 2131296433;
    public static final int center = 2131296434;
    public static final int center_horizontal = 2131296435;
    public static final int center_vertical = 2131296436;
    public static final int chain = 2131296437;
    public static final int chains = 2131296438;
    public static final int chat_emoji = 2131296439;
    public static final int chat_image = 2131296440;
    public static final int chat_text = 2131296441;
    public static final int chat_voice = 2131296442;
    public static final int checkView = 2131296443;
    public static final int check_agreement = 2131296444;
    public static final int checkbox = 2131296445;
    public static final int checked = 2131296446;
    public static final int chronometer = 2131296448;
    public static final int circle = 2131296449;
    public static final int circle_square = 2131296450;
    public static final int clamp = 2131296453;
    public static final int clip_horizontal = 2131296455;
    public static final int clip_vertical = 2131296456;
    public static final int collapseActionView = 2131296459;
    public static final int container = 2131296461;
    public static final int content = 2131296462;
    public static final int contentPanel = 2131296463;
    public static final int content_container = 2131296465;
    public static final int content_layout = 2131296466;
    public static final int content_textview = 2131296467;
    public static final int coordinator = 2131296468;
    public static final int cos = 2131296470;
    public static final int cstlayout_edit = 2131296472;
    public static final int curr_fps_info = 2131296473;
    public static final int custom = 2131296474;
    public static final int customPanel = 2131296475;
    public static final int cv_crop_image = 2131296476;
    public static final int day = 2131296477;
    public static final int decelerate = 2131296478;
    public static final int decelerateAndComplete = 2131296479;
    public static final int decor_content_parent = 2131296480;
    public static final int default_activity_button = 2131296481;
    public static final int deltaRelative = 2131296482;
    public static final int design_bottom_sheet = 2131296483;
    public static final int design_menu_item_action_area = 2131296484;
    public static final int design_menu_item_action_area_stub = 2131296485;
    public static final int design_menu_item_text = 2131296486;
    public static final int design_navigation_view = 2131296487;
    public static final int dialog_btn_cancel = 2131296492;
    public static final int dialog_btn_ok = 2131296494;
    public static final int dialog_button = 2131296500;
    public static final int dialog_line = 2131296504;
    public static final int dialog_line2 = 2131296505;
    public static final int dialog_message = 2131296506;
    public static final int dialog_ok = 2131296507;
    public static final int dialog_title = 2131296509;
    public static final int disableHome = 2131296518;
    public static final int divider = 2131296522;
    public static final int download_info_progress = 2131296523;
    public static final int dragDown = 2131296524;
    public static final int dragEnd = 2131296525;
    public static final int dragLeft = 2131296526;
    public static final int dragRight = 2131296527;
    public static final int dragStart = 2131296528;
    public static final int dragUp = 2131296529;
    public static final int dt_keyboard = 2131296530;
    public static final int easeIn = 2131296531;
    public static final int easeInOut = 2131296532;
    public static final int easeOut = 2131296533;
    public static final int edit_query = 2131296535;
    public static final int enable_service_text = 2131296539;
    public static final int end = 2131296540;
    public static final int end_padder = 2131296541;
    public static final int enterAlways = 2131296542;
    public static final int enterAlwaysCollapsed = 2131296543;
    public static final int et_content = 2131296544;
    public static final int exitUntilCollapsed = 2131296545;
    public static final int expand_activities_button = 2131296546;
    public static final int expanded_menu = 2131296547;
    public static final int fill = 2131296558;
    public static final int fill_horizontal = 2131296559;
    public static final int fill_vertical = 2131296560;
    public static final int filled = 2131296561;
    public static final int fingerDragHelper = 2131296562;
    public static final int fit_image = 2131296563;
    public static final int fixed = 2131296564;
    public static final int fl_pop_blank = 2131296565;
    public static final int flip = 2131296566;
    public static final int fm_center_progress_container = 2131296567;
    public static final int fm_image_show_origin_container = 2131296568;
    public static final int footer_bar = 2131296569;
    public static final int footer_loading = 2131296570;
    public static final int forever = 2131296571;
    public static final int fragment_bottom_input = 2131296572;
    public static final int fragment_chat_list = 2131296573;
    public static final int fragment_container_view_tag = 2131296574;
    public static final int fragment_conversation = 2131296575;
    public static final int free = 2131296576;
    public static final int freeCropImageView = 2131296577;
    /**
     * The prefixed groups are ordered by full name, like everything else. Their values are
     * contiguous only where no other name sorts between them.
     */
    public static final int getui_big_bigtext_defaultView = 2131296579;
    public static final int getui_big_bigview_defaultView = 2131296580;
    public static final int getui_big_defaultView = 2131296581;
    public static final int getui_big_default_Content = 2131296582;
    public static final int getui_big_imageView_headsup = 2131296583;
    public static final int getui_big_imageView_headsup2 = 2131296584;
    public static final int getui_big_notification = 2131296585;
    public static final int getui_big_notification_content = 2131296586;
    public static final int getui_big_notification_date = 2131296587;
    public static final int getui_big_notification_icon = 2131296588;
    public static final int getui_big_notification_icon2 = 2131296589;
    public static final int getui_big_notification_title = 2131296590;
    public static final int getui_big_notification_title_center = 2131296591;
    public static final int getui_big_text_headsup = 2131296592;
    public static final int getui_bigview_banner = 2131296593;
    public static final int getui_bigview_expanded = 2131296594;
    public static final int getui_headsup_banner = 2131296595;
    public static final int getui_icon_headsup = 2131296596;
    public static final int getui_message_headsup = 2131296597;
    public static final int getui_notification_L = 2131296598;
    public static final int getui_notification_L_context = 2131296599;
    public static final int getui_notification_L_icon = 2131296600;
    public static final int getui_notification_L_line1 = 2131296601;
    public static final int getui_notification_L_line2 = 2131296602;
    public static final int getui_notification_L_line3 = 2131296603;
    public static final int getui_notification_L_right_icon = 2131296604;
    public static final int getui_notification_L_time = 2131296605;
    public static final int getui_notification__style2_title = 2131296606;
    public static final int getui_notification_bg = 2131296607;
    public static final int getui_notification_date = 2131296608;
    public static final int getui_notification_download_L = 2131296609;
    public static final int getui_notification_download_content = 2131296610;
    public static final int getui_notification_download_content_L = 2131296611;
    public static final int getui_notification_download_info_L = 2131296612;
    public static final int getui_notification_download_progressBar_L = 2131296613;
    public static final int getui_notification_download_progressbar = 2131296614;
    public static final int getui_notification_download_title_L = 2131296615;
    public static final int getui_notification_headsup = 2131296616;
    public static final int getui_notification_icon = 2131296617;
    public static final int getui_notification_icon2 = 2131296618;
    public static final int getui_notification_l_layout = 2131296619;
    public static final int getui_notification_style1 = 2131296620;
    public static final int getui_notification_style1_content = 2131296621;
    public static final int getui_notification_style1_title = 2131296622;
    public static final int getui_notification_style2 = 2131296623;
    public static final int getui_notification_style3 = 2131296624;
    public static final int getui_notification_style3_content = 2131296625;
    public static final int getui_notification_style4 = 2131296626;
    public static final int getui_notification_title_L = 2131296627;
    public static final int getui_root_view = 2131296628;
    public static final int getui_time_headsup = 2131296629;
    public static final int getui_title_headsup = 2131296630;
    public static final int ghost_view = 2131296631;
    public static final int gif_view = 2131296633;
    /**
     * Tag-style fields like this one are ordinary distinct values. View.setTag(int, Object) only
     * accepts resource IDs as keys, and uniqueness is what keeps one key from overwriting
     * another's tag on the same view.
     */
    public static final int glide_custom_view_target_tag = 2131296634;
    public static final int gone = 2131296635;
    public static final int gray_bg = 2131296638;
    public static final int group_divider = 2131296640;
    public static final int hms_message_text = 2131296644;
    public static final int hms_progress_bar = 2131296645;
    public static final int hms_progress_text = 2131296646;
    public static final int home = 2131296647;
    public static final int homeAsUp = 2131296648;
    public static final int honorRequest = 2131296649;
    public static final int horizontal = 2131296650;
    public static final int hour = 2131296652;
    public static final int icon = 2131296655;
    public static final int icon_album = 2131296659;
    public static final int icon_answer = 2131296660;
    public static final int icon_back = 2131296661;
    public static final int icon_cancel = 2131296662;
    public static final int icon_container = 2131296663;
    public static final int icon_emoji = 2131296664;
    public static final int icon_group = 2131296665;
    public static final int icon_hands_free = 2131296666;
    public static final int icon_hangup = 2131296667;
    public static final int icon_more = 2131296668;
    public static final int icon_mute = 2131296669;
    public static final int icon_record = 2131296670;
    public static final int icon_reject = 2131296671;
    public static final int icon_status = 2131296672;
    public static final int icon_symbol = 2131296673;
    public static final int icon_video_call = 2131296674;
    public static final int icon_voice = 2131296675;
    public static final int icon_voice_call = 2131296676;
    public static final int ifRoom = 2131296678;
    public static final int ignore = 2131296679;
    public static final int ignoreRequest = 2131296680;
    public static final int image = 2131296681;
    public static final int imgCloseButton = 2131296682;
    public static final int img_download = 2131296684;
    public static final int img_head = 2131296685;
    public static final int info = 2131296687;
    public static final int invisible = 2131296708;
    public static final int ip_rl_box = 2131296709;
    public static final int italic = 2131296710;
    /**
     * As with the other tag-style names, this value has to stay distinct from every ID here. A
     * collision would let two unrelated tag writers overwrite each other on the same view.
     */
    public static final int item_touch_helper_previous_elevation = 2131296717;
    public static final int iv_avatar = 2131296718;
    public static final int iv_back = 2131296719;
    public static final int iv_background = 2131296720;
    public static final int iv_bg = 2131296721;
    public static final int iv_cover = 2131296724;
    public static final int iv_dialog_blind_guide_girl_ok = 2131296725;
    public static final int iv_envelop_logo = 2131296726;
    public static final int iv_folder_check = 2131296727;
    public static final int iv_heart_beat = 2131296728;
    public static final int iv_play_voice = 2131296731;
    public static final int iv_present = 2131296732;
    public static final int iv_system_img = 2131296734;
    public static final int iv_target = 2131296735;
    public static final int iv_thumb = 2131296736;
    public static final int iv_unread_pot = 2131296737;
    public static final int iv_user = 2131296738;
    public static final int jumpToEnd = 2131296741;
    public static final int jumpToStart = 2131296742;
    public static final int labeled = 2131296744;
    public static final int largeLabel = 2131296745;
    public static final int lay_top = 2131296749;
    public static final int lay_user = 2131296750;
    public static final int layout = 2131296751;
    public static final int layout_avatar = 2131296752;
    public static final int layout_bottom = 2131296753;
    public static final int layout_more = 2131296754;
    public static final int layout_start_record = 2131296755;
    public static final int left = 2131296756;
    public static final int line1 = 2131296760;
    public static final int line3 = 2131296762;
    public static final int linear = 2131296763;
    public static final int listMode = 2131296764;
    public static final int listView = 2131296765;
    public static final int list_channel = 2131296766;
    public static final int list_footer_load_feild_text = 2131296767;
    public static final int list_footer_loading_text = 2131296768;
    public static final int list_footer_loading_view = 2131296769;
    public static final int list_goods = 2131296770;
    public static final int list_item = 2131296771;
    public static final int ll_content = 2131296772;
    public static final int ll_dir = 2131296773;
    public static final int load_more_load_end_view = 2131296783;
    public static final int load_more_load_fail_view = 2131296784;
    public static final int load_more_loading_view = 2131296785;
    public static final int loading_progress = 2131296786;
    public static final int loading_text = 2131296787;
    public static final int local_video = 2131296788;
    public static final int margin = 2131296825;
    public static final int margin_bottom = 2131296826;
    public static final int mask = 2131296827;
    public static final int masked = 2131296828;
    public static final int masker = 2131296829;
    public static final int media_actions = 2131296848;
    public static final int message = 2131296849;
    public static final int micPhoneView = 2131296871;
    public static final int middle = 2131296872;
    public static final int min = 2131296873;
    public static final int mini = 2131296874;
    public static final int mirror = 2131296875;
    public static final int month = 2131296876;
    public static final int motion_base = 2131296877;
    public static final int mtrl_child_content_container = 2131296878;
    public static final int mtrl_internal_children_alpha_tag = 2131296879;
    public static final int multiply = 2131296880;
    public static final int name_layout = 2131296883;
    public static final int name_textview = 2131296884;
    public static final int navigation_back = 2131296886;
    public static final int navigation_header_container = 2131296887;
    public static final int navigation_right_title = 2131296888;
    public static final int navigation_title = 2131296889;
    public static final int navigation_top = 2131296890;
    /**
     * never (2131296896) and none (2131296898) sit two apart. The value between them has no field
     * here.
     */
    public static final int never = 2131296896;
    public static final int none = 2131296898;
    public static final int normal = 2131296899;
    public static final int not_show = 2131296900;
    public static final int notification_background = 2131296901;
    public static final int notification_main_column = 2131296902;
    public static final int notification_main_column_container = 2131296903;
    public static final int off = 2131296905;
    public static final int official_logo = 2131296906;
    public static final int on = 2131296907;
    public static final int options1 = 2131296909;
    public static final int options2 = 2131296910;
    public static final int options3 = 2131296911;
    public static final int optionspicker = 2131296912;
    public static final int outline = 2131296913;
    public static final int outmost_container = 2131296914;
    public static final int packed = 2131296915;
    public static final int parallax = 2131296916;
    public static final int parent = 2131296917;
    public static final int parentPanel = 2131296918;
    public static final int parentRelative = 2131296919;
    public static final int parent_matrix = 2131296920;
    public static final int path = 2131296921;
    public static final int pathRelative = 2131296922;
    public static final int pay_web_title = 2131296923;
    public static final int pay_web_view = 2131296924;
    public static final int pb_loading = 2131296925;
    public static final int percent = 2131296926;
    public static final int photo_view = 2131296928;
    public static final int pin = 2131296929;
    public static final int position = 2131296930;
    public static final int postLayout = 2131296931;
    public static final int progress_bar = 2131296932;
    public static final int progress_circular = 2131296933;
    public static final int progress_horizontal = 2131296934;
    public static final int progress_view = 2131296935;
    public static final int ptr_classic_header_rotate_view = 2131296936;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131296937;
    public static final int ptr_classic_header_rotate_view_header_text = 2131296938;
    public static final int ptr_classic_header_rotate_view_header_title = 2131296939;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131296940;
    public static final int ptr_rv = 2131296941;
    public static final int push_big_bigtext_defaultView = 2131296942;
    public static final int push_big_bigview_defaultView = 2131296943;
    public static final int push_big_defaultView = 2131296944;
    public static final int push_big_default_Content = 2131296945;
    public static final int push_big_notification = 2131296946;
    public static final int push_big_notification_content = 2131296947;
    public static final int push_big_notification_date = 2131296948;
    public static final int push_big_notification_icon = 2131296949;
    public static final int push_big_notification_icon2 = 2131296950;
    public static final int push_big_notification_title = 2131296951;
    public static final int push_big_notification_title_center = 2131296952;
    public static final int push_big_pic_default_Content = 2131296953;
    public static final int push_big_text_notification_area = 2131296954;
    public static final int push_pure_bigview_banner = 2131296955;
    public static final int push_pure_bigview_expanded = 2131296956;
    public static final int radio = 2131296958;
    public static final int ratio_16_9 = 2131296960;
    public static final int ratio_3_4 = 2131296961;
    public static final int ratio_4_3 = 2131296962;
    public static final int ratio_9_16 = 2131296963;
    public static final int receive = 2131296968;
    public static final int receive_status = 2131296969;
    public static final int recharge_layout = 2131296972;
    public static final int rectangle = 2131296974;
    public static final int rectangles = 2131296975;
    public static final int recycler = 2131296976;
    public static final int recycler_view = 2131296977;
    public static final int refresh_layout = 2131296982;
    public static final int refresh_load_recycler_view = 2131296983;
    public static final int repeat = 2131296985;
    public static final int reverseSawtooth = 2131296986;
    public static final int right = 2131296987;
    public static final int right_icon = 2131296988;
    public static final int right_side = 2131296989;
    public static final int rl_content = 2131296991;
    public static final int rootView = 2131296995;
    public static final int rv_topbar = 2131296996;
    public static final int save_image_matrix = 2131296997;
    public static final int save_non_transition_alpha = 2131296998;
    public static final int save_scale_type = 2131296999;
    public static final int sawtooth = 2131297000;
    public static final int screen = 2131297001;
    public static final int scroll = 2131297002;
    public static final int scrollIndicatorDown = 2131297003;
    public static final int scrollIndicatorUp = 2131297004;
    public static final int scrollView = 2131297005;
    public static final int scroll_layout = 2131297006;
    public static final int scrollable = 2131297007;
    public static final int search_badge = 2131297008;
    public static final int search_bar = 2131297009;
    public static final int search_button = 2131297010;
    public static final int search_close_btn = 2131297011;
    public static final int search_edit_frame = 2131297012;
    public static final int search_go_btn = 2131297013;
    public static final int search_mag_icon = 2131297014;
    public static final int search_plate = 2131297015;
    public static final int search_src_text = 2131297016;
    public static final int search_voice_btn = 2131297017;
    public static final int second = 2131297018;
    public static final int select_dialog_listview = 2131297019;
    public static final int selected = 2131297020;
    public static final int sensors_analytics_debug_mode_cancel = 2131297021;
    public static final int sensors_analytics_debug_mode_message = 2131297022;
    public static final int sensors_analytics_debug_mode_only = 2131297023;
    public static final int sensors_analytics_debug_mode_title = 2131297024;
    public static final int sensors_analytics_debug_mode_track = 2131297025;
    public static final int sensors_analytics_tag_view_activity = 2131297026;
    public static final int sensors_analytics_tag_view_fragment_name = 2131297027;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131297028;
    public static final int sensors_analytics_tag_view_id = 2131297029;
    public static final int sensors_analytics_tag_view_ignored = 2131297030;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131297031;
    public static final int sensors_analytics_tag_view_properties = 2131297032;
    public static final int sensors_analytics_tag_view_value = 2131297033;
    public static final int sensors_analytics_tag_view_webview = 2131297034;
    public static final int sensors_analytics_tag_view_webview_visual = 2131297035;
    public static final int sent = 2131297036;
    public static final int sh_progress_text = 2131297037;
    public static final int sh_progress_view = 2131297038;
    public static final int shortcut = 2131297039;
    public static final int showCustom = 2131297040;
    public static final int showHome = 2131297041;
    public static final int showTitle = 2131297042;
    public static final int show_always = 2131297043;
    public static final int show_on_touch = 2131297044;
    public static final int sin = 2131297045;
    public static final int size_layout = 2131297046;
    public static final int smallLabel = 2131297047;
    public static final int snackbar_action = 2131297048;
    public static final int snackbar_text = 2131297049;
    public static final int snap = 2131297050;
    public static final int spacer = 2131297052;
    public static final int special_effects_controller_view_tag = 2131297053;
    public static final int spline = 2131297054;
    public static final int split_action_bar = 2131297055;
    public static final int spread = 2131297056;
    public static final int spread_inside = 2131297057;
    public static final int square = 2131297058;
    public static final int src_atop = 2131297059;
    public static final int src_in = 2131297060;
    public static final int src_over = 2131297061;
    public static final int srl_classics_arrow = 2131297062;
    public static final int srl_classics_center = 2131297063;
    public static final int srl_classics_progress = 2131297064;
    public static final int srl_classics_title = 2131297065;
    public static final int srl_classics_update = 2131297066;
    public static final int srl_tag = 2131297067;
    public static final int standard = 2131297068;
    public static final int start = 2131297069;
    public static final int startHorizontal = 2131297070;
    public static final int startVertical = 2131297072;
    public static final int staticLayout = 2131297073;
    public static final int staticPostLayout = 2131297074;
    public static final int status_bar_latest_event_content = 2131297075;
    public static final int stop = 2131297076;
    public static final int stretch = 2131297077;
    public static final int submenuarrow = 2131297078;
    public static final int submit_area = 2131297079;
    public static final int swipe_content = 2131297083;
    public static final int swipe_left = 2131297084;
    public static final int swipe_right = 2131297085;
    public static final int tabMode = 2131297087;
    /**
     * Each tag_ field is a separate value: tag_accessibility_actions is 2131297088 and
     * tag_accessibility_clickable_spans is 2131297089. Code that stores under one and reads under
     * the other gets nothing back.
     */
    public static final int tag_accessibility_actions = 2131297088;
    public static final int tag_accessibility_clickable_spans = 2131297089;
    public static final int tag_accessibility_heading = 2131297090;
    public static final int tag_accessibility_pane_title = 2131297091;
    public static final int tag_screen_reader_focusable = 2131297096;
    public static final int tag_state_description = 2131297097;
    public static final int tag_transition_group = 2131297098;
    public static final int tag_unhandled_key_event_manager = 2131297100;
    public static final int tag_unhandled_key_listeners = 2131297101;
    public static final int takt_fps = 2131297102;
    public static final int text = 2131297103;
    public static final int text2 = 2131297104;
    public static final int textSpacerNoButtons = 2131297105;
    public static final int textSpacerNoTitle = 2131297106;
    public static final int text_container = 2131297108;
    public static final int text_home = 2131297109;
    public static final int text_input_password_toggle = 2131297110;
    public static final int text_switch = 2131297111;
    public static final int textinput_counter = 2131297112;
    public static final int textinput_error = 2131297113;
    public static final int textinput_helper_text = 2131297114;
    public static final int third_app_dl_progress_text = 2131297115;
    public static final int third_app_dl_progressbar = 2131297116;
    public static final int third_app_warn_text = 2131297117;
    public static final int time = 2131297118;
    public static final int timepicker = 2131297119;
    public static final int title = 2131297121;
    public static final int titleDividerNoCustom = 2131297122;
    public static final int title_template = 2131297123;
    public static final int titlebar = 2131297124;
    public static final int titlebar_content1 = 2131297125;
    public static final int titlebar_content2 = 2131297126;
    public static final int titlebar_intimacy1 = 2131297127;
    public static final int titlebar_intimacy2 = 2131297128;
    public static final int top = 2131297130;
    public static final int topPanel = 2131297131;
    public static final int top_bar = 2131297132;
    public static final int touch_outside = 2131297133;
    public static final int transition_current_scene = 2131297136;
    public static final int transition_layout_save = 2131297137;
    public static final int transition_position = 2131297138;
    public static final int transition_scene_layoutid_cache = 2131297139;
    public static final int transition_transform = 2131297140;
    public static final int triangle = 2131297141;
    /**
     * tvTitle (2131297143) and tv_title (2131297228) are different IDs despite the similar names.
     * A lookup with one will not find a view declared with the other; findViewById then returns
     * null.
     */
    public static final int tvTitle = 2131297143;
    public static final int tv_album = 2131297146;
    public static final int tv_answer_hint = 2131297148;
    public static final int tv_balance = 2131297149;
    public static final int tv_block = 2131297160;
    public static final int tv_camera = 2131297161;
    public static final int tv_cancel = 2131297162;
    public static final int tv_cancel_record_hint = 2131297163;
    public static final int tv_confirm = 2131297166;
    public static final int tv_content = 2131297167;
    public static final int tv_des = 2131297169;
    public static final int tv_dialog_cancel = 2131297170;
    public static final int tv_dialog_confirm = 2131297171;
    public static final int tv_dialog_content = 2131297172;
    /**
     * tv_dialog_title (2131297173) is distinct from dialog_title (2131296509) and tv_title
     * (2131297228). Each matches only a view declared with that exact name.
     */
    public static final int tv_dialog_title = 2131297173;
    public static final int tv_dir = 2131297174;
    public static final int tv_duration = 2131297177;
    public static final int tv_folder_name = 2131297180;
    public static final int tv_hands_free_hint = 2131297181;
    public static final int tv_hangup_hint = 2131297182;
    public static final int tv_hint = 2131297183;
    public static final int tv_image_count = 2131297187;
    public static final int tv_indicator = 2131297188;
    public static final int tv_intimacy_explain1 = 2131297191;
    public static final int tv_intimacy_explain2 = 2131297192;
    public static final int tv_intimacy_explain3 = 2131297193;
    public static final int tv_intimacy_value = 2131297194;
    public static final int tv_last_message = 2131297195;
    public static final int tv_load_more_message = 2131297196;
    public static final int tv_look_guider_boy = 2131297198;
    public static final int tv_msg_status = 2131297199;
    public static final int tv_mute_hint = 2131297200;
    public static final int tv_pay_channel = 2131297203;
    public static final int tv_present_coin = 2131297205;
    public static final int tv_present_name = 2131297206;
    public static final int tv_prompt = 2131297208;
    public static final int tv_record_hint = 2131297210;
    public static final int tv_report = 2131297213;
    public static final int tv_send = 2131297214;
    public static final int tv_system_message = 2131297223;
    public static final int tv_system_tips = 2131297224;
    public static final int tv_time = 2131297225;
    public static final int tv_timer = 2131297226;
    public static final int tv_title = 2131297228;
    public static final int tv_unread = 2131297229;
    public static final int tv_username = 2131297230;
    public static final int txv_agree = 2131297236;
    public static final int txv_agreement = 2131297237;
    public static final int txv_balance = 2131297238;
    public static final int txv_charge_selector = 2131297239;
    public static final int txv_charge_tips = 2131297240;
    public static final int txv_coin = 2131297241;
    public static final int txv_my_balance = 2131297245;
    public static final int txv_name = 2131297246;
    public static final int txv_price = 2131297249;
    public static final int unchecked = 2131297252;
    public static final int uniform = 2131297253;
    public static final int unlabeled = 2131297254;
    public static final int up = 2131297255;
    public static final int useLogo = 2131297257;
    public static final int version_layout = 2131297316;
    public static final int version_textview = 2131297317;
    public static final int vertical = 2131297318;
    public static final int video_success = 2131297319;
    /**
     * viewPager (2131297320) and viewpager (2131297335) differ only in case but are separate IDs.
     * A findViewById call with the wrong one returns null rather than the intended view.
     */
    public static final int viewPager = 2131297320;
    /**
     * viewStub_invite (2131297321) and view_stub_invite (2131297330) are also separate IDs. The
     * same holds for the viewStub_receive / vs_receive, viewStub_sent / vs_sent and
     * viewStub_success / vs_success pairs.
     */
    public static final int viewStub_invite = 2131297321;
    public static final int viewStub_local_surface = 2131297322;
    public static final int viewStub_receive = 2131297323;
    public static final int viewStub_sent = 2131297324;
    public static final int viewStub_success = 2131297325;
    public static final int view_empty = 2131297326;
    public static final int view_nothing = 2131297328;
    public static final int view_offset_helper = 2131297329;
    public static final int view_stub_invite = 2131297330;
    public static final int view_tree_lifecycle_owner = 2131297332;
    public static final int view_tree_saved_state_registry_owner = 2131297333;
    public static final int view_tree_view_model_store_owner = 2131297334;
    /**
     * This is the lowercase twin of viewPager above. Check which spelling a layout actually uses
     * before changing a lookup.
     */
    public static final int viewpager = 2131297335;
    public static final int visible = 2131297337;
    public static final int visible_removing_fragment_view_tag = 2131297338;
    public static final int voice_success = 2131297340;
    public static final int vs_receive = 2131297341;
    public static final int vs_sent = 2131297342;
    public static final int vs_success = 2131297346;
    /**
     * webView (2131297347) and web_view (2131297348) are adjacent but distinct. Swapping them in a
     * lookup finds nothing, or finds a different view if both exist in one hierarchy.
     */
    public static final int webView = 2131297347;
    public static final int web_view = 2131297348;
    /**
     * None of the values is 0 or -1, so a stored ID can be compared against View.NO_ID (-1) to
     * detect "no ID set" without clashing with any field here.
     */
    public static final int withText = 2131297349;
    /**
     * wrap (2131297350) and wrap_content (2131297351) are separate IDs. Neither is the platform's
     * wrap-content layout dimension constant.
     */
    public static final int wrap = 2131297350;
    public static final int wrap_content = 2131297351;
    /**
     * This is the highest value here. All values fit well below Integer.MAX_VALUE (2147483647), so
     * they stay positive when stored as int.
     */
    public static final int year = 2131297353;
}
}
