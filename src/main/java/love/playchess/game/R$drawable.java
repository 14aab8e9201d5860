/*
 * Maps drawable resource names to the int ids the Android resource system gives them, so code can
 * pass a named constant wherever a drawable id is expected instead of a bare number. Every member
 * is a public static final int set from a hex literal, and the only other member is a private
 * constructor. The class therefore holds no changeable state and needs no call order. In
 * declaration order the ids climb from 0x7f070006 to 0x7f0701d2, one entry per field. Reading a
 * field has no side effects, because each value is fixed when this class is compiled.
 */
package love.playchess.game;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated. Members are reached only through the class name, as in R$drawable.background. The
 * dollar sign is an ordinary identifier character in Java, so the name must be written exactly as
 * declared wherever it is referenced.
 */
public final class R$drawable {
  /**
   * Each id packs three parts, following the Android resource id layout. The top byte 0x7f marks
   * the app's own package, the next byte 0x07 is the type slot shared by every constant in this
   * class, and the low 16 bits are the entry index. Here 0x7f070006 splits into package 0x7f, type
   * 0x07 and entry 0x0006, which is entry 6. As a decimal int it is 2131165190.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f070006;

  /**
   * Each initializer is a constant expression, so javac copies the literal into every class that
   * reads the field instead of loading it at run time. If a value here changes, callers compiled
   * against the old value keep the old number until they are recompiled as well.
   */
  public static final int abc_action_bar_item_background_material=0x7f070007;

  public static final int abc_btn_borderless_material=0x7f070008;

  public static final int abc_btn_check_material=0x7f070009;

  public static final int abc_btn_check_material_anim=0x7f07000a;

  /**
   * The _000 and _015 names are two separate entries, 0x0b and 0x0c. Nothing in this class ties
   * one to the other; any pairing exists only where the ids are used.
   */
  public static final int abc_btn_check_to_on_mtrl_000=0x7f07000b;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f07000c;

  public static final int abc_btn_colored_material=0x7f07000d;

  public static final int abc_btn_default_mtrl_shape=0x7f07000e;

  public static final int abc_btn_radio_material=0x7f07000f;

  public static final int abc_btn_radio_material_anim=0x7f070010;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f070011;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f070012;

  /**
   * Neighbouring fields differ by one in the low bits. This one, 0x7f070013, sits one above
   * abc_btn_radio_to_on_mtrl_015 at 0x7f070012 and one below the next field at 0x7f070014.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070013;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070014;

  public static final int abc_cab_background_internal_bg=0x7f070015;

  public static final int abc_cab_background_top_material=0x7f070016;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f070017;

  public static final int abc_control_background_material=0x7f070018;

  public static final int abc_dialog_material_background=0x7f070019;

  public static final int abc_edit_text_material=0x7f07001a;

  public static final int abc_ic_ab_back_material=0x7f07001b;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f07001c;

  public static final int abc_ic_clear_material=0x7f07001d;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f07001e;

  public static final int abc_ic_go_search_api_material=0x7f07001f;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f070020;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f070021;

  public static final int abc_ic_menu_overflow_material=0x7f070022;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070023;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f070024;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f070025;

  public static final int abc_ic_search_api_material=0x7f070026;

  public static final int abc_ic_star_black_16dp=0x7f070027;

  public static final int abc_ic_star_black_36dp=0x7f070028;

  public static final int abc_ic_star_black_48dp=0x7f070029;

  public static final int abc_ic_star_half_black_16dp=0x7f07002a;

  public static final int abc_ic_star_half_black_36dp=0x7f07002b;

  public static final int abc_ic_star_half_black_48dp=0x7f07002c;

  public static final int abc_ic_voice_search_api_material=0x7f07002d;

  public static final int abc_item_background_holo_dark=0x7f07002e;

  public static final int abc_item_background_holo_light=0x7f07002f;

  public static final int abc_list_divider_material=0x7f070030;

  public static final int abc_list_divider_mtrl_alpha=0x7f070031;

  public static final int abc_list_focused_holo=0x7f070032;

  public static final int abc_list_longpressed_holo=0x7f070033;

  public static final int abc_list_pressed_holo_dark=0x7f070034;

  public static final int abc_list_pressed_holo_light=0x7f070035;

  public static final int abc_list_selector_background_transition_holo_dark=0x7f070036;

  public static final int abc_list_selector_background_transition_holo_light=0x7f070037;

  public static final int abc_list_selector_disabled_holo_dark=0x7f070038;

  public static final int abc_list_selector_disabled_holo_light=0x7f070039;

  public static final int abc_list_selector_holo_dark=0x7f07003a;

  /**
   * The _dark and _light variants are separate ids, 0x3a and 0x3b. Changing between them means
   * reading a different constant, not passing a flag with one id.
   */
  public static final int abc_list_selector_holo_light=0x7f07003b;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f07003c;

  public static final int abc_popup_background_mtrl_mult=0x7f07003d;

  public static final int abc_ratingbar_indicator_material=0x7f07003e;

  public static final int abc_ratingbar_material=0x7f07003f;

  public static final int abc_ratingbar_small_material=0x7f070040;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f070041;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f070042;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f070043;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f070044;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f070045;

  public static final int abc_seekbar_thumb_material=0x7f070046;

  public static final int abc_seekbar_tick_mark_material=0x7f070047;

  public static final int abc_seekbar_track_material=0x7f070048;

  public static final int abc_spinner_mtrl_am_alpha=0x7f070049;

  public static final int abc_spinner_textfield_background_material=0x7f07004a;

  public static final int abc_switch_thumb_material=0x7f07004b;

  public static final int abc_switch_track_mtrl_alpha=0x7f07004c;

  public static final int abc_tab_indicator_material=0x7f07004d;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f07004e;

  public static final int abc_text_cursor_material=0x7f07004f;

  public static final int abc_text_select_handle_left_mtrl_dark=0x7f070050;

  public static final int abc_text_select_handle_left_mtrl_light=0x7f070051;

  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f070052;

  public static final int abc_text_select_handle_middle_mtrl_light=0x7f070053;

  public static final int abc_text_select_handle_right_mtrl_dark=0x7f070054;

  public static final int abc_text_select_handle_right_mtrl_light=0x7f070055;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f070056;

  public static final int abc_textfield_default_mtrl_alpha=0x7f070057;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070058;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f070059;

  public static final int abc_textfield_search_material=0x7f07005a;

  public static final int abc_vector_test=0x7f07005b;

  /**
   * The three age_tips ids are ordered as text, so the 8 variant comes after the 16 variant: 12
   * gets entry 0x5c, 16 gets 0x5d and 8 gets 0x5e. Code that picks one from a numeric age has to
   * map each age to its own constant. Adding an offset to age_tips_12 would not land on the right
   * one.
   */
  public static final int age_tips_12=0x7f07005c;

  public static final int age_tips_16=0x7f07005d;

  public static final int age_tips_8=0x7f07005e;

  /**
   * The anti_addiction_ names take four consecutive entries, 0x5f through 0x62, right after the
   * age_tips group.
   */
  public static final int anti_addiction_btn_bg=0x7f07005f;

  public static final int anti_addiction_dialog_bg=0x7f070060;

  public static final int anti_addiction_icon=0x7f070061;

  public static final int anti_addiction_icon_bg=0x7f070062;

  public static final int avd_hide_password=0x7f070063;

  public static final int avd_show_password=0x7f070064;

  /**
   * A bare name such as background gets an id in the same 0x7f07 range as the prefixed names. The
   * prefix groups are not separate id spaces, and background's entry 0x65 sits between
   * anti_addiction_icon_bg and avd_show_password.
   */
  public static final int background=0x7f070065;

  public static final int bd_bg_blur_white=0x7f070066;

  public static final int bd_bg_round_corner_blue=0x7f070067;

  public static final int bd_bg_square_round_corner_blue=0x7f070068;

  public static final int bd_progress_bar_horizontal_blue=0x7f070069;

  public static final int bd_rsp_big_red_heart=0x7f07006a;

  public static final int bd_rsp_small_red_heart=0x7f07006b;

  public static final int btn_checkbox_checked_mtrl=0x7f07006c;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f07006d;

  public static final int btn_checkbox_unchecked_mtrl=0x7f07006e;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f07006f;

  public static final int btn_radio_off_mtrl=0x7f070070;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f070071;

  public static final int btn_radio_on_mtrl=0x7f070072;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f070073;

  public static final int checkbox_style=0x7f070074;

  public static final int cpu_drama_video=0x7f070075;

  public static final int design_fab_background=0x7f070076;

  public static final int design_ic_visibility=0x7f070077;

  public static final int design_ic_visibility_off=0x7f070078;

  public static final int design_password_eye=0x7f070079;

  public static final int design_snackbar_background=0x7f07007a;

  public static final int dislike_icon=0x7f07007b;

  public static final int edit_text_bg=0x7f07007c;

  /**
   * The gdt_ group runs from 0x7d at gdt_ic_back to 0x95 at gdt_ic_volume_on. That is 0x95 − 0x7d
   * + 1 = 25 constants.
   */
  public static final int gdt_ic_back=0x7f07007d;

  public static final int gdt_ic_browse=0x7f07007e;

  public static final int gdt_ic_download=0x7f07007f;

  public static final int gdt_ic_enter_fullscreen=0x7f070080;

  public static final int gdt_ic_exit_fullscreen=0x7f070081;

  public static final int gdt_ic_express_back_to_port=0x7f070082;

  public static final int gdt_ic_express_close=0x7f070083;

  public static final int gdt_ic_express_enter_fullscreen=0x7f070084;

  public static final int gdt_ic_express_pause=0x7f070085;

  public static final int gdt_ic_express_play=0x7f070086;

  public static final int gdt_ic_express_volume_off=0x7f070087;

  public static final int gdt_ic_express_volume_on=0x7f070088;

  public static final int gdt_ic_native_back=0x7f070089;

  public static final int gdt_ic_native_download=0x7f07008a;

  public static final int gdt_ic_native_volume_off=0x7f07008b;

  public static final int gdt_ic_native_volume_on=0x7f07008c;

  public static final int gdt_ic_pause=0x7f07008d;

  public static final int gdt_ic_play=0x7f07008e;

  public static final int gdt_ic_progress_thumb_normal=0x7f07008f;

  public static final int gdt_ic_replay=0x7f070090;

  public static final int gdt_ic_seekbar_background=0x7f070091;

  public static final int gdt_ic_seekbar_progress=0x7f070092;

  public static final int gdt_ic_video_detail_close=0x7f070093;

  public static final int gdt_ic_volume_off=0x7f070094;

  public static final int gdt_ic_volume_on=0x7f070095;

  public static final int health_game_icon=0x7f070096;

  public static final int ic_clock_black_24dp=0x7f070097;

  public static final int ic_keyboard_black_24dp=0x7f070098;

  /**
   * ic_launcher is 0x7f070099, entry 0x99, which is 9×16+9 = 153. As a signed int the whole id is
   * 2131165184 + 153 = 2131165337.
   */
  public static final int ic_launcher=0x7f070099;

  public static final int ic_mtrl_checked_circle=0x7f07009a;

  public static final int ic_mtrl_chip_checked_black=0x7f07009b;

  public static final int ic_mtrl_chip_checked_circle=0x7f07009c;

  public static final int ic_mtrl_chip_close_circle=0x7f07009d;

  /**
   * The ic_welsalin_ names sit between ic_mtrl_chip_close_circle and ic_stat_bd_notif_download.
   * They hold entries 0x9e through 0xa2 inside the ic_ run, apart from the welsalin_ads_ names
   * near the end of the class.
   */
  public static final int ic_welsalin_ads_close=0x7f07009e;

  public static final int ic_welsalin_ads_comm_star=0x7f07009f;

  public static final int ic_welsalin_ads_comm_star_fill=0x7f0700a0;

  public static final int ic_welsalin_ads_volume_off=0x7f0700a1;

  public static final int ic_welsalin_ads_volume_on=0x7f0700a2;

  public static final int ic_stat_bd_notif_download=0x7f0700a3;

  public static final int ic_toutiao_pause_icon=0x7f0700a4;

  /**
   * The ksad_ group is the largest run here. It starts at entry 0xa5 and ends at
   * ksad_web_tip_bar_close_button, entry 0x171, for 0x171 − 0xa5 + 1 = 205 constants.
   */
  public static final int ksad_ad_dislike_bottom=0x7f0700a5;

  public static final int ksad_ad_dislike_gray=0x7f0700a6;

  public static final int ksad_ad_dislike_white=0x7f0700a7;

  public static final int ksad_ad_hand=0x7f0700a8;

  public static final int ksad_ad_live_end=0x7f0700a9;

  public static final int ksad_api_default_app_icon=0x7f0700aa;

  public static final int ksad_arrow_left=0x7f0700ab;

  public static final int ksad_author_icon_bg=0x7f0700ac;

  public static final int ksad_click_wave_bg=0x7f0700ad;

  public static final int ksad_compliance_view_bg=0x7f0700ae;

  public static final int ksad_compliance_white_bg=0x7f0700af;

  public static final int ksad_coupon_dialog_action_btn_bg=0x7f0700b0;

  public static final int ksad_coupon_dialog_bg=0x7f0700b1;

  public static final int ksad_default_app_icon=0x7f0700b2;

  public static final int ksad_download_progress_mask_bg=0x7f0700b3;

  public static final int ksad_draw_bottom_bg=0x7f0700b4;

  public static final int ksad_draw_card_close=0x7f0700b5;

  public static final int ksad_draw_card_white_bg=0x7f0700b6;

  public static final int ksad_draw_concert_light_bg=0x7f0700b7;

  public static final int ksad_draw_convert_light_press=0x7f0700b8;

  public static final int ksad_draw_convert_light_unpress=0x7f0700b9;

  public static final int ksad_draw_convert_normal_bg=0x7f0700ba;

  public static final int ksad_draw_download_progress=0x7f0700bb;

  public static final int ksad_feed_app_download_before_bg=0x7f0700bc;

  public static final int ksad_feed_download_progress=0x7f0700bd;

  public static final int ksad_feed_immerse_image_bg=0x7f0700be;

  public static final int ksad_feed_immerse_video_bg=0x7f0700bf;

  public static final int ksad_feed_shake_bg=0x7f0700c0;

  public static final int ksad_feed_webview_bg=0x7f0700c1;

  public static final int ksad_ic_arrow_right=0x7f0700c2;

  public static final int ksad_ic_arrow_right_main_color=0x7f0700c3;

  public static final int ksad_ic_clock=0x7f0700c4;

  public static final int ksad_ic_clock_grey=0x7f0700c5;

  public static final int ksad_ic_default_user_avatar=0x7f0700c6;

  public static final int ksad_ic_fire=0x7f0700c7;

  public static final int ksad_ic_reflux_recommend=0x7f0700c8;

  public static final int ksad_ic_rotate_line=0x7f0700c9;

  public static final int ksad_ic_rotate_phone=0x7f0700ca;

  public static final int ksad_ic_shake_hand=0x7f0700cb;

  public static final int ksad_ic_shake_phone=0x7f0700cc;

  public static final int ksad_icon_auto_close=0x7f0700cd;

  public static final int ksad_image_player_sweep1=0x7f0700ce;

  public static final int ksad_image_player_sweep2=0x7f0700cf;

  public static final int ksad_install_dialog_bg=0x7f0700d0;

  public static final int ksad_install_tips_bg=0x7f0700d1;

  public static final int ksad_install_tips_bottom_bg=0x7f0700d2;

  public static final int ksad_install_tips_btn_install_bg=0x7f0700d3;

  public static final int ksad_install_tips_btn_install_bottom_bg=0x7f0700d4;

  public static final int ksad_install_tips_ic_close=0x7f0700d5;

  public static final int ksad_interstitail_guide_bg=0x7f0700d6;

  public static final int ksad_interstitail_guide_landing_page_bg=0x7f0700d7;

  public static final int ksad_interstitial_actionbar_app_progress=0x7f0700d8;

  public static final int ksad_interstitial_btn_bg=0x7f0700d9;

  public static final int ksad_interstitial_btn_voice=0x7f0700da;

  public static final int ksad_interstitial_btn_watch_continue_bg=0x7f0700db;

  public static final int ksad_interstitial_close=0x7f0700dc;

  public static final int ksad_interstitial_guide_button_img=0x7f0700dd;

  public static final int ksad_interstitial_guide_button_img_vertical=0x7f0700de;

  public static final int ksad_interstitial_guide_h_bg=0x7f0700df;

  public static final int ksad_interstitial_guide_v_bg=0x7f0700e0;

  public static final int ksad_interstitial_intercept_dialog_bg=0x7f0700e1;

  public static final int ksad_interstitial_left_arrow=0x7f0700e2;

  public static final int ksad_interstitial_left_slide_bg=0x7f0700e3;

  public static final int ksad_interstitial_mute=0x7f0700e4;

  public static final int ksad_interstitial_playable_timer_bg=0x7f0700e5;

  public static final int ksad_interstitial_right_arrow=0x7f0700e6;

  public static final int ksad_interstitial_right_slide_bg=0x7f0700e7;

  public static final int ksad_interstitial_toast_bg=0x7f0700e8;

  public static final int ksad_interstitial_toast_logo=0x7f0700e9;

  public static final int ksad_interstitial_unmute=0x7f0700ea;

  public static final int ksad_interstitial_video_play=0x7f0700eb;

  public static final int ksad_jinniu_light_sweep=0x7f0700ec;

  public static final int ksad_ksad_reward_btn_blue_bg=0x7f0700ed;

  public static final int ksad_ksad_reward_follow_btn_follow_bg=0x7f0700ee;

  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg=0x7f0700ef;

  public static final int ksad_live_icon_corner_badge_bg=0x7f0700f0;

  public static final int ksad_live_top_back=0x7f0700f1;

  public static final int ksad_logo_bg_big_radius=0x7f0700f2;

  public static final int ksad_logo_gray=0x7f0700f3;

  public static final int ksad_logo_white=0x7f0700f4;

  public static final int ksad_main_color_card_bg=0x7f0700f5;

  public static final int ksad_message_toast_2_bg=0x7f0700f6;

  public static final int ksad_message_toast_bg=0x7f0700f7;

  public static final int ksad_native_video_duration_bg=0x7f0700f8;

  public static final int ksad_navi_back_selector=0x7f0700f9;

  public static final int ksad_navi_close_selector=0x7f0700fa;

  public static final int ksad_navigation_back=0x7f0700fb;

  public static final int ksad_navigation_back_pressed=0x7f0700fc;

  public static final int ksad_navigation_close=0x7f0700fd;

  public static final int ksad_navigation_close_pressed=0x7f0700fe;

  public static final int ksad_notification_control_btn_bg_checked=0x7f0700ff;

  public static final int ksad_notification_control_btn_bg_unchecked=0x7f070100;

  public static final int ksad_notification_default_icon=0x7f070101;

  public static final int ksad_notification_install_bg=0x7f070102;

  public static final int ksad_notification_progress=0x7f070103;

  public static final int ksad_notification_small_icon=0x7f070104;

  public static final int ksad_page_close=0x7f070105;

  public static final int ksad_photo_video_play_icon_2=0x7f070106;

  public static final int ksad_play_again_dialog_img=0x7f070107;

  public static final int ksad_play_again_dialog_img_bg=0x7f070108;

  public static final int ksad_playable_pre_tips_bg=0x7f070109;

  public static final int ksad_reward_apk_stars_divider=0x7f07010a;

  public static final int ksad_reward_apk_tags_divider=0x7f07010b;

  public static final int ksad_reward_call_bg=0x7f07010c;

  public static final int ksad_reward_card_bg=0x7f07010d;

  public static final int ksad_reward_card_close=0x7f07010e;

  public static final int ksad_reward_card_tag_bg=0x7f07010f;

  public static final int ksad_reward_card_tag_white_bg=0x7f070110;

  public static final int ksad_reward_deep_task_icon_bg=0x7f070111;

  public static final int ksad_reward_deep_task_view_bg=0x7f070112;

  public static final int ksad_reward_follow_add=0x7f070113;

  public static final int ksad_reward_follow_arrow_down=0x7f070114;

  public static final int ksad_reward_gift=0x7f070115;

  public static final int ksad_reward_install_btn_bg=0x7f070116;

  public static final int ksad_reward_jinniu_close=0x7f070117;

  public static final int ksad_reward_live_action_bottom_bg=0x7f070118;

  public static final int ksad_reward_live_app_download_bg=0x7f070119;

  public static final int ksad_reward_live_download_progress=0x7f07011a;

  public static final int ksad_reward_live_end_bottom_action_btn_bg=0x7f07011b;

  public static final int ksad_reward_live_end_bottom_bg=0x7f07011c;

  public static final int ksad_reward_live_end_bottom_des_btn_bg=0x7f07011d;

  public static final int ksad_reward_open_land_page_time_bg=0x7f07011e;

  public static final int ksad_reward_order_card_coupon_divider=0x7f07011f;

  public static final int ksad_reward_origrin_live_actionbar_bg=0x7f070120;

  public static final int ksad_reward_origrin_live_button_bg=0x7f070121;

  public static final int ksad_reward_preload=0x7f070122;

  public static final int ksad_reward_preview_skip_div=0x7f070123;

  public static final int ksad_reward_preview_skip_image=0x7f070124;

  public static final int ksad_reward_red_right_arrow=0x7f070125;

  public static final int ksad_reward_reflux_recommand=0x7f070126;

  public static final int ksad_reward_reflux_title_close=0x7f070127;

  public static final int ksad_reward_step_big_icon_forground=0x7f070128;

  public static final int ksad_reward_step_icon_bg_unchecked=0x7f070129;

  public static final int ksad_reward_step_icon_checked=0x7f07012a;

  public static final int ksad_reward_task_dialog_bg=0x7f07012b;

  /**
   * ksad_sdk_logo is 0x7f07012c, entry 0x12c = 256 + 32 + 12 = 300. Entries above 0xff still fit
   * easily in the low 16 bits, which allow up to 0xffff.
   */
  public static final int ksad_sdk_logo=0x7f07012c;

  public static final int ksad_seekbar_btn_slider=0x7f07012d;

  public static final int ksad_seekbar_btn_slider_gray=0x7f07012e;

  public static final int ksad_shake_center_bg=0x7f07012f;

  public static final int ksad_shake_layout_bg=0x7f070130;

  public static final int ksad_shake_tips_bg=0x7f070131;

  public static final int ksad_shake_tips_icon_bg=0x7f070132;

  public static final int ksad_skip_view_bg=0x7f070133;

  public static final int ksad_splash_actionbar_bg=0x7f070134;

  public static final int ksad_splash_bg_slide=0x7f070135;

  public static final int ksad_splash_endcard_btn_bg=0x7f070136;

  public static final int ksad_splash_endcard_close=0x7f070137;

  public static final int ksad_splash_endcard_close_bg=0x7f070138;

  public static final int ksad_splash_endcard_giftbox=0x7f070139;

  public static final int ksad_splash_endcard_title=0x7f07013a;

  public static final int ksad_splash_float_white_bg=0x7f07013b;

  public static final int ksad_splash_hand=0x7f07013c;

  public static final int ksad_splash_hand_lb=0x7f07013d;

  public static final int ksad_splash_hand_lt=0x7f07013e;

  public static final int ksad_splash_hand_rb=0x7f07013f;

  public static final int ksad_splash_hand_rt=0x7f070140;

  public static final int ksad_splash_logo=0x7f070141;

  public static final int ksad_splash_logo_bg=0x7f070142;

  public static final int ksad_splash_mute=0x7f070143;

  public static final int ksad_splash_mute_pressed=0x7f070144;

  public static final int ksad_splash_side_bg=0x7f070145;

  public static final int ksad_splash_sound_selector=0x7f070146;

  public static final int ksad_splash_unmute=0x7f070147;

  public static final int ksad_splash_unmute_pressed=0x7f070148;

  public static final int ksad_splash_vplus_close=0x7f070149;

  public static final int ksad_split_mini_video_close_btn=0x7f07014a;

  public static final int ksad_star_checked=0x7f07014b;

  public static final int ksad_star_half=0x7f07014c;

  public static final int ksad_star_unchecked=0x7f07014d;

  public static final int ksad_tips_card_bg=0x7f07014e;

  public static final int ksad_toast_corner_bg=0x7f07014f;

  public static final int ksad_toast_text=0x7f070150;

  public static final int ksad_video_actionbar_app_progress=0x7f070151;

  public static final int ksad_video_actionbar_cover_bg=0x7f070152;

  public static final int ksad_video_actionbar_cover_normal=0x7f070153;

  public static final int ksad_video_actionbar_cover_pressed=0x7f070154;

  public static final int ksad_video_actionbar_h5_bg=0x7f070155;

  /**
   * The 12, 16 and 20 variants are three separate constants at entries 0x156, 0x157 and 0x158,
   * which is 342, 343 and 344. The digits in the names play no part in the numbering.
   */
  public static final int ksad_video_app_12_bg=0x7f070156;

  public static final int ksad_video_app_16_bg=0x7f070157;

  public static final int ksad_video_app_20_bg=0x7f070158;

  public static final int ksad_video_btn_bg=0x7f070159;

  public static final int ksad_video_closedialog_bg=0x7f07015a;

  public static final int ksad_video_install_bg=0x7f07015b;

  /**
   * The digits in these names are not the entry indexes: ksad_video_play_165 is entry 0x15c = 348
   * and ksad_video_play_176 is entry 0x15d = 349.
   */
  public static final int ksad_video_play_165=0x7f07015c;

  public static final int ksad_video_play_176=0x7f07015d;

  public static final int ksad_video_player_back_btn=0x7f07015e;

  public static final int ksad_video_player_exit_fullscreen_btn=0x7f07015f;

  public static final int ksad_video_player_fullscreen_btn=0x7f070160;

  public static final int ksad_video_player_pause_btn=0x7f070161;

  public static final int ksad_video_player_pause_center=0x7f070162;

  public static final int ksad_video_player_play_btn=0x7f070163;

  public static final int ksad_video_progress=0x7f070164;

  public static final int ksad_video_progress_normal=0x7f070165;

  public static final int ksad_video_reward_deep_task_icon=0x7f070166;

  public static final int ksad_video_reward_icon=0x7f070167;

  public static final int ksad_video_skip_icon=0x7f070168;

  public static final int ksad_video_sound_close=0x7f070169;

  public static final int ksad_video_sound_open=0x7f07016a;

  public static final int ksad_video_sound_selector=0x7f07016b;

  public static final int ksad_web_exit_intercept_dialog_bg=0x7f07016c;

  public static final int ksad_web_exit_intercept_negative_btn_bg=0x7f07016d;

  public static final int ksad_web_exit_intercept_positive_btn_bg=0x7f07016e;

  public static final int ksad_web_reward_task_img=0x7f07016f;

  public static final int ksad_web_reward_task_text_bg=0x7f070170;

  public static final int ksad_web_tip_bar_close_button=0x7f070171;

  /**
   * The material_ group takes entries 0x172 through 0x17b. The mtrl_ names, a separate prefix,
   * follow from 0x17c.
   */
  public static final int material_cursor_drawable=0x7f070172;

  public static final int material_ic_calendar_black_24dp=0x7f070173;

  public static final int material_ic_clear_black_24dp=0x7f070174;

  public static final int material_ic_edit_black_24dp=0x7f070175;

  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f070176;

  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f070177;

  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f070178;

  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f070179;

  public static final int material_ic_menu_arrow_down_black_24dp=0x7f07017a;

  public static final int material_ic_menu_arrow_up_black_24dp=0x7f07017b;

  public static final int mtrl_dialog_background=0x7f07017c;

  public static final int mtrl_dropdown_arrow=0x7f07017d;

  public static final int mtrl_ic_arrow_drop_down=0x7f07017e;

  public static final int mtrl_ic_arrow_drop_up=0x7f07017f;

  public static final int mtrl_ic_cancel=0x7f070180;

  public static final int mtrl_ic_error=0x7f070181;

  public static final int mtrl_navigation_bar_item_background=0x7f070182;

  public static final int mtrl_popupmenu_background=0x7f070183;

  public static final int mtrl_popupmenu_background_dark=0x7f070184;

  public static final int mtrl_tabs_default_indicator=0x7f070185;

  public static final int nav_back=0x7f070186;

  public static final int navigation_empty_icon=0x7f070187;

  /**
   * The notification_ names fill entries 0x188 through 0x192. notify_panel_notification_icon_bg
   * follows at 0x193 as its own prefix.
   */
  public static final int notification_action_background=0x7f070188;

  public static final int notification_bg=0x7f070189;

  public static final int notification_bg_low=0x7f07018a;

  public static final int notification_bg_low_normal=0x7f07018b;

  public static final int notification_bg_low_pressed=0x7f07018c;

  public static final int notification_bg_normal=0x7f07018d;

  public static final int notification_bg_normal_pressed=0x7f07018e;

  public static final int notification_icon_background=0x7f07018f;

  public static final int notification_template_icon_bg=0x7f070190;

  public static final int notification_template_icon_low_bg=0x7f070191;

  public static final int notification_tile_bg=0x7f070192;

  public static final int notify_panel_notification_icon_bg=0x7f070193;

  /**
   * permission_icon_vert is entry 0x194 = 404. The privacy_ group after it holds seven constants,
   * 0x195 through 0x19b.
   */
  public static final int permission_icon_vert=0x7f070194;

  public static final int privacy_checkbox_false=0x7f070195;

  public static final int privacy_checkbox_true=0x7f070196;

  public static final int privacy_dialog_bg=0x7f070197;

  public static final int privacy_dialog_btn_bg_false=0x7f070198;

  public static final int privacy_dialog_btn_bg_true=0x7f070199;

  public static final int privacy_dialog_icon_bg=0x7f07019a;

  public static final int privacy_icon=0x7f07019b;

  public static final int rect_10_white=0x7f07019c;

  public static final int red_envelope=0x7f07019d;

  public static final int reward_ad_tips_bg=0x7f07019e;

  public static final int rewardvideoad_tip=0x7f07019f;

  public static final int rewardvideoad_tip_bg=0x7f0701a0;

  public static final int scroll_bar_bg=0x7f0701a1;

  public static final int sig_circle_gray=0x7f0701a2;

  /**
   * sig_cta_bg is 0x7f0701a3, entry 0x1a3 = 256 + 160 + 3 = 419.
   */
  public static final int sig_cta_bg=0x7f0701a3;

  /**
   * The names come in many prefix groups that follow one another: abc_, ksad_, gdt_, sig_,
   * welsalin_, tt_ and others. The grouping is only alphabetical; nothing in this class links the
   * members of a prefix group.
   */
  public static final int sig_dislike_layout_background=0x7f0701a4;

  /**
   * Each field here has its own entry number, so no two of these names resolve to the same
   * drawable. All are compile-time constants, so they can serve as case labels in one switch.
   * Repeating a value among those labels would be a compile error.
   */
  public static final int sig_dislike_suggest_ev=0x7f0701a5;

  public static final int sig_image_shake=0x7f0701a6;

  public static final int sig_image_video_back_left=0x7f0701a7;

  public static final int sig_image_video_back_left_black=0x7f0701a8;

  public static final int sig_image_video_back_right=0x7f0701a9;

  public static final int sig_image_video_background_block=0x7f0701aa;

  public static final int sig_image_video_background_white=0x7f0701ab;

  public static final int sig_image_video_fullscreen=0x7f0701ac;

  public static final int sig_image_video_mute=0x7f0701ad;

  public static final int sig_image_video_play=0x7f0701ae;

  public static final int sig_image_video_replay=0x7f0701af;

  public static final int sig_image_video_small=0x7f0701b0;

  public static final int sig_image_video_unmute=0x7f0701b1;

  public static final int sig_interstitial_cta_bg=0x7f0701b2;

  public static final int sig_layout_background_left_right_radius=0x7f0701b3;

  public static final int sig_shake_layout_background=0x7f0701b4;

  public static final int sig_video_bottom_progress=0x7f0701b5;

  /**
   * The welsalin_ads_ group follows the sig_ group. It fills entries 0x1b6 through 0x1bc, seven
   * constants in all.
   */
  public static final int welsalin_ads_native_button_bg=0x7f0701b6;

  public static final int welsalin_ads_nativead_card_bg=0x7f0701b7;

  public static final int welsalin_ads_nativead_full_5_button_bg_no=0x7f0701b8;

  public static final int welsalin_ads_nativead_full_5_button_bg_yes=0x7f0701b9;

  public static final int welsalin_ads_ratingbar_progress=0x7f0701ba;

  public static final int welsalin_ads_splash_skip_view_bg=0x7f0701bb;

  public static final int welsalin_ads_volume_bg=0x7f0701bc;

  public static final int test_custom_background=0x7f0701bd;

  public static final int tooltip_frame_dark=0x7f0701be;

  public static final int tooltip_frame_light=0x7f0701bf;

  /**
   * The plain, _new and _night horizontal progress bars in the tt_appdownloader_ group are three
   * ids, 0x1c4, 0x1c5 and 0x1c6. Switching among them means reading another constant.
   */
  public static final int tt_appdownloader_action_bg=0x7f0701c0;

  public static final int tt_appdownloader_action_new_bg=0x7f0701c1;

  public static final int tt_appdownloader_ad_detail_download_progress=0x7f0701c2;

  public static final int tt_appdownloader_detail_download_success_bg=0x7f0701c3;

  public static final int tt_appdownloader_download_progress_bar_horizontal=0x7f0701c4;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new=0x7f0701c5;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night=0x7f0701c6;

  /**
   * ttdownloader_ and tt_appdownloader_ are different prefixes and form separate runs. This one
   * covers entries 0x1c7 through 0x1d1.
   */
  public static final int ttdownloader_bg_appinfo_btn=0x7f0701c7;

  public static final int ttdownloader_bg_appinfo_dialog=0x7f0701c8;

  public static final int ttdownloader_bg_button_blue_corner=0x7f0701c9;

  public static final int ttdownloader_bg_kllk_btn1=0x7f0701ca;

  public static final int ttdownloader_bg_kllk_btn2=0x7f0701cb;

  public static final int ttdownloader_bg_transparent=0x7f0701cc;

  public static final int ttdownloader_bg_white_corner=0x7f0701cd;

  public static final int ttdownloader_dash_line=0x7f0701ce;

  public static final int ttdownloader_icon_back_arrow=0x7f0701cf;

  public static final int ttdownloader_icon_download=0x7f0701d0;

  public static final int ttdownloader_icon_yes=0x7f0701d1;

  /**
   * This is the last and highest id, 0x7f0701d2. Its entry is 0x1d2 = 466 and its decimal value is
   * 2131165650. Every value here is positive, because a top byte of 0x7f leaves the sign bit clear
   * and keeps each id below Integer.MAX_VALUE, 0x7fffffff.
   */
  public static final int utils_toast_bg=0x7f0701d2;

  /**
   * The empty private constructor stops code outside the class from creating an instance. With
   * only static fields, an instance would have nothing of its own to hold.
   */
  private R$drawable() {
  }
}
