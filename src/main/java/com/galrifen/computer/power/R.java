package com.galrifen.computer.power;

public final class R {

    public static final class attr {
        public static int fullscreenBackgroundColor = 2130903540;
        public static int fullscreenTextColor = 2130903541;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131034184;
        public static int black_overlay = 2131034185;
        public static int light_blue_600 = 2131034312;
        public static int light_blue_900 = 2131034313;
        public static int light_blue_A200 = 2131034314;
        public static int light_blue_A400 = 2131034315;
        public static int white = 2131034881;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099831;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165450;
        public static int ic_launcher_foreground = 2131165451;

        private drawable() {
        }
    }

    public static final class id {
        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int action_FirstFragment_to_SecondFragment = 2131230774;
        public static int action_SecondFragment_to_FirstFragment = 2131230775;
        public static int action_settings = 2131230794;
        public static int adContainer = 2131230798;
        public static int appIconContainer = 2131231041;
        public static int button_first = 2131231074;
        public static int button_second = 2131231075;
        public static int load_and_show_advert_only = 2131231961;
        public static int load_and_show_advert_status = 2131231962;
        public static int nav_graph = 2131232047;
        public static int nav_host_fragment_content_main = 2131232049;
        public static int overlayLayout = 2131232077;
        public static int reward_load_ad_only = 2131232107;
        public static int reward_load_ad_status = 2131232108;
        public static int textview_first = 2131232317;
        public static int textview_second = 2131232318;
        public static int web_view = 2131232409;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_load_and_show_advert = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_reward_video = 2131427359;
        public static int activity_splash = 2131427360;
        public static int content_main = 2131427460;
        public static int fragment_first = 2131427479;
        public static int fragment_second = 2131427480;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131623936;
        public static int ic_launcher = 2131623938;
        public static int ic_launcher_foreground = 2131623939;
        public static int ic_launcher_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int app_name = 2131886224;
        public static int dummy_button = 2131886238;
        public static int dummy_content = 2131886239;
        public static int first_fragment_label = 2131886245;
        public static int lorem_ipsum = 2131886302;
        public static int next = 2131886400;
        public static int previous = 2131886406;
        public static int second_fragment_label = 2131886411;
        public static int title_activity_reward_video = 2131886426;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_IdiomSong = 2131951706;
        public static int ThemeOverlay_IdiomSong_FullscreenContainer = 2131952274;
        public static int Theme_IdiomSong = 2131952187;
        public static int Theme_IdiomSong_Fullscreen = 2131952188;
        public static int Widget_Theme_IdiomSong_ActionBar_Fullscreen = 2131952749;
        public static int Widget_Theme_IdiomSong_ButtonBar_Fullscreen = 2131952750;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] FullscreenAttrs = {2130903540, 2130903541};
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082689;
        public static int data_extraction_rules = 2132082691;
        public static int file_paths = 2132082692;
        public static int gdt_file_path = 2132082693;
        public static int network_security_config = 2132082696;

        private xml() {
        }
    }

    private R() {
    }
}
