package com.special.res_common;

/**
 * 此类放置最基础的一些公用资源文件
 */
public final class R {

    public static final class drawable {
        public static final int ans_main_answer = 0x7f07012b;
        public static final int ans_main_bg = 0x7f07012c;
        public static final int ans_main_ency = 0x7f07012d;
        public static final int ans_main_health = 0x7f07012e;
        public static final int ans_main_history = 0x7f07012f;
        public static final int ans_main_medical = 0x7f070130;
        public static final int ans_main_people = 0x7f070131;
        public static final int ans_main_settings = 0x7f070132;
        public static final int ans_main_study = 0x7f070133;
        public static final int answer_tilte_bg = 0x7f0701a1;

        public static final int bg_big_winner_option = 0x7f0701c8;
        public static final int bg_big_winner_option_right = 0x7f0701c9;
        public static final int bg_main_splash = 0x7f0701d5;
        public static final int header_roof = 0x7f07030e;
        public static final int main_bg = 0x7f07049a;
        public static final int main_icon = 0x7f07049b;
        public static final int main_icon_36 = 0x7f07049c;
        public static final int main_icon_36_white = 0x7f07049d;
        public static final int main_top = 0x7f07049e;
        public static final int privacy_logo = 0x7f0704eb;
        public static final int progress_cashing_chance = 0x7f0704ed;
        public static final int splash_ad_banner = 0x7f070544;
        public static final int tab_answer_icon = 0x7f07055b;
        public static final int tab_answer_select_icon = 0x7f07055c;
        public static final int tab_answer_select_text = 0x7f07055d;
        public static final int tab_answer_text = 0x7f07055e;
        public static final int tab_me_icon = 0x7f070563;
        public static final int tab_me_select_icon = 0x7f070564;
        public static final int tab_me_select_text = 0x7f070565;
        public static final int tab_me_text = 0x7f070566;
        public static final int tab_task_icon = 0x7f07056b;
        public static final int tab_task_select_icon = 0x7f07056c;
        public static final int tab_task_select_text = 0x7f07056d;
        public static final int tab_task_text = 0x7f07056e;
        public static final int wallpaper_preview = 0x7f0705ad;

        private drawable() {
        }
    }

    public static final class dimen {

        public static final int answer_hand_guide_radius = 0x7f060070;

        public static final int answer_main_new_people_margin_bottom = 0x7f060071;

        private dimen() {
        }
    }

    public static final class color {

        public static final int answer_bottom_bg_color = 0x7f05004e;

        public static final int answer_bottom_divide_color = 0x7f05004f;

        public static final int answer_header_right_color = 0x7f050050;
        public static final int answer_question_title_bg_color = 0x7f050051;
        public static final int splash_main_bg_color = 0x7f0501bf;

        private color() {
        }
    }
}
