package com.velmero.user;

/**
 * Every field is a compile-time int constant, so javac copies the number into each class that
 * reads it instead of loading it from here. If a value changes, every user must be recompiled, or
 * it keeps the old number. Being constants, they can also serve as switch case labels. All values
 * are distinct and strictly increase in declaration order.
 */
public final class R {
    public static final class id {
    /**
     * Names are ordered by character code, so the all-capital and capitalised names (ALT through
     * Translate) come before every lowercase name. ALT holds the smallest value, 2131296256.
     */
    public static final int ALT = 2131296256;
    public static final int Backward = 2131296257;
    /**
     * Values are not contiguous. Backward is 2131296257 and CTRL is 2131296280, a jump of 23, so
     * code must not step from one id to the next by adding 1.
     */
    public static final int CTRL = 2131296280;
    public static final int FUNCTION = 2131296282;
    public static final int FixedBehind = 2131296283;
    public static final int FixedFront = 2131296284;
    public static final int Forward = 2131296285;
    public static final int META = 2131296291;
    public static final int MatchLayout = 2131296292;
    public static final int NO_DEBUG = 2131296293;
    public static final int SHIFT = 2131296295;
    public static final int SHOW_ALL = 2131296296;
    public static final int SHOW_PATH = 2131296297;
    public static final int SHOW_PROGRESS = 2131296298;
    public static final int SYM = 2131296299;
    /**
     * Scale and Translate sort among the capital names because of their first letter, not because
     * they belong with ALT or SHIFT.
     */
    public static final int Scale = 2131296300;
    public static final int Translate = 2131296303;
    public static final int accelerate = 2131296305;
    public static final int accessibility_action_clickable_span = 2131296306;
    /**
     * The 32 accessibility_custom_action constants follow string order, so _10 to _19 sit between
     * _1 and _2. An index cannot be turned into an id by arithmetic: _0 + 2 is 2131296309, which
     * is _10, while _2 is 2131296319. Mapping an index to an id needs an explicit table.
     */
    public static final int accessibility_custom_action_0 = 2131296307;
    /**
     * _1 happens to equal _0 + 1 (2131296308), but that holds only for this pair and must not be
     * generalised.
     */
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
    /**
     * action0 sorts after all the accessibility names and before action_bar, because the digit 0
     * comes before the underscore in character order.
     */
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
    public static final int add = 2131296360;
    public static final int alertTitle = 2131296363;
    public static final int aligned = 2131296364;
    public static final int all = 2131296365;
    public static final int always = 2131296367;
    public static final int animateToEnd = 2131296369;
    public static final int animateToStart = 2131296370;
    public static final int any = 2131296371;
    public static final int asConfigured = 2131296374;
    public static final int async = 2131296375;
    public static final int auto = 2131296378;
    public static final int autoComplete = 2131296379;
    public static final int autoCompleteToEnd = 2131296380;
    public static final int autoCompleteToStart = 2131296381;
    public static final int back = 2131296382;
    public static final int baseline = 2131296384;
    public static final int beginning = 2131296386;
    public static final int blind_guide_boy_bg = 2131296398;
    public static final int blind_guide_girl_bg = 2131296399;
    public static final int blocking = 2131296407;
    public static final int blur_view = 2131296408;
    public static final int bottom = 2131296409;
    public static final int bottom_bar = 2131296410;
    public static final int bounce = 2131296412;
    /**
     * btn_back, icon_back, img_btn_back, navigation_back, navigation_top_btn_back and
     * info_edit_btn_back are six separate constants with six different values. Looking a view up
     * needs the exact one its layout declares.
     */
    public static final int btn_back = 2131296416;
    public static final int btn_container = 2131296417;
    public static final int btn_del = 2131296418;
    /**
     * btn_ok, dialog_btn_ok, dialog_ok and iv_dialog_blind_guide_girl_ok are likewise distinct
     * values and never compare equal.
     */
    public static final int btn_ok = 2131296421;
    public static final int btn_preview = 2131296422;
    public static final int buttonPanel = 2131296426;
    public static final int camera = 2131296427;
    public static final int cameraFrameLayout = 2131296428;
    public static final int cancel_action = 2131296429;
    public static final int cb_check = 2131296432;
    public static final int cb_origin = 2131296433;
    public static final int center = 2131296434;
    public static final int center_horizontal = 2131296435;
    public static final int center_vertical = 2131296436;
    public static final int chain = 2131296437;
    public static final int chains = 2131296438;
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
    public static final int clock = 2131296457;
    public static final int collapseActionView = 2131296459;
    public static final int container = 2131296461;
    public static final int content = 2131296462;
    public static final int contentPanel = 2131296463;
    public static final int coordinator = 2131296468;
    public static final int cos = 2131296470;
    public static final int curr_fps_info = 2131296473;
    public static final int custom = 2131296474;
    public static final int customPanel = 2131296475;
    public static final int cv_crop_image = 2131296476;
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
    public static final int dialog_btn_block = 2131296491;
    public static final int dialog_btn_cancel = 2131296492;
    public static final int dialog_btn_del = 2131296493;
    public static final int dialog_btn_ok = 2131296494;
    public static final int dialog_btn_report = 2131296495;
    public static final int dialog_btn_set_header = 2131296496;
    public static final int dialog_btn_set_header_line = 2131296497;
    public static final int dialog_btn_set_update_line = 2131296498;
    public static final int dialog_btn_update_header = 2131296499;
    /**
     * dialog_button and dialog_btn_* are separate names: dialog_button is 2131296500, next to
     * dialog_btn_update_header at 2131296499.
     */
    public static final int dialog_button = 2131296500;
    public static final int dialog_date_day = 2131296501;
    public static final int dialog_date_month = 2131296502;
    public static final int dialog_date_year = 2131296503;
    public static final int dialog_line = 2131296504;
    public static final int dialog_line2 = 2131296505;
    public static final int dialog_message = 2131296506;
    /**
     * Between dialog_ok (2131296507) and dialog_title (2131296509) one value is skipped. Any code
     * that counts ids in a range must not assume the span equals the number of names.
     */
    public static final int dialog_ok = 2131296507;
    public static final int dialog_title = 2131296509;
    public static final int dialog_title_line = 2131296510;
    public static final int dialog_txt_title = 2131296511;
    public static final int dialog_user_edit_city = 2131296512;
    public static final int dialog_user_edit_date_picker = 2131296513;
    public static final int dialog_user_edit_province = 2131296514;
    public static final int dialog_user_edit_wheel = 2131296515;
    public static final int disableHome = 2131296518;
    public static final int divider = 2131296522;
    public static final int dragDown = 2131296524;
    public static final int dragEnd = 2131296525;
    public static final int dragLeft = 2131296526;
    public static final int dragRight = 2131296527;
    public static final int dragStart = 2131296528;
    public static final int dragUp = 2131296529;
    public static final int easeIn = 2131296531;
    public static final int easeInOut = 2131296532;
    public static final int easeOut = 2131296533;
    public static final int edit_info_tag_list = 2131296534;
    public static final int edit_query = 2131296535;
    public static final int edit_tag_check = 2131296536;
    public static final int edit_tag_txt = 2131296537;
    public static final int end = 2131296540;
    public static final int end_padder = 2131296541;
    public static final int enterAlways = 2131296542;
    public static final int enterAlwaysCollapsed = 2131296543;
    public static final int exitUntilCollapsed = 2131296545;
    public static final int expand_activities_button = 2131296546;
    public static final int expanded_menu = 2131296547;
    public static final int face_outline = 2131296548;
    public static final int featureBook = 2131296549;
    public static final int featureFood = 2131296550;
    public static final int featureMovie = 2131296551;
    public static final int featureMusic = 2131296552;
    public static final int featureSport = 2131296553;
    public static final int featureTravel = 2131296554;
    public static final int fill = 2131296558;
    public static final int fill_horizontal = 2131296559;
    public static final int fill_vertical = 2131296560;
    public static final int filled = 2131296561;
    public static final int fit_image = 2131296563;
    public static final int fixed = 2131296564;
    public static final int fl_pop_blank = 2131296565;
    public static final int flip = 2131296566;
    public static final int footer_bar = 2131296569;
    public static final int forever = 2131296571;
    public static final int fragment_container_view_tag = 2131296574;
    public static final int free = 2131296576;
    public static final int freeCropImageView = 2131296577;
    public static final int front = 2131296578;
    public static final int ghost_view = 2131296631;
    public static final int gif_action = 2131296632;
    public static final int glide_custom_view_target_tag = 2131296634;
    public static final int gone = 2131296635;
    public static final int group_divider = 2131296640;
    public static final int home = 2131296647;
    public static final int homeAsUp = 2131296648;
    public static final int honorRequest = 2131296649;
    public static final int horizontal = 2131296650;
    public static final int ic_arrow = 2131296653;
    public static final int icon = 2131296655;
    public static final int icon_back = 2131296661;
    public static final int icon_group = 2131296665;
    public static final int idCardNumberEdit = 2131296677;
    public static final int ifRoom = 2131296678;
    public static final int ignore = 2131296679;
    public static final int ignoreRequest = 2131296680;
    public static final int image = 2131296681;
    public static final int img_btn_back = 2131296683;
    public static final int img_head = 2131296685;
    public static final int info = 2131296687;
    public static final int info_album_item_img = 2131296688;
    public static final int info_edit_add_line = 2131296689;
    public static final int info_edit_album_patent = 2131296690;
    public static final int info_edit_album_tips = 2131296691;
    public static final int info_edit_birthday = 2131296692;
    public static final int info_edit_btn_back = 2131296693;
    public static final int info_edit_ic_add = 2131296694;
    public static final int info_edit_job_lsv = 2131296695;
    public static final int info_edit_job_type_lsv = 2131296696;
    public static final int info_edit_lay_album = 2131296697;
    public static final int info_edit_lay_album_lsv = 2131296698;
    public static final int info_edit_line = 2131296699;
    public static final int info_edit_name = 2131296700;
    public static final int info_edit_name_edit = 2131296701;
    public static final int info_edit_name_txt_count = 2131296702;
    public static final int info_edit_sex = 2131296703;
    public static final int info_edit_signature_edit = 2131296704;
    public static final int info_edit_signature_txt_count = 2131296705;
    public static final int info_edit_txt_add_hint = 2131296706;
    public static final int info_edit_txt_album_title = 2131296707;
    public static final int invisible = 2131296708;
    public static final int ip_rl_box = 2131296709;
    public static final int italic = 2131296710;
    public static final int item_edit_job_cursor = 2131296711;
    public static final int item_edit_job_txt = 2131296712;
    public static final int item_edit_job_type_txt = 2131296713;
    public static final int item_touch_helper_previous_elevation = 2131296717;
    public static final int iv_cover = 2131296724;
    public static final int iv_dialog_blind_guide_girl_ok = 2131296725;
    public static final int iv_folder_check = 2131296727;
    public static final int iv_thumb = 2131296736;
    public static final int iv_voice = 2131296739;
    public static final int jump = 2131296740;
    public static final int jumpToEnd = 2131296741;
    public static final int jumpToStart = 2131296742;
    public static final int labeled = 2131296744;
    public static final int largeLabel = 2131296745;
    public static final int lay_dialog_top = 2131296747;
    public static final int lay_info_edit_navigation_top = 2131296748;
    public static final int lay_top = 2131296749;
    public static final int lay_user = 2131296750;
    public static final int layout = 2131296751;
    public static final int left = 2131296756;
    /**
     * line, line1 and line3 are three unrelated values (2131296759, 2131296760, 2131296762). The
     * digit in the name carries no order meaning beyond sorting.
     */
    public static final int line = 2131296759;
    public static final int line1 = 2131296760;
    public static final int line3 = 2131296762;
    public static final int linear = 2131296763;
    public static final int listMode = 2131296764;
    public static final int listView = 2131296765;
    public static final int list_channel = 2131296766;
    public static final int list_goods = 2131296770;
    public static final int list_item = 2131296771;
    public static final int ll_content = 2131296772;
    public static final int ll_dir = 2131296773;
    public static final int ll_name = 2131296775;
    public static final int ll_other_info = 2131296777;
    public static final int ll_user_info_relation = 2131296780;
    public static final int ll_user_item = 2131296781;
    public static final int ll_user_label = 2131296782;
    public static final int loading_progress = 2131296786;
    /**
     * lsv, tag_lsv and the many *_lsv names each have their own value. The common suffix gives
     * them nothing in common at runtime.
     */
    public static final int lsv = 2131296823;
    public static final int margin = 2131296825;
    public static final int margin_bottom = 2131296826;
    public static final int mask = 2131296827;
    public static final int masked = 2131296828;
    public static final int masker = 2131296829;
    public static final int media_actions = 2131296848;
    public static final int message = 2131296849;
    public static final int middle = 2131296872;
    public static final int mini = 2131296874;
    public static final int mirror = 2131296875;
    public static final int motion_base = 2131296877;
    public static final int mtrl_child_content_container = 2131296878;
    public static final int mtrl_internal_children_alpha_tag = 2131296879;
    public static final int multiply = 2131296880;
    public static final int navigation_back = 2131296886;
    public static final int navigation_header_container = 2131296887;
    public static final int navigation_right_title = 2131296888;
    public static final int navigation_title = 2131296889;
    public static final int navigation_top = 2131296890;
    public static final int navigation_top_btn_back = 2131296891;
    public static final int navigation_top_btn_edit = 2131296892;
    public static final int navigation_top_btn_more = 2131296893;
    public static final int navigation_top_info_edit_title = 2131296894;
    public static final int navigation_top_txt_title = 2131296895;
    public static final int never = 2131296896;
    public static final int none = 2131296898;
    public static final int normal = 2131296899;
    public static final int not_show = 2131296900;
    public static final int notification_background = 2131296901;
    public static final int notification_main_column = 2131296902;
    public static final int notification_main_column_container = 2131296903;
    public static final int off = 2131296905;
    public static final int on = 2131296907;
    public static final int outline = 2131296913;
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
    public static final int percent = 2131296926;
    public static final int pin = 2131296929;
    public static final int position = 2131296930;
    public static final int postLayout = 2131296931;
    public static final int progress_circular = 2131296933;
    public static final int progress_horizontal = 2131296934;
    public static final int pv_count_time = 2131296957;
    public static final int radio = 2131296958;
    /**
     * The digits in the ratio names are part of the name only. ratio_16_9 is 2131296960 and holds
     * no 16 or 9, and string order puts ratio_16_9 before ratio_3_4.
     */
    public static final int ratio_16_9 = 2131296960;
    public static final int ratio_3_4 = 2131296961;
    public static final int ratio_4_3 = 2131296962;
    public static final int ratio_9_16 = 2131296963;
    public static final int realNameEdit = 2131296966;
    public static final int rectangle = 2131296974;
    public static final int rectangles = 2131296975;
    public static final int recycler = 2131296976;
    /**
     * repeat, reverseSawtooth, sawtooth, sin and cos are plain ids like the rest. Their values
     * (for example sin 2131297045, cos 2131296470) follow alphabetical position, not any relation
     * between the names.
     */
    public static final int repeat = 2131296985;
    public static final int reverseSawtooth = 2131296986;
    public static final int right = 2131296987;
    public static final int right_icon = 2131296988;
    public static final int right_side = 2131296989;
    public static final int rl_title = 2131296992;
    public static final int save_image_matrix = 2131296997;
    public static final int save_non_transition_alpha = 2131296998;
    public static final int save_scale_type = 2131296999;
    public static final int sawtooth = 2131297000;
    public static final int screen = 2131297001;
    public static final int scroll = 2131297002;
    public static final int scrollIndicatorDown = 2131297003;
    public static final int scrollIndicatorUp = 2131297004;
    public static final int scrollView = 2131297005;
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
    public static final int shortcut = 2131297039;
    public static final int showCustom = 2131297040;
    public static final int showHome = 2131297041;
    public static final int showTitle = 2131297042;
    public static final int show_always = 2131297043;
    public static final int show_on_touch = 2131297044;
    public static final int sin = 2131297045;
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
    public static final int surface_view = 2131297080;
    public static final int tabMode = 2131297087;
    public static final int tag_accessibility_actions = 2131297088;
    public static final int tag_accessibility_clickable_spans = 2131297089;
    public static final int tag_accessibility_heading = 2131297090;
    public static final int tag_accessibility_pane_title = 2131297091;
    public static final int tag_ic = 2131297092;
    public static final int tag_ic_arrow = 2131297093;
    public static final int tag_item_line = 2131297094;
    public static final int tag_lsv = 2131297095;
    public static final int tag_screen_reader_focusable = 2131297096;
    public static final int tag_state_description = 2131297097;
    public static final int tag_transition_group = 2131297098;
    public static final int tag_txt_hint = 2131297099;
    public static final int tag_unhandled_key_event_manager = 2131297100;
    public static final int tag_unhandled_key_listeners = 2131297101;
    public static final int takt_fps = 2131297102;
    /**
     * text and text2 are 2131297103 and 2131297104. text_home, text_switch and textinput_* are
     * separate values placed by string order, where the underscore sorts before lowercase letters.
     */
    public static final int text = 2131297103;
    public static final int text2 = 2131297104;
    public static final int textSpacerNoButtons = 2131297105;
    public static final int textSpacerNoTitle = 2131297106;
    public static final int text_home = 2131297109;
    public static final int text_input_password_toggle = 2131297110;
    public static final int text_switch = 2131297111;
    public static final int textinput_counter = 2131297112;
    public static final int textinput_error = 2131297113;
    public static final int textinput_helper_text = 2131297114;
    public static final int time = 2131297118;
    public static final int title = 2131297121;
    public static final int titleDividerNoCustom = 2131297122;
    public static final int title_template = 2131297123;
    public static final int titlebar = 2131297124;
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
    public static final int tvStartVerify = 2131297142;
    public static final int tv_block = 2131297160;
    /**
     * tv_cancel (2131297162) and tv_dialog_cancel (2131297170) are different ids. Swapping one for
     * the other compiles but matches a different view or none.
     */
    public static final int tv_cancel = 2131297162;
    public static final int tv_des = 2131297169;
    public static final int tv_dialog_cancel = 2131297170;
    public static final int tv_dialog_content = 2131297172;
    public static final int tv_dialog_title = 2131297173;
    public static final int tv_dir = 2131297174;
    public static final int tv_error_tip = 2131297178;
    public static final int tv_folder_name = 2131297180;
    public static final int tv_image_count = 2131297187;
    public static final int tv_info_title = 2131297189;
    public static final int tv_info_value = 2131297190;
    public static final int tv_look_guider_boy = 2131297198;
    public static final int tv_pay_channel = 2131297203;
    public static final int tv_report = 2131297213;
    /**
     * tv_step_1 to tv_step_4 happen to be consecutive (2131297218 to 2131297221), but that is only
     * because nothing sorts between them. Adding a name in that stretch would break any code that
     * relies on the step number plus a base value.
     */
    public static final int tv_step_1 = 2131297218;
    public static final int tv_step_2 = 2131297219;
    public static final int tv_step_3 = 2131297220;
    public static final int tv_step_4 = 2131297221;
    public static final int tv_tip = 2131297227;
    public static final int tv_title = 2131297228;
    public static final int txt_name = 2131297232;
    public static final int txt_name_title = 2131297233;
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
    public static final int updateHeaderTxv = 2131297256;
    public static final int useLogo = 2131297257;
    public static final int user_info_height = 2131297258;
    public static final int user_info_home = 2131297259;
    public static final int user_info_house = 2131297260;
    public static final int user_info_ic_like = 2131297261;
    public static final int user_info_img_city = 2131297262;
    public static final int user_info_img_real_head = 2131297263;
    public static final int user_info_img_real_name = 2131297264;
    public static final int user_info_img_star = 2131297265;
    public static final int user_info_income = 2131297266;
    public static final int user_info_interests_title = 2131297267;
    public static final int user_info_job = 2131297268;
    public static final int user_info_label = 2131297269;
    public static final int user_info_label_lsv = 2131297270;
    public static final int user_info_lay_like = 2131297271;
    public static final int user_info_lay_like_txt = 2131297272;
    public static final int user_info_marriage = 2131297273;
    public static final int user_info_my_tag_lsv = 2131297274;
    public static final int user_info_pager_album = 2131297275;
    public static final int user_info_reside = 2131297276;
    public static final int user_info_signature = 2131297277;
    public static final int user_info_tag_book_lsv = 2131297278;
    public static final int user_info_tag_food_lsv = 2131297279;
    public static final int user_info_tag_movie_lsv = 2131297280;
    public static final int user_info_tag_music_lsv = 2131297281;
    public static final int user_info_tag_sport_lsv = 2131297282;
    public static final int user_info_tag_travel_lsv = 2131297283;
    public static final int user_info_txt_attention = 2131297284;
    public static final int user_info_txt_like_title = 2131297285;
    public static final int user_info_txt_my_tag_title = 2131297286;
    public static final int user_info_txt_star = 2131297287;
    public static final int user_info_txv_age = 2131297288;
    public static final int user_info_txv_base = 2131297289;
    public static final int user_info_txv_city = 2131297290;
    public static final int user_info_txv_gender = 2131297291;
    public static final int user_info_txv_height = 2131297292;
    public static final int user_info_txv_home = 2131297293;
    public static final int user_info_txv_housing = 2131297294;
    public static final int user_info_txv_income = 2131297295;
    public static final int user_info_txv_job = 2131297296;
    public static final int user_info_txv_label = 2131297297;
    public static final int user_info_txv_marriage = 2131297298;
    public static final int user_info_txv_name = 2131297299;
    public static final int user_info_txv_reside = 2131297300;
    public static final int user_info_txv_signature = 2131297301;
    public static final int user_info_txv_weight = 2131297302;
    public static final int user_info_weight = 2131297303;
    public static final int user_top_margin = 2131297304;
    public static final int user_verify_title = 2131297305;
    public static final int verifyHeader = 2131297306;
    public static final int verifyName = 2131297307;
    public static final int verifyResultIcon = 2131297308;
    public static final int verifyResultTxt = 2131297309;
    public static final int verify_identity_dis = 2131297310;
    public static final int verify_identity_ic = 2131297311;
    public static final int verify_now_btn = 2131297312;
    public static final int verify_recommend_dis = 2131297313;
    public static final int verify_recommend_ic = 2131297314;
    public static final int verify_tips = 2131297315;
    public static final int vertical = 2131297318;
    public static final int view_empty = 2131297326;
    public static final int view_nothing = 2131297328;
    public static final int view_offset_helper = 2131297329;
    public static final int view_tip_background = 2131297331;
    public static final int view_tree_lifecycle_owner = 2131297332;
    public static final int view_tree_saved_state_registry_owner = 2131297333;
    public static final int view_tree_view_model_store_owner = 2131297334;
    public static final int viewpager = 2131297335;
    public static final int visible = 2131297337;
    public static final int visible_removing_fragment_view_tag = 2131297338;
    /**
     * vs_step_2 to vs_step_4 start at 2 and have their own values (2131297343 to 2131297345).
     * vs_step_n and tv_step_n differ by 125 here, but that offset is not a rule.
     */
    public static final int vs_step_2 = 2131297343;
    public static final int vs_step_3 = 2131297344;
    public static final int vs_step_4 = 2131297345;
    /**
     * webView (2131297347) and web_view (2131297348) are two distinct constants one apart. They
     * differ only in spelling, so the one used must match the layout exactly.
     */
    public static final int webView = 2131297347;
    public static final int web_view = 2131297348;
    public static final int withText = 2131297349;
    public static final int wrap = 2131297350;
    /**
     * wrap_content holds the largest value in the class, 2131297351. wrap just before it is
     * 2131297350, and the two are unrelated apart from sort order.
     */
    public static final int wrap_content = 2131297351;
}
}
