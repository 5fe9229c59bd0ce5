/*
 * Maps drawable names to fixed int ids; the class holds only static final fields and has no
 * methods. Some fields get their value where they are declared, which makes them compile-time
 * constants. The rest are blank finals that the static block at the end assigns once, when the
 * class is initialized. Read in name order, the values climb by one inside each run. A gap in the
 * declared values is filled by a static-block assignment: 2131165214 is set in the block,
 * 2131165215 is declared, then 2131165216 is set in the block.
 */
package res;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  /**
   * Blank final, so Java requires the static block to assign it exactly once; dropping or
   * repeating that assignment is a compile error. Its value is not a constant expression, so it
   * cannot serve as a switch case label. Each read goes through the field, which first runs the
   * static block if the class is not yet initialized.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;

  /**
   * Initialized in place with a literal, so it is a constant expression. The compiler copies
   * 2131165215 into every class that reads it. A class compiled against an older value keeps that
   * old number until it is recompiled.
   */
  public static final int abc_action_bar_item_background_material = 2131165215;

  public static final int abc_btn_borderless_material;

  public static final int abc_btn_check_material;

  public static final int abc_btn_check_material_anim;

  /**
   * The suffixes 000 and 015 do not set the ids: this one and the next are consecutive, 2131165219
   * and 2131165220, following position in name order.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165219;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165220;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165225;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165226;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165227;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165228;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_control_background_material = 2131165232;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;

  public static final int abc_ic_ab_back_material;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165236;

  public static final int abc_ic_clear_material = 2131165237;

  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_ic_go_search_api_material = 2131165239;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_ic_menu_overflow_material = 2131165242;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_ic_menu_share_mtrl_alpha;

  public static final int abc_ic_search_api_material = 2131165246;

  public static final int abc_ic_voice_search_api_material = 2131165247;

  public static final int abc_item_background_holo_dark = 2131165248;

  public static final int abc_item_background_holo_light = 2131165249;

  public static final int abc_list_divider_material = 2131165250;

  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_list_focused_holo = 2131165252;

  public static final int abc_list_longpressed_holo = 2131165253;

  public static final int abc_list_pressed_holo_dark = 2131165254;

  public static final int abc_list_pressed_holo_light = 2131165255;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165256;

  public static final int abc_list_selector_background_transition_holo_light = 2131165257;

  public static final int abc_list_selector_disabled_holo_dark = 2131165258;

  public static final int abc_list_selector_disabled_holo_light = 2131165259;

  public static final int abc_list_selector_holo_dark = 2131165260;

  public static final int abc_list_selector_holo_light = 2131165261;

  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165267;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165268;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165269;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165270;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165271;

  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_star_black_48dp;

  public static final int abc_star_half_black_48dp;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165282;

  public static final int abc_text_cursor_material;

  public static final int abc_text_select_handle_left_mtrl;

  public static final int abc_text_select_handle_middle_mtrl;

  public static final int abc_text_select_handle_right_mtrl;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;

  /**
   * Last of the abc_ run, which covers 79 names with ids running from 2131165214 through
   * 2131165292 without a gap.
   */
  public static final int abc_vector_test = 2131165292;

  /**
   * This run starts at 2131165380 rather than 2131165293, so 87 values are skipped. An id in one
   * run cannot be derived by adding an offset to an id from another run. Inside the run, the eight
   * ids rise by one in name order, up to 2131165387.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165380;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165381;

  public static final int btn_checkbox_unchecked_mtrl = 2131165382;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165383;

  public static final int btn_radio_off_mtrl = 2131165384;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165385;

  public static final int btn_radio_on_mtrl = 2131165386;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165387;

  /**
   * The notification run has twelve consecutive ids, 2131165624 through 2131165635, all declared
   * inline, so every one of them is a compile-time constant.
   */
  public static final int notification_action_background = 2131165624;

  public static final int notification_bg = 2131165625;

  public static final int notification_bg_low = 2131165626;

  public static final int notification_bg_low_normal = 2131165627;

  public static final int notification_bg_low_pressed = 2131165628;

  public static final int notification_bg_normal = 2131165629;

  public static final int notification_bg_normal_pressed = 2131165630;

  public static final int notification_icon_background = 2131165631;

  public static final int notification_template_icon_bg = 2131165632;

  public static final int notification_template_icon_low_bg = 2131165633;

  public static final int notification_tile_bg = 2131165634;

  public static final int notify_panel_notification_icon_bg = 2131165635;

  /**
   * The final run has two ids, 2131165661 and this field's successor, 2131165662, after another
   * gap in the values.
   */
  public static final int tooltip_frame_dark = 2131165661;

  public static final int tooltip_frame_light = 2131165662;

  static {
    // Runs once during class initialization and assigns all 45 blank finals declared above. No
    // assignment reads another field, so the order of these lines does not change any value. Only
    // a field declared without an initializer can be assigned here; assigning an
    // inline-initialized field would not compile.
    abc_ab_share_pack_mtrl_alpha = 2131165214;
    abc_btn_borderless_material = 2131165216;
    abc_btn_check_material = 2131165217;
    abc_btn_check_material_anim = 2131165218;
    abc_btn_colored_material = 2131165221;
    abc_btn_default_mtrl_shape = 2131165222;
    abc_btn_radio_material = 2131165223;
    abc_btn_radio_material_anim = 2131165224;
    abc_cab_background_internal_bg = 2131165229;
    abc_cab_background_top_material = 2131165230;
    abc_cab_background_top_mtrl_alpha = 2131165231;
    abc_dialog_material_background = 2131165233;
    abc_edit_text_material = 2131165234;
    abc_ic_ab_back_material = 2131165235;
    abc_ic_commit_search_api_mtrl_alpha = 2131165238;
    abc_ic_menu_copy_mtrl_am_alpha = 2131165240;
    abc_ic_menu_cut_mtrl_alpha = 2131165241;
    abc_ic_menu_paste_mtrl_am_alpha = 2131165243;
    abc_ic_menu_selectall_mtrl_alpha = 2131165244;
    abc_ic_menu_share_mtrl_alpha = 2131165245;
    abc_list_divider_mtrl_alpha = 2131165251;
    abc_menu_hardkey_panel_mtrl_mult = 2131165262;
    abc_popup_background_mtrl_mult = 2131165263;
    abc_ratingbar_indicator_material = 2131165264;
    abc_ratingbar_material = 2131165265;
    abc_ratingbar_small_material = 2131165266;
    // These three fill 2131165272 through 2131165274, the slots between the declared scrubber id
    // 2131165271 and the spinner ids set just below.
    abc_seekbar_thumb_material = 2131165272;
    abc_seekbar_tick_mark_material = 2131165273;
    abc_seekbar_track_material = 2131165274;
    abc_spinner_mtrl_am_alpha = 2131165275;
    abc_spinner_textfield_background_material = 2131165276;
    abc_star_black_48dp = 2131165277;
    abc_star_half_black_48dp = 2131165278;
    abc_switch_thumb_material = 2131165279;
    abc_switch_track_mtrl_alpha = 2131165280;
    abc_tab_indicator_material = 2131165281;
    abc_text_cursor_material = 2131165283;
    abc_text_select_handle_left_mtrl = 2131165284;
    abc_text_select_handle_middle_mtrl = 2131165285;
    abc_text_select_handle_right_mtrl = 2131165286;
    abc_textfield_activated_mtrl_alpha = 2131165287;
    abc_textfield_default_mtrl_alpha = 2131165288;
    abc_textfield_search_activated_mtrl_alpha = 2131165289;
    abc_textfield_search_default_mtrl_alpha = 2131165290;
    abc_textfield_search_material = 2131165291;
  }
}
