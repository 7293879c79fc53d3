package com.rallatra.smsgroup;

public final class R {
    public static final class anim {
        public static final int more_slide_up_in = 0x7f040000;
        public static final int more_slide_up_out = 0x7f040001;
    }
    public static final class attr {
        public static final int contactSequenceEditHint = 0x7f010004;
        public static final int contactSequenceTextColor = 0x7f010002;
        public static final int contactSequenceTextSize = 0x7f010003;
        public static final int multipleCheckBoxTextColor = 0x7f010005;
        public static final int multipleCheckBoxTextSize = 0x7f010006;
        public static final int view_style = 0x7f010000;
        public static final int view_text = 0x7f010001;
    }
    public static final class color {
        public static final int black = 0x7f060000;
        public static final int blue = 0x7f060003;
        public static final int common_bg_color = 0x7f06000c;
        public static final int common_title_textcolor = 0x7f06000b;
        public static final int cream = 0x7f060007;
        public static final int gray = 0x7f060004;
        public static final int green = 0x7f060005;
        public static final int help_grap = 0x7f060009;
        public static final int red = 0x7f060006;
        public static final int topbar_bg_color = 0x7f06000a;
        public static final int transparent = 0x7f060008;
        public static final int white = 0x7f060001;
        public static final int yellow = 0x7f060002;
    }
    public static final class dimen {
        public static final int sgc_dash_moreHeight = 0x7f070007;
        public static final int sgc_dash_paddingLeft = 0x7f070008;
        public static final int sgc_dash_paddingRight = 0x7f070009;
        public static final int sgc_display_textsize = 0x7f070006;
        public static final int sgc_index_textsize = 0x7f070005;
        public static final int sgc_type_height = 0x7f070003;
        public static final int sgc_type_textsize = 0x7f070004;
        public static final int topbar_btn_textsize = 0x7f070002;
        public static final int topbar_height = 0x7f070001;
        public static final int topbar_title_textSize = 0x7f070000;
    }
    public static final class drawable {
        public static final int about = 0x7f020000;
        public static final int add_contact = 0x7f020001;
        public static final int add_contact_press = 0x7f020002;
        public static final int add_contact_unpress = 0x7f020003;
        public static final int bnt_about = 0x7f020004;
        public static final int bnt_share = 0x7f020005;
        public static final int body_bg = 0x7f020006;
        public static final int body_title_bg = 0x7f020007;
        public static final int btn_help = 0x7f020008;
        public static final int btn_send_bg = 0x7f020009;
        public static final int btn_send_bg01 = 0x7f02000a;
        public static final int btn_send_bg02 = 0x7f02000b;
        public static final int btn_sure_bg = 0x7f02000c;
        public static final int btn_sure_bg01 = 0x7f02000d;
        public static final int btn_sure_bg02 = 0x7f02000e;
        public static final int button_cancel = 0x7f02000f;
        public static final int button_cancel_pressed = 0x7f020010;
        public static final int button_cancel_unpressed = 0x7f020011;
        public static final int callname = 0x7f020012;
        public static final int checkbox_bg = 0x7f020013;
        public static final int checkbox_check = 0x7f020014;
        public static final int checkbox_title = 0x7f020015;
        public static final int checkbox_uncheck = 0x7f020016;
        public static final int contact_item_indexbg = 0x7f020017;
        public static final int contact_name_bg = 0x7f020018;
        public static final int contact_title_bg = 0x7f020019;
        public static final int dashedline = 0x7f02001a;
        public static final int default_name_item_bg = 0x7f02001b;
        public static final int dialog_bottom_bg = 0x7f02001c;
        public static final int dialog_title_bg = 0x7f02001d;
        public static final int dot_line = 0x7f02001e;
        public static final int edit_bg = 0x7f02001f;
        public static final int edit_name_btn_bg = 0x7f020020;
        public static final int edit_name_btn_bg_press = 0x7f020021;
        public static final int edit_name_btn_bg_unpress = 0x7f020022;
        public static final int foot_style_bg = 0x7f020023;
        public static final int fu_icon = 0x7f020024;
        public static final int fu_icon_press = 0x7f020025;
        public static final int fu_icon_unpress = 0x7f020026;
        public static final int ic_launcher = 0x7f020027;
        public static final int icon_dian = 0x7f020028;
        public static final int list_item_blue = 0x7f020029;
        public static final int list_item_white = 0x7f02002a;
        public static final int shape_dashedline = 0x7f02002b;
        public static final int shape_message_bg = 0x7f02002c;
        public static final int shape_round_rect = 0x7f02002d;
        public static final int synchro_up = 0x7f02002e;
        public static final int tabbar_select = 0x7f02002f;
        public static final int tabbar_select_press = 0x7f020030;
        public static final int tabbar_select_unpress = 0x7f020031;
        public static final int tabbar_unselect = 0x7f020032;
        public static final int tabbar_unselect_press = 0x7f020033;
        public static final int tabbar_unselect_unpress = 0x7f020034;
        public static final int title_off = 0x7f020035;
        public static final int title_on = 0x7f020036;
        public static final int topbar_bg = 0x7f020037;
        public static final int topbar_lbtn01_bg = 0x7f020038;
        public static final int topbar_lbtn02_bg = 0x7f020039;
        public static final int topbar_lbtn_bg = 0x7f02003a;
        public static final int topbar_rbtn01_bg = 0x7f02003b;
        public static final int topbar_rbtn02_bg = 0x7f02003c;
        public static final int topbar_rbtn_bg = 0x7f02003d;
        public static final int welcome = 0x7f02003e;
    }
    public static final class id {
        public static final int about_content = 0x7f050002;
        public static final int about_help = 0x7f050005;
        public static final int about_help_txt = 0x7f050007;
        public static final int about_hu = 0x7f050006;
        public static final int about_icon = 0x7f050003;
        public static final int about_rallatra = 0x7f05000a;
        public static final int about_txt = 0x7f050004;
        public static final int about_update = 0x7f050008;
        public static final int autoscrollview = 0x7f05002b;
        public static final int btn = 0x7f050045;
        public static final int btn2 = 0x7f050046;
        public static final int btn3 = 0x7f050047;
        public static final int btnCName = 0x7f050021;
        public static final int btnName = 0x7f05001f;
        public static final int btnSName = 0x7f050020;
        public static final int btn_sg_send = 0x7f050032;
        public static final int btn_sgc_select = 0x7f05003b;
        public static final int btn_sgc_sure = 0x7f05003c;
        public static final int btn_ssd_no = 0x7f050036;
        public static final int btn_ssd_yes = 0x7f050037;
        public static final int btn_topbar_left = 0x7f05004b;
        public static final int btn_topbar_right = 0x7f05004c;
        public static final int cancel = 0x7f050018;
        public static final int chk_contact = 0x7f050043;
        public static final int chktxt_sg_title = 0x7f05002e;
        public static final int ci_sgc_contactIndex = 0x7f05003a;
        public static final int cnameCheck = 0x7f050016;
        public static final int cnameEdit = 0x7f050015;
        public static final int company_ind = 0x7f050009;
        public static final int company_rigths = 0x7f05000b;
        public static final int container = 0x7f050048;
        public static final int csg_sg_contact = 0x7f05002c;
        public static final int dialog_title = 0x7f05000e;
        public static final int done = 0x7f050017;
        public static final int editCallName = 0x7f05001e;
        public static final int edittext = 0x7f050000;
        public static final int edt_sg_content = 0x7f050030;
        public static final int help_one_txt = 0x7f050024;
        public static final int help_two = 0x7f050025;
        public static final int help_two_txt = 0x7f050026;
        public static final int help_txt = 0x7f050023;
        public static final int img_contactLine = 0x7f050041;
        public static final int img_sg_selection = 0x7f05002f;
        public static final int index = 0x7f050022;
        public static final int linear_contact = 0x7f05003e;
        public static final int linear_ssd_contain = 0x7f050035;
        public static final int linearlayout = 0x7f05000f;
        public static final int list = 0x7f050028;
        public static final int list_sgc_contact = 0x7f050039;
        public static final int listview = 0x7f05001b;
        public static final int name = 0x7f05001d;
        public static final int nameCheck = 0x7f050011;
        public static final int proBar_downBar = 0x7f05000d;
        public static final int relative_contact = 0x7f05002a;
        public static final int relative_sgc_item_contain = 0x7f050042;
        public static final int relativelayout = 0x7f050019;
        public static final int rl_cnameCheck = 0x7f050014;
        public static final int rl_nameCheck = 0x7f050010;
        public static final int rl_snameCheck = 0x7f050012;
        public static final int sab_sgc_type = 0x7f050038;
        public static final int save_btn = 0x7f05001c;
        public static final int scrolltabitem_group = 0x7f05001a;
        public static final int snameCheck = 0x7f050013;
        public static final int text = 0x7f050029;
        public static final int textview = 0x7f050001;
        public static final int title = 0x7f050027;
        public static final int title_layout = 0x7f050049;
        public static final int txt_contactIndex = 0x7f05003d;
        public static final int txt_contactName = 0x7f05003f;
        public static final int txt_contactNumber = 0x7f050044;
        public static final int txt_contactTitle = 0x7f050040;
        public static final int txt_downTitle = 0x7f05000c;
        public static final int txt_sg_contactcount = 0x7f05002d;
        public static final int txt_sg_count = 0x7f050031;
        public static final int txt_ssd_content = 0x7f050034;
        public static final int txt_ssd_name = 0x7f050033;
        public static final int txt_topbar_title = 0x7f05004a;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int custom_dialog = 0x7f030001;
        public static final int default_name_dialog = 0x7f030002;
        public static final int edit_name_activity = 0x7f030003;
        public static final int edit_name_list_item = 0x7f030004;
        public static final int head_view = 0x7f030005;
        public static final int help = 0x7f030006;
        public static final int index_list_activity = 0x7f030007;
        public static final int index_list_item = 0x7f030008;
        public static final int main = 0x7f030009;
        public static final int select_sms_activity = 0x7f03000a;
        public static final int select_sms_list_item = 0x7f03000b;
        public static final int sms_group = 0x7f03000c;
        public static final int sms_send_dialog = 0x7f03000d;
        public static final int smsgroupcontact = 0x7f03000e;
        public static final int smsgroupcontact_item = 0x7f03000f;
        public static final int smsgroupoverlay = 0x7f030010;
        public static final int test_contactsequence = 0x7f030011;
        public static final int top_bar = 0x7f030012;
    }
    public static final class string {
        public static final int app_name = 0x7f080001;
        public static final int contact_sequence_divide_label = 0x7f080003;
        public static final int edit_hint = 0x7f080006;
        public static final int edit_name = 0x7f08000a;
        public static final int edit_name_length1 = 0x7f08000d;
        public static final int edit_name_length2 = 0x7f08000e;
        public static final int group_by = 0x7f080004;
        public static final int hello = 0x7f080000;
        public static final int is_not_phone_number = 0x7f080002;
        public static final int save = 0x7f080007;
        public static final int select_sms = 0x7f08000c;
        public static final int str_all = 0x7f080008;
        public static final int str_default = 0x7f08000b;
        public static final int str_manager = 0x7f080009;
        public static final int unexpand = 0x7f080005;
    }
    public static final class style {
        public static final int MyTheme = 0x7f090000;
    }
    public static final class styleable {
        public static final int[] NameCheck = {
            0x7f010000, 0x7f010001
        };
        public static final int[] contactSequence = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int[] multipleCheckBox = {
            0x7f010005, 0x7f010006
        };
        public static final int contactSequence_contactSequenceEditHint = 2;
        public static final int contactSequence_contactSequenceTextColor = 0;
        public static final int contactSequence_contactSequenceTextSize = 1;
        public static final int multipleCheckBox_multipleCheckBoxTextColor = 0;
        public static final int multipleCheckBox_multipleCheckBoxTextSize = 1;
        public static final int NameCheck_view_style = 0;
        public static final int NameCheck_view_text = 1;
    }
}
