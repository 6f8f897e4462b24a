package com.alvoza.burnheadphones;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int dark = 0x7f040002;
        public static final int gray = 0x7f040001;
        public static final int yellow = 0x7f040000;
    }
    public static final class dimen {
        public static final int bottom_tab_padding_drawable = 0x7f050001;
        public static final int bottom_tab_padding_up = 0x7f050000;
        public static final int switch_logo_bottom_padding = 0x7f050002;
        public static final int large_padding_length = 0x7f050005;
        public static final int sta_height = 0x7f050004;
        public static final int widget_height = 0x7f050003;
        public static final int new_blog_size = 0x7f05000c;
        public static final int title_height = 0x7f05000b;
        public static final int widget_logo_size = 0x7f05000a;
        public static final int widget_content_margin_left = 0x7f050009;
        public static final int widget_content_margin_top = 0x7f050008;
        public static final int widget_write_margin_left = 0x7f050007;
        public static final int widget_write_margin_top = 0x7f050006;
        public static final int normal_padding_length = 0x7f050011;
        public static final int no_result_padding_length = 0x7f050012;
        public static final int title_text_size = 0x7f050010;
        public static final int emotion_item_view_height = 0x7f05000d;
        public static final int splash_test_top_margin_top = 0x7f05000e;
        public static final int splash_test_center_margin_right = 0x7f05000f;
    }
    public static final class drawable {
        public static final int animation=0x7f020000;
        public static final int auto01=0x7f020001;
        public static final int auto02=0x7f020002;
        public static final int auto03=0x7f020003;
        public static final int bottom=0x7f020004;
        public static final int bottom_bottom=0x7f020005;
        public static final int bottom_help=0x7f020006;
        public static final int bottom_middle=0x7f020007;
        public static final int bottom_radio=0x7f020008;
        public static final int bottom_set=0x7f020009;
        public static final int bottom_time=0x7f02000a;
        public static final int bottom_toast=0x7f02000b;
        public static final int bottom_top=0x7f02000c;
        public static final int btn_back=0x7f02000d;
        public static final int btn_back_s=0x7f02000e;
        public static final int btn_bg=0x7f02000f;
        public static final int btn_control=0x7f020010;
        public static final int btn_control_s=0x7f020011;
        public static final int btn_next=0x7f020012;
        public static final int btn_next_s=0x7f020013;
        public static final int btn_setsound=0x7f020014;
        public static final int button=0x7f020015;
        public static final int button_back=0x7f020016;
        public static final int button_next=0x7f020017;
        public static final int home_btn_bg_d=0x7f020018;
        public static final int home_btn_bg_s=0x7f020019;
        public static final int ic_action_search=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int icon_burn=0x7f02001c;
        public static final int icon_burn_s=0x7f02001d;
        public static final int icon_help=0x7f02001e;
        public static final int icon_help_s=0x7f02001f;
        public static final int icon_history=0x7f020020;
        public static final int icon_history_s=0x7f020021;
        public static final int list_bottom=0x7f020022;
        public static final int list_top=0x7f020023;
        public static final int seekbar_style=0x7f020024;
        public static final int thumb=0x7f020025;
        public static final int thumb_normal=0x7f020026;
        public static final int thumb_normal_s=0x7f020027;
        public static final int wheel_bg=0x7f020028;
        public static final int wheel_val=0x7f020029;
        public static final int ltgray=0x7f02002a;
        public static final int ltyellow=0x7f02002b;
        public static final int black=0x7f02002c;
        public static final int transparent=0x7f02002d;
        public static final int transparent_background=0x7f02002f;
        public static final int widget_edit_block_bg_normal=0x7f02002e;
        public static final int list_background=0x7f020030;
        public static final int namcard_picker_bkg_normal=0x7f020031;
        public static final int namcard_picker_bkg_hover=0x7f020032;
    }
    public static final class id {
        public static final int auto=0x7f09000b;
        public static final int back=0x7f09000d;
        public static final int btn_setSound=0x7f090014;
        public static final int control=0x7f090008;
        public static final int countdown=0x7f090000;
        public static final int exit=0x7f090009;
        public static final int hour=0x7f090017;
        public static final int hours=0x7f090004;
        public static final int layout_settime=0x7f090016;
        public static final int layout_time=0x7f090002;
        public static final int layout_title=0x7f09000c;
        public static final int main_radio=0x7f09000e;
        public static final int menu_settings=0x7f09001d;
        public static final int radio_burn=0x7f09000f;
        public static final int radio_help=0x7f090010;
        public static final int seconds=0x7f090006;
        public static final int setSound=0x7f090013;
        public static final int setTime=0x7f090015;
        public static final int setVolume=0x7f090019;
        public static final int sound=0x7f09001a;
        public static final int soundList=0x7f09001b;
        public static final int time_progress=0x7f090007;
        public static final int title=0x7f09000a;
        public static final int title_burn=0x7f090001;
        public static final int title_remain=0x7f090003;
        public static final int minutes=0x7f090005;
        public static final int message=0x7f09001c;
        public static final int next=0x7f090012;
        public static final int white=0x7f090011;
        public static final int mins=0x7f090018;
    }
    public static final class layout {
        public static final int burning=0x7f030000;
        public static final int guidance=0x7f030001;
        public static final int help=0x7f030002;
        public static final int main=0x7f030003;
        public static final int seekbar=0x7f030004;
        public static final int settings=0x7f030005;
        public static final int sound=0x7f030006;
        public static final int toast=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int back=0x7f06000e;
        public static final int exit=0x7f06000f;
        public static final int hello_world=0x7f060001;
        public static final int main_burn=0x7f060009;
        public static final int main_help=0x7f06000a;
        public static final int menu_settings=0x7f060002;
        public static final int remain_time=0x7f060008;
        public static final int set_sound=0x7f060011;
        public static final int set_time=0x7f060012;
        public static final int set_volume=0x7f060010;
        public static final int title=0x7f060004;
        public static final int title_activity_main=0x7f060003;
        public static final int title_burn=0x7f060006;
        public static final int title_burn_auto=0x7f060005;
        public static final int title_help=0x7f06000b;
        public static final int title_settings=0x7f060007;
        public static final int title_start=0x7f06000c;
        public static final int title_voice=0x7f06000d;
    }
    public static final class style {
        public static final int main_tab_bottom=0x7f070000;
        public static final int TextAppearance=0x7f070002;
        public static final int TextAppearance_Small=0x7f070003;
        public static final int AppTheme=0x7f070004;
        public static final int MyDialogStyle=0x7f070001;
    }
}
