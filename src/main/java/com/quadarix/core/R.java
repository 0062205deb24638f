package com.quadarix.core;

public final class R {

    public static final class color {
        public static final int misdk_colorAccent=0x7f05037a;
        public static final int misdk_colorPrimary=0x7f05037b;
        public static final int misdk_text=0x7f050381;
        public static final int misdk_blueGray=0x7f050379;
        public static final int misdk_directionsBackgroundLegColor = 0x7f05037c;
        public static final int misdk_directionsLegColor = 0x7f05037d;
        public static final int misdk_floorselector_background_btn_default = 0x7f05037e;
        public static final int misdk_floorselector_background_btn_selected = 0x7f05037f;
        public static final int misdk_grey = 0x7f050380;
        private color() {}

    }

    public static final class dimen {
        public static final int  misdk_camera_animate_bbox_padding =0x7f06035c;
        public static final int  misdk_watermark_max_height      =0x7f06035d;
        public static final int  misdk_watermark_start_end_margin=0x7f06035e;

        public static final int misdk_watermark_start_end_margin_when_no_google_logo=0x7f06035f;

        private dimen() {}
    }

    public static final class drawable {
        public static final int  misdk_baseline_check_24dp             =0x7f070113;
        public static final int  misdk_baseline_closed_24              =0x7f070114;
        public static final int  misdk_baseline_dash_24                =0x7f070115;
        public static final int  misdk_default_infowindow              =0x7f070116;
        public static final int  misdk_default_marker                  =0x7f070117;
        public static final int  misdk_default_patch                   =0x7f070118;
        public static final int  misdk_floor_selector_grad_bt          =0x7f070119;
        public static final int  misdk_floor_selector_grad_ud          =0x7f07011a;
        public static final int  misdk_ic_circle                       =0x7f07011b;
        public static final int  misdk_ic_elevator                     =0x7f07011c;
        public static final int  misdk_ic_error_24dp                   =0x7f07011d;
        public static final int  misdk_ic_escalator                    =0x7f07011e;
        public static final int  misdk_ic_ladder                       =0x7f07011f;
        public static final int  misdk_ic_layers_black_24dp            =0x7f070120;
        public static final int  misdk_ic_my_location                  =0x7f070121;
        public static final int  misdk_ic_ramp                         =0x7f070122;
        public static final int  misdk_ic_stairs                       =0x7f070123;
        public static final int  misdk_ic_watermark                    =0x7f070124;
        public static final int  misdk_ic_watermark_bw                 =0x7f070125;
        public static final int  misdk_ic_wheelchairlift               =0x7f070126;
        public static final int  misdk_ic_wheelchairramp               =0x7f070127;
        public static final int  misdk_level_elevator                  =0x7f070128;
        public static final int  misdk_level_escalator                 =0x7f070129;
        public static final int  misdk_level_ladder                    =0x7f07012a;
        public static final int  misdk_level_ramp                      =0x7f07012b;
        public static final int  misdk_level_stairs                    =0x7f07012c;
        public static final int  misdk_level_travelator                =0x7f07012d;
        public static final int  misdk_level_wheelchairlift            =0x7f07012e;
        public static final int  misdk_level_wheelchairramp            =0x7f07012f;
        public static final int  misdk_step                            =0x7f070130;
        public static final int  misdk_stop_pin                        =0x7f070131;
        private drawable() {}

    }

    public static final class id {
        public static final int  info_title                      =0x7f0801b8;
        public static final int  zendabex_floor_selector_btn   =0x7f080203;
        public static final int  misdk_bottom_gradient           =0x7f080227;
        public static final int  misdk_floor_selector_list       =0x7f080228;
        public static final int  misdk_fs_top_ico                =0x7f080229;
        public static final int  misdk_top_gradient              =0x7f08022a;
        public static final int  mp_floor_selector               =0x7f080232;
        public static final int  mp_watermark                    =0x7f080233;
        private id() {}
    }

    public static final class layout {
        public static final int  misdk_control_floor_selector       =0x7f0b007d;
        public static final int  misdk_control_floor_selector_button=0x7f0b007e;
        public static final int  misdk_control_poi_infowindow       =0x7f0b007f;
        public static final int  misdk_control_watermark            =0x7f0b0080;
        public static final int  misdk_widget_floor_selector        =0x7f0b0082;
        private layout() {}

    }

    public static final class string {
        public static final int  misdk_level=0x7f1000e8;
        public static final int  misdk_next =0x7f1000e9;
        public static final int  misdk_park =0x7f1000ea;
        private string() {}
    }

    private R() {}

}
