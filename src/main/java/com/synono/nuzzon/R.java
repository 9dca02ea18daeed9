package com.synono.nuzzon;

public final class R {
    public static final class array {
        public static final int select_picture=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int bdp_update_bg_dialog_btn=0x7f020000;
        public static final int bdp_update_bg_dialog_content=0x7f020001;
        public static final int bdp_update_bg_dialog_title=0x7f020002;
        public static final int bdp_update_logo=0x7f020003;
        public static final int bdp_update_progress_download=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int progress_indeterminate=0x7f020006;
        public static final int spinner_16=0x7f020007;
        public static final int title=0x7f020008;
    }
    public static final class id {
        public static final int btn_action_1=0x7f09000e;
        public static final int editUrl=0x7f090007;
        public static final int imageView1=0x7f090009;
        public static final int lin_other_btns=0x7f09000f;
        public static final int loadingView=0x7f090004;
        public static final int mainWebView=0x7f090003;
        public static final int main_content=0x7f090001;
        public static final int progressView=0x7f090005;
        public static final int rootView=0x7f090000;
        public static final int serverDefault=0x7f090012;
        public static final int serverSetup=0x7f090013;
        public static final int splashView=0x7f090008;
        public static final int target_view=0x7f09000a;
        public static final int txt_action_2=0x7f090010;
        public static final int txt_action_3=0x7f090011;
        public static final int txt_main_tip=0x7f09000c;
        public static final int txt_minor_tip=0x7f09000d;
        public static final int txt_title=0x7f09000b;
        public static final int urlView=0x7f090006;
        public static final int webViewWrpper=0x7f090002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int bdp_update_activity_confirm_dialog=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int menu=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f040013;
        public static final int backgound_description=0x7f040016;
        public static final int bdp_update_action_download=0x7f040007;
        public static final int bdp_update_action_install=0x7f040008;
        public static final int bdp_update_as_action_cancel=0x7f040012;
        public static final int bdp_update_as_action_install=0x7f040011;
        public static final int bdp_update_as_download_complete=0x7f04000f;
        public static final int bdp_update_as_install_tip=0x7f040010;
        public static final int bdp_update_as_notify_tip=0x7f04000e;
        public static final int bdp_update_as_notify_title=0x7f04000d;
        public static final int bdp_update_download_complete=0x7f04000c;
        public static final int bdp_update_download_main_tip=0x7f040004;
        public static final int bdp_update_ignore=0x7f04000a;
        public static final int bdp_update_install_main_tip=0x7f040005;
        public static final int bdp_update_minor_tip=0x7f040006;
        public static final int bdp_update_new_download=0x7f04000b;
        public static final int bdp_update_not_now=0x7f040009;
        public static final int bdp_update_request_net_error=0x7f040000;
        public static final int bdp_update_title_as=0x7f040003;
        public static final int bdp_update_title_download=0x7f040001;
        public static final int bdp_update_title_install=0x7f040002;
        public static final int gcm_error=0x7f040025;
        public static final int gcm_recoverable_error=0x7f040026;
        public static final int gcm_registered=0x7f040023;
        public static final int gcm_unregistered=0x7f040024;
        public static final int hello_world=0x7f040020;
        public static final int historyButtonCaption=0x7f04001a;
        public static final int homepage_url=0x7f040015;
        public static final int matchingButtonCaption=0x7f040019;
        public static final int menu_settings=0x7f040014;
        public static final int msgConfirmLocation=0x7f04001c;
        public static final int msgConfirmLocationNo=0x7f04001e;
        public static final int msgConfirmLocationTitle=0x7f04001b;
        public static final int msgConfirmLocationYes=0x7f04001d;
        public static final int msgNetworkErrorRetry=0x7f04001f;
        public static final int msg_cancel=0x7f04002c;
        public static final int msg_delete=0x7f040028;
        public static final int msg_delete_confirm=0x7f040027;
        public static final int msg_error=0x7f040029;
        public static final int msg_notice=0x7f04002a;
        public static final int msg_ok=0x7f04002b;
        public static final int progressDataLoading=0x7f040022;
        public static final int registerButtonCaption=0x7f040018;
        public static final int searchButtonCaption=0x7f040017;
        public static final int title_activity_splash=0x7f040021;
    }
    public static final class style {
        public static final int AlertDialogTheme=0x7f050004;
        public static final int AppBaseTheme=0x7f050003;
        public static final int AppTheme=0x7f050005;
        public static final int bdp_update_dialog_style=0x7f050000;
        public static final int bdp_update_dialog_style_fullscreen=0x7f050001;
        public static final int bdp_update_progress_download=0x7f050002;
    }
}
