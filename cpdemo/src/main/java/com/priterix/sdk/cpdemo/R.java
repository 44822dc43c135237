package com.priterix.sdk.cpdemo;

public final class R {

	private R() {}

	public static final class anim
	{
		private anim() {  }
		public static final int gameshaires_dialog_enter = 2130771968;

		public static final int gameshaires_dialog_exit = 2130771969;

		public static final int gameshaires_left_popup_enter = 2130771970;

		public static final int gameshaires_left_popup_exit = 2130771971;

		public static final int gameshaires_loading = 2130771972;

		public static final int gameshaires_popupwindow_open = 2130771973;

		public static final int gameshaires_right_popup_enter = 2130771974;

		public static final int gameshaires_right_popup_exit = 2130771975;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int activation_content = 2131034112;

		public static final int activation_edittext_input = 2131034113;

		public static final int activation_gamename = 2131034114;

		public static final int activation_getcode_qq = 2131034115;

		public static final int activation_getcode_web = 2131034116;

		public static final int activation_line = 2131034117;

		public static final int activation_text_tips = 2131034118;

		public static final int btn_n = 2131034119;

		public static final int btn_p = 2131034120;

		public static final int buttonLayout = 2131034121;

		public static final int cancel = 2131034122;

		public static final int confirm = 2131034123;

		public static final int content = 2131034124;

		public static final int contentView = 2131034125;

		public static final int creatRoleBtn = 2131034126;

		public static final int delete = 2131034127;

		public static final int demo_game_enter_view = 2131034128;

		public static final int demo_game_login_view = 2131034129;

		public static final int demo_game_main_view = 2131034130;

		public static final int exitdialog_ad_view = 2131034131;

		public static final int exitdialog_bg = 2131034132;

		public static final int exitdialog_continuebtn = 2131034133;

		public static final int exitdialog_exitbtn = 2131034134;

		public static final int exitdialog_starlogo = 2131034135;

		public static final int float_layout = 2131034136;

		public static final int gameshaires_activation_entergame = 2131034137;

		public static final int gameshaires_activation_getcode_qq = 2131034138;

		public static final int gameshaires_activation_getcode_rl = 2131034139;

		public static final int gameshaires_activation_getcode_web = 2131034140;

		public static final int gameshaires_customer_close = 2131034141;

		public static final int gameshaires_customer_content = 2131034142;

		public static final int gameshaires_customer_rl = 2131034143;

		public static final int gameshaires_customer_title = 2131034144;

		public static final int gameshaires_exitdialog_firstgame_gamename = 2131034145;

		public static final int gameshaires_exitdialog_firstgame_gametype = 2131034146;

		public static final int gameshaires_exitdialog_firstgame_icon = 2131034147;

		public static final int gameshaires_exitdialog_secondgame_gamename = 2131034148;

		public static final int gameshaires_exitdialog_secondgame_gametype = 2131034149;

		public static final int gameshaires_exitdialog_secondgame_icon = 2131034150;

		public static final int gameshaires_exitdialog_thirdgame_gamename = 2131034151;

		public static final int gameshaires_exitdialog_thirdgame_gametype = 2131034152;

		public static final int gameshaires_exitdialog_thirdgame_icon = 2131034153;

		public static final int gameshaires_float_bbs = 2131034154;

		public static final int gameshaires_float_bbs_button = 2131034155;

		public static final int gameshaires_float_bbs_red = 2131034156;

		public static final int gameshaires_float_changeuser = 2131034157;

		public static final int gameshaires_float_changeuser_button = 2131034158;

		public static final int gameshaires_float_cs = 2131034159;
		public static final int gameshaires_float_cs_button = 2131034160;

		public static final int gameshaires_float_cs_red = 2131034161;
		public static final int gameshaires_float_game = 2131034162;
		public static final int gameshaires_float_game_button = 2131034163;

		public static final int gameshaires_float_gift = 2131034164;
		public static final int gameshaires_float_gift_button = 2131034165;

		public static final int gameshaires_float_gift_red = 2131034166;

		public static final int gameshaires_float_message_layout = 2131034167;

		public static final int gameshaires_float_message_txt = 2131034168;

		public static final int gameshaires_float_msg = 2131034169;

		public static final int gameshaires_float_msg_button = 2131034170;

		public static final int gameshaires_float_msg_red = 2131034171;

		public static final int gameshaires_float_other_red = 2131034172;

		public static final int gameshaires_float_user = 2131034173;
		public static final int gameshaires_float_user_button = 2131034174;

		public static final int gameshaires_float_user_red = 2131034175;

		public static final int gameshaires_floatbutton_logo = 2131034176;

		public static final int gameshaires_floatbutton_logoleft = 2131034177;

		public static final int gameshaires_floatbutton_logoright = 2131034178;

		public static final int gameshaires_floatbutton_out = 2131034179;

		public static final int getConfig = 2131034180;

		public static final int login_account_password_input = 2131034181;

		public static final int login_account_passwordicon = 2131034182;

		public static final int login_auto_name = 2131034183;

		public static final int login_auto_success_name = 2131034184;

		public static final int login_auto_switch = 2131034185;

		public static final int mContent = 2131034186;

		public static final int material_background = 2131034187;

		public static final int message = 2131034188;

		public static final int message_content_root = 2131034189;

		public static final int message_content_view = 2131034190;

		public static final int money = 2131034191;

		public static final int name = 2131034192;

		public static final int notification = 2131034193;

		public static final int openUserAuthWeb = 2131034194;

		public static final int p_1 = 2131034195;

		public static final int p_2 = 2131034196;

		public static final int p_3 = 2131034197;

		public static final int p_close = 2131034198;

		public static final int p_name = 2131034199;

		public static final int p_value = 2131034200;

		public static final int playwww_close = 2131034201;

		public static final int playwww_close_right = 2131034202;

		public static final int playwww_help = 2131034203;

		public static final int playwww_help_right = 2131034204;

		public static final int playwww_refresh = 2131034205;

		public static final int playwww_refresh_right = 2131034206;

		public static final int r1 = 2131034207;

		public static final int rl_bg = 2131034208;

		public static final int scroll_message_bg = 2131034209;

		public static final int sdkview_findpwd_back = 2131034210;

		public static final int sdkview_findpwd_step1 = 2131034211;

		public static final int sdkview_findpwd_step1_icon = 2131034212;

		public static final int sdkview_findpwd_step1_input = 2131034213;

		public static final int sdkview_findpwd_step1_input_clear = 2131034214;

		public static final int sdkview_findpwd_step1_next = 2131034215;

		public static final int sdkview_findpwd_step2 = 2131034216;

		public static final int sdkview_findpwd_step2_line1_icon = 2131034217;

		public static final int sdkview_findpwd_step2_line1_input = 2131034218;

		public static final int sdkview_findpwd_step2_line2_eye = 2131034219;

		public static final int sdkview_findpwd_step2_line2_icon = 2131034220;

		public static final int sdkview_findpwd_step2_line2_input_pwd = 2131034221;

		public static final int sdkview_findpwd_step2_line3_vcode_getcode = 2131034222;

		public static final int sdkview_findpwd_step2_line3_vcode_icon = 2131034223;

		public static final int sdkview_findpwd_step2_line3_vcode_input = 2131034224;

		public static final int sdkview_findpwd_step2_submit = 2131034225;

		public static final int sdkview_login_account_back = 2131034226;

		public static final int sdkview_login_account_entergame = 2131034227;

		public static final int sdkview_login_account_forgetpassword = 2131034228;

		public static final int sdkview_login_account_line1 = 2131034229;

		public static final int sdkview_login_account_line1_clear = 2131034230;

		public static final int sdkview_login_account_line1_icon = 2131034231;

		public static final int sdkview_login_account_line1_input = 2131034232;

		public static final int sdkview_login_account_line1_select = 2131034233;

		public static final int sdkview_login_account_line2_eye = 2131034234;

		public static final int sdkview_login_account_line2_icon = 2131034235;

		public static final int sdkview_login_account_line2_input = 2131034236;

		public static final int sdkview_login_account_quicklogin = 2131034237;

		public static final int sdkview_login_phone_accountlogin = 2131034238;

		public static final int sdkview_login_phone_entergame = 2131034239;

		public static final int sdkview_login_phone_line1 = 2131034240;

		public static final int sdkview_login_phone_line1_clear = 2131034241;

		public static final int sdkview_login_phone_line1_icon = 2131034242;

		public static final int sdkview_login_phone_line1_input = 2131034243;

		public static final int sdkview_login_phone_line1_select_account = 2131034244;

		public static final int sdkview_login_phone_line2_icon = 2131034245;

		public static final int sdkview_login_phone_line2_input = 2131034246;

		public static final int sdkview_login_phone_line2_vcode = 2131034247;

		public static final int sdkview_login_phone_quickreg = 2131034248;

		public static final int sdkview_login_phone_regbyphone = 2131034249;

		public static final int sdkview_login_regaccount = 2131034250;

		public static final int sdkview_reg_account_father = 2131034251;

		public static final int sdkview_reg_account_line1_clear = 2131034252;

		public static final int sdkview_reg_account_line1_icon = 2131034253;

		public static final int sdkview_reg_account_line1_input = 2131034254;

		public static final int sdkview_reg_account_line2_eye = 2131034255;

		public static final int sdkview_reg_account_line2_icon = 2131034256;

		public static final int sdkview_reg_account_line2_input_pwd = 2131034257;

		public static final int sdkview_reg_agree_checkbox = 2131034258;

		public static final int sdkview_reg_agree_tips = 2131034259;

		public static final int sdkview_reg_back = 2131034260;

		public static final int sdkview_reg_phone_father = 2131034261;

		public static final int sdkview_reg_phone_line1_clear = 2131034262;

		public static final int sdkview_reg_phone_line1_icon = 2131034263;

		public static final int sdkview_reg_phone_line1_input = 2131034264;

		public static final int sdkview_reg_phone_line2_eye = 2131034265;

		public static final int sdkview_reg_phone_line2_icon = 2131034266;

		public static final int sdkview_reg_phone_line2_input_pwd = 2131034267;

		public static final int sdkview_reg_phone_line3_icon = 2131034268;

		public static final int sdkview_reg_phone_line3_input_vcode = 2131034269;

		public static final int sdkview_reg_phone_line3_text_getvcode = 2131034270;

		public static final int sdkview_reg_submit = 2131034271;

		public static final int sdkview_reg_tab_account = 2131034272;

		public static final int sdkview_reg_tab_phone = 2131034273;

		public static final int sdkview_sub_back = 2131034274;

		public static final int sdkview_sub_line1 = 2131034275;

		public static final int sdkview_sub_line1_account = 2131034276;

		public static final int sdkview_sub_line1_icon = 2131034277;

		public static final int sdkview_sub_line1_select = 2131034278;

		public static final int sdkview_sub_login = 2131034279;

		public static final int sdkview_sub_to_create = 2131034280;

		public static final int sdkview_subcreate_back = 2131034281;

		public static final int sdkview_subcreate_entergame = 2131034282;

		public static final int sdkview_subcreate_line1_clear = 2131034283;

		public static final int sdkview_subcreate_line1_icon = 2131034284;

		public static final int sdkview_subcreate_line1_input = 2131034285;

		public static final int sdkview_subcreate_line2_eye = 2131034286;

		public static final int sdkview_subcreate_line2_icon = 2131034287;

		public static final int sdkview_subcreate_line2_input = 2131034288;

		public static final int showExit = 2131034289;

		public static final int submitDataBtn = 2131034290;

		public static final int tab = 2131034291;

		public static final int tabRight = 2131034292;

		public static final int title = 2131034293;

		public static final int updateDataBtn = 2131034294;

		public static final int update_hide = 2131034295;

		public static final int update_icon = 2131034296;

		public static final int update_loadingview = 2131034297;

		public static final int update_name = 2131034298;

		public static final int update_notice = 2131034299;

		public static final int update_progress = 2131034300;

		public static final int update_size = 2131034301;

		public static final int update_speed = 2131034302;

		public static final int update_start = 2131034303;

		public static final int update_text = 2131034304;

		public static final int upgradeDataBtn = 2131034305;

		public static final int userLogin = 2131034306;

		public static final int userPay = 2131034307;

		public static final int userSwitch = 2131034308;
	}

	public static final class layout
	{
		private layout() {}
		public static final int gameshaires_demo_activity = 2131099648;

		public static final int gameshaires_dialog_activation = 2131099649;

		public static final int gameshaires_dialog_beforepay = 2131099650;

		public static final int gameshaires_dialog_bind = 2131099651;

		public static final int gameshaires_dialog_confirm = 2131099652;

		public static final int gameshaires_dialog_customer = 2131099653;

		public static final int gameshaires_dialog_exitgame = 2131099654;

		public static final int gameshaires_dialog_exitgame_second = 2131099655;

		public static final int gameshaires_dialog_login = 2131099656;

		public static final int gameshaires_dialog_play = 2131099657;

		public static final int gameshaires_dialog_play2 = 2131099658;

		public static final int gameshaires_float_button = 2131099659;

		public static final int gameshaires_float_message_view = 2131099660;

		public static final int gameshaires_float_popwindow = 2131099661;

		public static final int gameshaires_framework_material_dialog = 2131099662;

		public static final int gameshaires_login_account = 2131099663;

		public static final int gameshaires_login_account_more_item = 2131099664;

		public static final int gameshaires_login_auto = 2131099665;

		public static final int gameshaires_login_auto_success = 2131099666;

		public static final int gameshaires_login_content = 2131099667;

		public static final int gameshaires_login_findpwd = 2131099668;

		public static final int gameshaires_login_phone = 2131099669;

		public static final int gameshaires_login_sub_choose = 2131099670;

		public static final int gameshaires_login_sub_create = 2131099671;

		public static final int gameshaires_reg_phone_account = 2131099672;

		public static final int gameshaires_update_dialog_content = 2131099673;

		public static final int gameshaires_update_notification = 2131099674;
	}


	public static final class style
	{
		private style() {  }
		public static final int gameshaires_autodialog_theme_main = 2131230720;

		public static final int gameshaires_button_getcode_style = 2131230721;

		public static final int gameshaires_button_layout_style = 2131230722;

		public static final int gameshaires_button_style = 2131230723;

		public static final int gameshaires_dialog_theme = 2131230724;

		public static final int gameshaires_dialog_theme_main = 2131230725;

		public static final int gameshaires_dialog_title_layout = 2131230726;

		public static final int gameshaires_dialog_title_text = 2131230727;

		public static final int gameshaires_float_button_red_style = 2131230728;

		public static final int gameshaires_float_button_style = 2131230729;

		public static final int gameshaires_float_guide_button = 2131230730;

		public static final int gameshaires_float_text_style = 2131230731;

		public static final int gameshaires_input_style = 2131230732;

		public static final int gameshaires_left_popwin_anim_style = 2131230733;

		public static final int gameshaires_linktext_style = 2131230734;

		public static final int gameshaires_login_imageview = 2131230735;

		public static final int gameshaires_logindialog_theme = 2131230736;

		public static final int gameshaires_md_action_button = 2131230737;

		public static final int gameshaires_right_popwin_anim_style = 2131230738;

		public static final int gameshaires_tablelayout_style = 2131230739;

		public static final int gameshaires_tablerow_style = 2131230740;

		public static final int gameshaires_textview_style = 2131230741;

		public static final int gameshaires_theme_customerservice = 2131230742;

		public static final int gameshaires_visitorLoginDialog = 2131230743;
	}

	public static final class drawable
	{
		private drawable() {}

		public static final int gameshaires_activation_qq = 2130968576;

		public static final int gameshaires_activation_web = 2130968577;

		public static final int gameshaires_agreement_checked = 2130968578;

		public static final int gameshaires_agreement_unchecked = 2130968579;

		public static final int gameshaires_autologin_bg = 2130968580;

		public static final int gameshaires_autologin_switch = 2130968581;

		public static final int gameshaires_bg_black_round = 2130968582;

		public static final int gameshaires_bg_gray = 2130968583;

		public static final int gameshaires_bg_gray_round = 2130968584;

		public static final int gameshaires_bg_lightgray_round = 2130968585;

		public static final int gameshaires_bg_login = 2130968586;

		public static final int gameshaires_bg_login_title = 2130968587;

		public static final int gameshaires_bg_orange_halfround = 2130968588;

		public static final int gameshaires_bg_orange_round = 2130968589;

		public static final int gameshaires_bg_orange_square = 2130968590;

		public static final int gameshaires_bg_white = 2130968591;

		public static final int gameshaires_bg_white_round = 2130968592;

		public static final int gameshaires_btn_blue = 2130968593;
		public static final int gameshaires_btn_gray = 2130968594;
		public static final int gameshaires_btn_green = 2130968595;
		public static final int gameshaires_btn_orange = 2130968596;
		public static final int gameshaires_btn_orange_square = 2130968597;

		public static final int gameshaires_btn_red = 2130968598;
		public static final int gameshaires_btn_shape_orange = 2130968599;

		public static final int gameshaires_btn_shape_orange_dark = 2130968600;

		public static final int gameshaires_btn_shape_orange_square = 2130968601;

		public static final int gameshaires_btn_shape_orange_square_dark = 2130968602;

		public static final int gameshaires_customer_close = 2130968603;

		public static final int gameshaires_customer_content_bg = 2130968604;

		public static final int gameshaires_customer_title = 2130968605;

		public static final int gameshaires_exitgame_img = 2130968606;

		public static final int gameshaires_floatbutton_activity = 2130968607;

		public static final int gameshaires_floatbutton_bbs = 2130968608;

		public static final int gameshaires_floatbutton_bg_view = 2130968609;

		public static final int gameshaires_floatbutton_change = 2130968610;

		public static final int gameshaires_floatbutton_cs = 2130968611;

		public static final int gameshaires_floatbutton_game = 2130968612;

		public static final int gameshaires_floatbutton_gift = 2130968613;

		public static final int gameshaires_floatbutton_logo = 2130968614;

		public static final int gameshaires_floatbutton_logo_out = 2130968615;

		public static final int gameshaires_floatbutton_logoleft = 2130968616;

		public static final int gameshaires_floatbutton_logoright = 2130968617;

		public static final int gameshaires_floatbutton_logout = 2130968618;

		public static final int gameshaires_floatbutton_message_left = 2130968619;

		public static final int gameshaires_floatbutton_message_right = 2130968620;

		public static final int gameshaires_floatbutton_msg = 2130968621;

		public static final int gameshaires_floatbutton_red = 2130968622;

		public static final int gameshaires_floatbutton_user = 2130968623;

		public static final int gameshaires_floatbutton_viplogo = 2130968624;

		public static final int gameshaires_floatbutton_viplogoleft = 2130968625;

		public static final int gameshaires_floatbutton_viplogoright = 2130968626;

		public static final int gameshaires_icon_back = 2130968627;

		public static final int gameshaires_icon_cancel = 2130968628;

		public static final int gameshaires_icon_p1 = 2130968629;
		public static final int gameshaires_icon_p2 = 2130968630;
		public static final int gameshaires_icon_p3 = 2130968631;
		public static final int gameshaires_login_bg_dialog = 2130968632;

		public static final int gameshaires_login_down = 2130968633;

		public static final int gameshaires_login_game_whrite = 2130968634;

		public static final int gameshaires_login_icon_back_left = 2130968635;

		public static final int gameshaires_login_icon_back_right = 2130968636;

		public static final int gameshaires_login_icon_check = 2130968637;

		public static final int gameshaires_login_icon_clear = 2130968638;

		public static final int gameshaires_login_icon_eye_close = 2130968639;

		public static final int gameshaires_login_icon_eye_open = 2130968640;

		public static final int gameshaires_login_icon_lock = 2130968641;

		public static final int gameshaires_login_icon_logo = 2130968642;

		public static final int gameshaires_login_icon_phone = 2130968643;

		public static final int gameshaires_login_icon_phone_whrite = 2130968644;

		public static final int gameshaires_login_icon_user = 2130968645;

		public static final int gameshaires_material_bg_button_normal = 2130968646;

		public static final int gameshaires_material_bg_button_pressed = 2130968647;

		public static final int gameshaires_material_bg_card = 2130968648;

		public static final int gameshaires_material_bg_dialog_window = 2130968649;

		public static final int gameshaires_material_button = 2130968650;

		public static final int gameshaires_sdk_activation_bg = 2130968651;

		public static final int gameshaires_sdk_activation_entergame = 2130968652;

		public static final int gameshaires_sdk_activation_getcode = 2130968653;

		public static final int gameshaires_sdk_activation_top = 2130968654;

		public static final int gameshaires_sdk_dialog_base = 2130968655;

		public static final int gameshaires_sdk_dialog_confirm = 2130968656;

		public static final int gameshaires_sdk_exitgame_btn_continue = 2130968657;

		public static final int gameshaires_sdk_exitgame_btn_exit = 2130968658;

		public static final int gameshaires_sdk_float_btn_cancel = 2130968659;

		public static final int gameshaires_sdk_float_guide_toast = 2130968660;

		public static final int gameshaires_sdk_listview_bg_gray = 2130968661;

		public static final int gameshaires_sdk_listview_bg_white = 2130968662;

		public static final int gameshaires_sdk_listview_pop_bg = 2130968663;

		public static final int gameshaires_sdk_loading = 2130968664;

		public static final int gameshaires_sdk_login_input_bg = 2130968665;

		public static final int gameshaires_shape_blue = 2130968666;

		public static final int gameshaires_shape_blue_dark = 2130968667;

		public static final int gameshaires_shape_gray = 2130968668;

		public static final int gameshaires_shape_gray_dark = 2130968669;

		public static final int gameshaires_shape_green = 2130968670;

		public static final int gameshaires_shape_green_dark = 2130968671;

		public static final int gameshaires_shape_red = 2130968672;

		public static final int gameshaires_shape_red_dark = 2130968673;

		public static final int gameshaires_shape_white = 2130968674;

		public static final int gameshaires_shape_white_dark = 2130968675;

		public static final int gameshaires_web_close = 2130968676;

		public static final int gameshaires_web_help = 2130968677;

		public static final int gameshaires_web_menu = 2130968678;

		public static final int gameshaires_web_next = 2130968679;

		public static final int gameshaires_web_open = 2130968680;

		public static final int gameshaires_web_pre = 2130968681;

		public static final int gameshaires_web_refresh = 2130968682;
	}
	public static final class xml
	{
		private xml() {}
		public static final int gameshaires_file_paths = 2131296256;
	}


	public static final class color
	{
		private color() {  }
		public static final int gameshaires_activation_bg_btn_deep_orange = 2130837504;

		public static final int gameshaires_activation_bg_btn_deep_red = 2130837505;

		public static final int gameshaires_activation_bg_btn_orange = 2130837506;

		public static final int gameshaires_activation_bg_btn_red = 2130837507;

		public static final int gameshaires_activation_bg_gray = 2130837508;

		public static final int gameshaires_activation_black = 2130837509;

		public static final int gameshaires_activation_line_gray = 2130837510;

		public static final int gameshaires_activation_text_gray = 2130837511;

		public static final int gameshaires_activation_text_gray_light = 2130837512;

		public static final int gameshaires_activation_text_white = 2130837513;

		public static final int gameshaires_bg_sdk = 2130837514;

		public static final int gameshaires_bg_sdk_title = 2130837515;

		public static final int gameshaires_bg_text_black = 2130837516;

		public static final int gameshaires_bg_text_white = 2130837517;

		public static final int gameshaires_black = 2130837518;

		public static final int gameshaires_black_de = 2130837519;

		public static final int gameshaires_blue = 2130837520;

		public static final int gameshaires_blue_dark = 2130837521;

		public static final int gameshaires_blue_light = 2130837522;

		public static final int gameshaires_countdown_number = 2130837523;

		public static final int gameshaires_exitgame_button_text = 2130837524;

		public static final int gameshaires_exitgame_button_text2 = 2130837525;

		public static final int gameshaires_exitgame_gamename = 2130837526;

		public static final int gameshaires_exitgame_text = 2130837527;

		public static final int gameshaires_gray = 2130837528;

		public static final int gameshaires_gray_dark = 2130837529;

		public static final int gameshaires_gray_light = 2130837530;

		public static final int gameshaires_green = 2130837531;

		public static final int gameshaires_green_dark = 2130837532;

		public static final int gameshaires_green_light = 2130837533;

		public static final int gameshaires_green_primary = 2130837534;

		public static final int gameshaires_login_bg_gray = 2130837535;

		public static final int gameshaires_login_bg_gray_dark = 2130837536;

		public static final int gameshaires_login_btn_text = 2130837537;

		public static final int gameshaires_login_line1 = 2130837538;

		public static final int gameshaires_login_line2 = 2130837539;

		public static final int gameshaires_login_line3 = 2130837540;

		public static final int gameshaires_login_line4 = 2130837541;

		public static final int gameshaires_login_orange_light = 2130837542;

		public static final int gameshaires_login_scroll_text_white = 2130837543;

		public static final int gameshaires_login_text_black = 2130837544;

		public static final int gameshaires_login_text_grayse = 2130837545;

		public static final int gameshaires_login_title_text = 2130837546;

		public static final int gameshaires_login_white = 2130837547;

		public static final int gameshaires_mian_color = 2130837548;

		public static final int gameshaires_orange_dark = 2130837549;

		public static final int gameshaires_orange_light = 2130837550;

		public static final int gameshaires_red = 2130837551;

		public static final int gameshaires_red_dark = 2130837552;

		public static final int gameshaires_red_light = 2130837553;

		public static final int gameshaires_regist_agreement_text = 2130837554;

		public static final int gameshaires_sdk_btn_blue = 2130837555;

		public static final int gameshaires_sdk_btn_blue_click = 2130837556;

		public static final int gameshaires_sdk_btn_green = 2130837557;

		public static final int gameshaires_sdk_btn_green_click = 2130837558;

		public static final int gameshaires_sdk_btn_orange = 2130837559;

		public static final int gameshaires_sdk_btn_orange_click = 2130837560;

		public static final int gameshaires_text_gray_dark = 2130837561;

		public static final int gameshaires_transparent = 2130837562;

		public static final int gameshaires_white = 2130837563;

		public static final int gameshaires_white_dark = 2130837564;
	}

	public static final class dimen
	{
		private dimen() {}

		public static final int gameshaires_activation_text1 = 2130903040;

		public static final int gameshaires_activation_text2 = 2130903041;

		public static final int gameshaires_activation_text3 = 2130903042;

		public static final int gameshaires_activation_text_gamename = 2130903043;

		public static final int gameshaires_button_height = 2130903044;

		public static final int gameshaires_button_text_size = 2130903045;

		public static final int gameshaires_common_getvcode = 2130903046;

		public static final int gameshaires_content_padding = 2130903047;

		public static final int gameshaires_dialog_base_height = 2130903048;

		public static final int gameshaires_dialog_base_login_height = 2130903049;

		public static final int gameshaires_dialog_base_login_width = 2130903050;

		public static final int gameshaires_dialog_base_width = 2130903051;

		public static final int gameshaires_dialog_confirm_button_height = 2130903052;

		public static final int gameshaires_dialog_confirm_height = 2130903053;

		public static final int gameshaires_dialog_confirm_width = 2130903054;

		public static final int gameshaires_dialog_title_height = 2130903055;

		public static final int gameshaires_dialog_title_size = 2130903056;

		public static final int gameshaires_dialog_update_height = 2130903057;

		public static final int gameshaires_dialog_update_width = 2130903058;

		public static final int gameshaires_edittext_height = 2130903059;

		public static final int gameshaires_exitgame = 2130903060;

		public static final int gameshaires_image_height = 2130903061;

		public static final int gameshaires_input_text_size = 2130903062;

		public static final int gameshaires_link_text_height = 2130903063;

		public static final int gameshaires_link_text_size = 2130903064;

		public static final int gameshaires_list_title = 2130903065;

		public static final int gameshaires_login_btn_size = 2130903066;

		public static final int gameshaires_login_btn_text_size = 2130903067;

		public static final int gameshaires_login_help_size = 2130903068;

		public static final int gameshaires_login_hint_size = 2130903069;

		public static final int gameshaires_login_margin_lr = 2130903070;

		public static final int gameshaires_login_margin_lr_top1 = 2130903071;

		public static final int gameshaires_login_margin_lr_top2 = 2130903072;

		public static final int gameshaires_login_margin_lr_top3 = 2130903073;

		public static final int gameshaires_login_margin_lr_top4 = 2130903074;

		public static final int gameshaires_login_regist_title = 2130903075;

		public static final int gameshaires_login_text_quickregist = 2130903076;

		public static final int gameshaires_login_text_size = 2130903077;

		public static final int gameshaires_login_text_starjoyslogin = 2130903078;

		public static final int gameshaires_login_title_size = 2130903079;

		public static final int gameshaires_reg_by_phone_edittext_height = 2130903080;

		public static final int gameshaires_text_agreement_tips = 2130903081;
	}



	public static final class string
	{
		private string() {  }
		public static final int priterix_sdk_name = 2131165184;

		public static final int gameshaires_activation_btn_text1 = 2131165185;

		public static final int gameshaires_activation_btn_text2 = 2131165186;

		public static final int gameshaires_activation_btn_text3 = 2131165187;

		public static final int gameshaires_activation_edittext_hint = 2131165188;

		public static final int gameshaires_activation_edittext_tips = 2131165189;

		public static final int gameshaires_activation_text = 2131165190;

		public static final int gameshaires_activation_title = 2131165191;

		public static final int gameshaires_cancel_btn = 2131165192;

		public static final int gameshaires_common_btn_entergame = 2131165193;

		public static final int gameshaires_common_btn_next = 2131165194;

		public static final int gameshaires_common_btn_submit = 2131165195;

		public static final int gameshaires_common_getvcode = 2131165196;

		public static final int gameshaires_common_input_email = 2131165197;

		public static final int gameshaires_common_toast_vcode_is_null = 2131165198;

		public static final int gameshaires_common_toast_vcode_sent = 2131165199;

		public static final int gameshaires_dialog_cancel = 2131165200;

		public static final int gameshaires_dialog_confirm = 2131165201;

		public static final int gameshaires_dialog_content = 2131165202;

		public static final int gameshaires_dialog_title = 2131165203;

		public static final int gameshaires_exit_btn = 2131165204;

		public static final int gameshaires_exit_tips_cancel = 2131165205;

		public static final int gameshaires_findpwd_hint_account = 2131165206;

		public static final int gameshaires_findpwd_hint_bindphone = 2131165207;

		public static final int gameshaires_findpwd_hint_pwd = 2131165208;

		public static final int gameshaires_float_window_guide_close = 2131165209;

		public static final int gameshaires_float_window_guide_toset = 2131165210;

		public static final int gameshaires_float_window_isshow = 2131165211;

		public static final int gameshaires_float_window_new_message = 2131165212;

		public static final int gameshaires_img_desc = 2131165213;

		public static final int gameshaires_loading = 2131165214;

		public static final int gameshaires_login_account = 2131165215;

		public static final int gameshaires_login_account_tips1 = 2131165216;

		public static final int gameshaires_login_account_tips2 = 2131165217;

		public static final int gameshaires_login_account_tips3 = 2131165218;

		public static final int gameshaires_login_auto_success_welcome = 2131165219;

		public static final int gameshaires_login_auto_switch = 2131165220;

		public static final int gameshaires_login_auto_welcome = 2131165221;

		public static final int gameshaires_login_bind_title1 = 2131165222;

		public static final int gameshaires_login_bind_title2 = 2131165223;

		public static final int gameshaires_login_btn_accountreg = 2131165224;

		public static final int gameshaires_login_btn_quickreg = 2131165225;

		public static final int gameshaires_login_createsub = 2131165226;

		public static final int gameshaires_login_findpwd = 2131165227;

		public static final int gameshaires_login_hint_subaccount = 2131165228;

		public static final int gameshaires_login_hint_subchoose = 2131165229;

		public static final int gameshaires_login_hint_subpwd = 2131165230;

		public static final int gameshaires_login_ing = 2131165231;

		public static final int gameshaires_login_input_account = 2131165232;

		public static final int gameshaires_login_input_phone = 2131165233;

		public static final int gameshaires_login_input_pwd = 2131165234;

		public static final int gameshaires_login_input_vcode = 2131165235;

		public static final int gameshaires_login_phonequick = 2131165236;

		public static final int gameshaires_login_phonequicklogin = 2131165237;

		public static final int gameshaires_login_regist_tips = 2131165238;

		public static final int gameshaires_login_regist_title2 = 2131165239;

		public static final int gameshaires_login_tips = 2131165240;

		public static final int gameshaires_login_tips2 = 2131165241;

		public static final int gameshaires_login_title_phonequicklogin = 2131165242;

		public static final int gameshaires_login_title_subchoose = 2131165243;

		public static final int gameshaires_login_toast_visitorlogin = 2131165244;

		public static final int gameshaires_pay_state_cancel = 2131165245;

		public static final int gameshaires_pay_state_fail = 2131165246;

		public static final int gameshaires_pay_state_success = 2131165247;

		public static final int gameshaires_pay_vistor_tips = 2131165248;

		public static final int gameshaires_reg_account = 2131165249;

		public static final int gameshaires_reg_hint_account = 2131165250;

		public static final int gameshaires_reg_hint_pwd = 2131165251;

		public static final int gameshaires_reg_phone = 2131165252;

		public static final int gameshaires_reg_quickreg = 2131165253;

		public static final int gameshaires_reg_tab_account = 2131165254;

		public static final int gameshaires_reg_tab_phone = 2131165255;

		public static final int gameshaires_temp_string = 2131165256;

		public static final int gameshaires_text_agreement = 2131165257;

		public static final int gameshaires_tips_agreement = 2131165258;

		public static final int gameshaires_tips_error_network = 2131165259;

		public static final int gameshaires_tips_exit_game = 2131165260;

		public static final int gameshaires_tips_exit_pay = 2131165261;

		public static final int gameshaires_tips_login_no_callback = 2131165262;

		public static final int gameshaires_tips_login_no_name_or_pwd = 2131165263;

		public static final int gameshaires_tips_logout_no_callback = 2131165264;

		public static final int gameshaires_tips_name_limit = 2131165265;

		public static final int gameshaires_tips_need_context = 2131165266;

		public static final int gameshaires_tips_need_login = 2131165267;

		public static final int gameshaires_tips_not_logined = 2131165268;

		public static final int gameshaires_tips_pay_failed = 2131165269;

		public static final int gameshaires_tips_pay_input_money = 2131165270;

		public static final int gameshaires_tips_pay_money_limit = 2131165271;

		public static final int gameshaires_tips_pay_need_wechat = 2131165272;

		public static final int gameshaires_tips_pay_no_callback = 2131165273;

		public static final int gameshaires_tips_pay_not_support = 2131165274;

		public static final int gameshaires_tips_pwd_limit = 2131165275;

		public static final int gameshaires_tips_screencap_success = 2131165276;

		public static final int gameshaires_tips_sure_logout = 2131165277;

		public static final int gameshaires_tips_switch_no_callback = 2131165278;

		public static final int gameshaires_tips_url_not_exit = 2131165279;

		public static final int gameshaires_tips_waiting = 2131165280;

		public static final int gameshaires_update_complete = 2131165281;

		public static final int gameshaires_update_fail = 2131165282;

		public static final int gameshaires_update_hide = 2131165283;

		public static final int gameshaires_update_start = 2131165284;

		public static final int gameshaires_update_stop = 2131165285;

		public static final int gameshaires_update_tips = 2131165286;

		public static final int gameshaires_update_title = 2131165287;
	}
}
