package com.lorretec.core;

/**
 * Each field is a drawable resource ID in the Android form 0xPPTTEEEE: package byte, then type
 * byte, then a 16-bit entry index. Every value here shares the package byte 0x7f and the type byte
 * 0x07. Only the entry index differs. The fields are static final ints set from constant literals,
 * so javac copies each value into any class that reads it. If a value changes here, code compiled
 * against the old value keeps the old ID until it is rebuilt too.
 */
public final class R {
  public static final class drawable {
  /**
   * Worked split for this value: 0x7f070006 is package 0x7f, type 0x07 and entry 0x0006 = 6. Field
   * order is alphabetical, and entry indexes rise in the same order throughout the class, so a new
   * name slots in by sort position rather than at the end.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  
  /**
   * These two frame names get adjacent IDs (0x0b, 0x0c) only because they sort next to each other.
   * No code should step from one frame to the next by adding 1, because the IDs carry no other
   * link.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  
  public static final int abc_btn_colored_material = 0x7f07000d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  
  public static final int abc_btn_radio_material = 0x7f07000f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  
  public static final int abc_cab_background_top_material = 0x7f070016;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  
  public static final int abc_control_background_material = 0x7f070018;
  
  public static final int abc_dialog_material_background = 0x7f070019;
  
  public static final int abc_edit_text_material = 0x7f07001a;
  
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  
  public static final int abc_ic_clear_material = 0x7f07001d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  
  public static final int abc_ic_search_api_material = 0x7f070026;
  
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  
  public static final int abc_item_background_holo_light = 0x7f07002f;
  
  public static final int abc_list_divider_material = 0x7f070030;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  
  public static final int abc_list_focused_holo = 0x7f070032;
  
  public static final int abc_list_longpressed_holo = 0x7f070033;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  
  public static final int abc_ratingbar_material = 0x7f07003f;
  
  public static final int abc_ratingbar_small_material = 0x7f070040;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  
  public static final int abc_seekbar_track_material = 0x7f070048;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  
  public static final int abc_switch_thumb_material = 0x7f07004b;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  
  public static final int abc_tab_indicator_material = 0x7f07004d;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_text_cursor_material = 0x7f07004f;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_material = 0x7f07005a;
  
  public static final int abc_vector_test = 0x7f07005b;
  
  /**
   * Entry indexes jump here from 0x005b to 0x010a. IDs in this class are not contiguous. Computing
   * one ID from another by offset, or bounding a loop by the first and last field, would reach
   * values that match no field here.
   */
  public static final int avd_hide_password = 0x7f07010a;
  
  public static final int avd_show_password = 0x7f07010b;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f070118;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070119;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f07011a;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07011b;
  
  public static final int btn_radio_off_mtrl = 0x7f07011c;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07011d;
  
  public static final int btn_radio_on_mtrl = 0x7f07011e;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07011f;
  
  /**
   * Another jump, from 0x011f to 0x0123. The same rule holds: look up IDs by field name, never by
   * arithmetic on a neighbour.
   */
  public static final int design_fab_background = 0x7f070123;
  
  public static final int design_ic_visibility = 0x7f070124;
  
  public static final int design_ic_visibility_off = 0x7f070125;
  
  public static final int design_password_eye = 0x7f070126;
  
  public static final int design_snackbar_background = 0x7f070127;
  
  public static final int ic_clock_black_24dp = 0x7f070144;
  
  public static final int ic_keyboard_black_24dp = 0x7f070147;
  
  public static final int ic_mtrl_checked_circle = 0x7f070149;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f07014a;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f07014b;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f07014c;
  
  public static final int material_ic_calendar_black_24dp = 0x7f070234;
  
  public static final int material_ic_clear_black_24dp = 0x7f070235;
  
  public static final int material_ic_edit_black_24dp = 0x7f070236;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070237;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070238;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070239;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07023a;
  
  /**
   * Jump from 0x023a to 0x02dd. Entries 0x02dd through 0x02f2 form an unbroken run as far as this
   * class shows.
   */
  public static final int mtrl_dialog_background = 0x7f0702dd;
  
  public static final int mtrl_dropdown_arrow = 0x7f0702de;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0702df;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0702e0;
  
  public static final int mtrl_ic_cancel = 0x7f0702e1;
  
  public static final int mtrl_ic_error = 0x7f0702e2;
  
  public static final int mtrl_popupmenu_background = 0x7f0702e3;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0702e4;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0702e5;
  
  public static final int navigation_empty_icon = 0x7f0702e6;
  
  public static final int notification_action_background = 0x7f0702e7;
  
  public static final int notification_bg = 0x7f0702e8;
  
  public static final int notification_bg_low = 0x7f0702e9;
  
  public static final int notification_bg_low_normal = 0x7f0702ea;
  
  public static final int notification_bg_low_pressed = 0x7f0702eb;
  
  public static final int notification_bg_normal = 0x7f0702ec;
  
  public static final int notification_bg_normal_pressed = 0x7f0702ed;
  
  public static final int notification_icon_background = 0x7f0702ee;
  
  public static final int notification_template_icon_bg = 0x7f0702ef;
  
  public static final int notification_template_icon_low_bg = 0x7f0702f0;
  
  public static final int notification_tile_bg = 0x7f0702f1;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0702f2;
  
  /**
   * Jump from 0x02f2 to 0x0335, then to 0x0344. Two fields whose IDs differ only in the low bits
   * are still separate drawables.
   */
  public static final int test_custom_background = 0x7f070335;
  
  public static final int tooltip_frame_dark = 0x7f070344;
  
  public static final int tooltip_frame_light = 0x7f070345;
}
}
