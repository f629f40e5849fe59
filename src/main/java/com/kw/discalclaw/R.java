package com.kw.discalclaw;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black = 2131034145;

    public static int black20 = 2131034146;

    public static int black50 = 2131034147;

    public static int blue_list_bg = 2131034148;

    public static int cache_connecting_bg = 2131034157;

    public static int connect_failed = 2131034164;

    public static int data_by_unit = 2131034165;

    public static int device_absent = 2131034204;

    public static int device_bg = 2131034205;

    public static int device_connected = 2131034206;

    public static int device_id = 2131034207;

    public static int device_purple = 2131034208;

    public static int device_red = 2131034209;

    public static int dialog_cancel = 2131034210;

    public static int dialog_cancel_bg = 2131034211;

    public static int dialog_confirm_bg = 2131034212;

    public static int dis_connect = 2131034217;

    public static int home_btn_left = 2131034224;

    public static int home_btn_right = 2131034225;

    public static int home_device_name = 2131034226;

    public static int purple_200 = 2131034888;

    public static int purple_500 = 2131034889;

    public static int purple_700 = 2131034890;

    public static int teal_200 = 2131034903;

    public static int teal_700 = 2131034904;

    public static int title = 2131034905;

    public static int transparent = 2131034908;

    public static int white = 2131034909;

    public static int white50 = 2131034910;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_10black_32_border2 = 2131165305;

    public static int bg_apk_progress = 2131165306;

    public static int bg_black_32 = 2131165307;

    public static int bg_ebebeb_8 = 2131165308;

    public static int bg_f2f2f2_12_border2_black = 2131165309;

    public static int bg_f5f5f5_8 = 2131165310;

    public static int bg_f7f7f7_16 = 2131165311;

    public static int bg_ff4a5d_8 = 2131165312;

    public static int bg_grad_1d1e33_16 = 2131165313;

    public static int bg_grad_8c8_b5b_16 = 2131165314;

    public static int bg_grad_ff4_7d3_32 = 2131165315;

    public static int bg_home = 2131165316;

    public static int bg_install_apk_progress = 2131165317;

    public static int bg_white_12 = 2131165318;

    public static int bg_white_12_border2_black = 2131165319;

    public static int bg_white_16 = 2131165320;

    public static int bg_white_18 = 2131165321;

    public static int bg_white_20 = 2131165322;

    public static int bg_white_24 = 2131165323;

    public static int bg_white_32 = 2131165324;

    public static int bg_white_32_black2 = 2131165325;

    public static int bg_white_8 = 2131165326;

    public static int bg_white_black6_18 = 2131165327;

    public static int bg_white_e6_20 = 2131165328;

    public static int bg_white_top_18 = 2131165329;

    public static int gif_connecting = 2131165343;

    public static int ic_adjust_success = 2131165345;

    public static int ic_app = 2131165346;

    public static int ic_app_content = 2131165347;

    public static int ic_back = 2131165349;

    public static int ic_balance = 2131165350;

    public static int ic_ble_connecting = 2131165351;

    public static int ic_ble_signal_strength_0 = 2131165352;

    public static int ic_ble_signal_strength_1 = 2131165353;

    public static int ic_ble_signal_strength_2 = 2131165354;

    public static int ic_ble_signal_strength_3 = 2131165355;

    public static int ic_ble_signal_strength_4 = 2131165356;

    public static int ic_ble_signal_strength_5 = 2131165357;

    public static int ic_blue_device = 2131165358;

    public static int ic_blue_dis_connect = 2131165359;

    public static int ic_blue_dis_connect_white = 2131165360;

    public static int ic_blue_item_tag_con = 2131165361;

    public static int ic_blue_item_tag_con_no = 2131165362;

    public static int ic_blue_item_to_connect = 2131165363;

    public static int ic_blue_no_device = 2131165364;

    public static int ic_blue_search = 2131165365;

    public static int ic_break_device = 2131165366;

    public static int ic_cadence = 2131165367;

    public static int ic_clear_list = 2131165375;

    public static int ic_close = 2131165377;

    public static int ic_device_no_connected = 2131165378;

    public static int ic_electric_quantity = 2131165379;

    public static int ic_firmware_version = 2131165380;

    public static int ic_language_load = 2131165382;

    public static int ic_language_select = 2131165383;

    public static int ic_load = 2131165384;

    public static int ic_load_un = 2131165385;

    public static int ic_power = 2131165393;

    public static int ic_power_shift = 2131165394;

    public static int ic_signal_strength = 2131165396;

    public static int ic_upgrade = 2131165398;

    public static int ic_zero_success = 2131165399;

    private drawable() {
    }
  }

  public static final class id {
    public static int add_device = 2131230791;

    public static int back_btn = 2131230809;

    public static int balance_text = 2131230810;

    public static int blueCacheFragment = 2131230817;

    public static int blueFragment = 2131230818;

    public static int blue_name = 2131230819;

    public static int break_btn = 2131230825;

    public static int btnBack = 2131230826;

    public static int btnRight = 2131230827;

    public static int btn_layout = 2131230828;

    public static int cadence_text = 2131230831;

    public static int calibrationRecordFragment = 2131230832;

    public static int cancel_button = 2131230834;

    public static int close = 2131230852;

    public static int confirm_button = 2131230856;

    public static int connect_btn = 2131230857;

    public static int connect_text = 2131230858;

    public static int connectable_count_text = 2131230859;

    public static int connectable_num = 2131230860;

    public static int connected_device = 2131230861;

    public static int connected_layout = 2131230862;

    public static int connected_text = 2131230863;

    public static int connecting_btn = 2131230864;

    public static int connecting_layout = 2131230865;

    public static int current_msg = 2131230877;

    public static int current_version = 2131230878;

    public static int current_version_msg = 2131230879;

    public static int data_layout = 2131230884;

    public static int delete_btn = 2131230890;

    public static int device_break_btn = 2131230898;

    public static int device_hard_ware = 2131230899;

    public static int device_id = 2131230900;

    public static int device_item_id = 2131230901;

    public static int device_item_id_txt = 2131230902;

    public static int device_name = 2131230903;

    public static int device_no_found = 2131230904;

    public static int device_signal = 2131230905;

    public static int disconnect_device = 2131230913;

    public static int ensure = 2131230935;

    public static int firmware_txt = 2131230946;

    public static int his_layout = 2131230970;

    public static int homeFragment = 2131230973;

    public static int image = 2131230981;

    public static int increase_shift_btn = 2131230984;

    public static int item_root = 2131230990;

    public static int language_btn = 2131230995;

    public static int last_version = 2131230996;

    public static int last_version_msg = 2131230997;

    public static int ll_bar = 2131231007;

    public static int load_btn = 2131231008;

    public static int loading = 2131231009;

    public static int main_navi_container = 2131231013;

    public static int msg = 2131231049;

    public static int msg_layout = 2131231050;

    public static int nav_graph = 2131231076;

    public static int no_connected_device = 2131231090;

    public static int powerShiftFragment = 2131231133;

    public static int power_btn = 2131231134;

    public static int power_shift_text = 2131231135;

    public static int power_text = 2131231136;

    public static int pre_msg = 2131231137;

    public static int progress_bar = 2131231139;

    public static int progress_text = 2131231142;

    public static int quantity_txt = 2131231143;

    public static int re_connect = 2131231146;

    public static int record_data = 2131231147;

    public static int record_time = 2131231148;

    public static int recycler_view = 2131231150;

    public static int recyclerview = 2131231151;

    public static int recyclerview_layout = 2131231152;

    public static int reduce_shift_btn = 2131231153;

    public static int requirePermissionsFragment = 2131231155;

    public static int restore_default = 2131231156;

    public static int search_btn = 2131231177;

    public static int shift_txt = 2131231191;

    public static int signal_txt = 2131231196;

    public static int start_msg = 2131231224;

    public static int title = 2131231264;

    public static int title_layout = 2131231266;

    public static int update_notes = 2131231284;

    public static int upgradeVersionFragment = 2131231285;

    public static int upgrade_btn = 2131231286;

    public static int version_layout = 2131231288;

    public static int zeroCalibrationFragment = 2131231307;

    public static int zero_btn = 2131231308;

    public static int zero_history = 2131231309;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_main = 2131427356;

    public static int dialog_apk_loading = 2131427373;

    public static int dialog_app_content = 2131427374;

    public static int dialog_blue_open = 2131427375;

    public static int dialog_clear_devices = 2131427376;

    public static int dialog_device_interrupt = 2131427377;

    public static int dialog_interrupt_device = 2131427378;

    public static int dialog_progress = 2131427379;

    public static int fragment_blue = 2131427380;

    public static int fragment_blue_cache = 2131427381;

    public static int fragment_calibration_record = 2131427382;

    public static int fragment_home = 2131427383;

    public static int fragment_power_shift = 2131427384;

    public static int fragment_require_permissions = 2131427385;

    public static int fragment_title_back = 2131427386;

    public static int fragment_upgrade_version = 2131427387;

    public static int fragment_zero_calibration = 2131427388;

    public static int item_blue_device = 2131427391;

    public static int item_cache_blue_device = 2131427392;

    public static int item_language = 2131427393;

    public static int item_zero_record = 2131427394;

    public static int popwindow_apk_install = 2131427452;

    public static int popwindow_language = 2131427453;

    public static int popwindow_long_click = 2131427454;

    public static int popwindow_power_accomplish = 2131427455;

    private layout() {
    }
  }

  public static final class navigation {
    public static int nav_graph = 2131558400;

    private navigation() {
    }
  }

  public static final class string {
    public static int about_app = 2131689499;

    public static int add_new_device = 2131689500;

    public static int adjust_success = 2131689501;

    public static int app_name = 2131689503;

    public static int are_you_sure_to_disconnect = 2131689505;

    public static int balance_by_unit = 2131689506;

    public static int battery_capacity = 2131689507;

    public static int being_updated = 2131689508;

    public static int blue_is_connecting = 2131689509;

    public static int blue_list_connecting = 2131689510;

    public static int bluetooth_disconnected = 2131689511;

    public static int bluetooth_not_enabled = 2131689512;

    public static int break_txt = 2131689519;

    public static int btnGoBack = 2131689520;

    public static int calibration_result = 2131689521;

    public static int calibration_result_text = 2131689522;

    public static int calibration_time_text = 2131689523;

    public static int cancel = 2131689531;

    public static int clear = 2131689535;

    public static int close = 2131689537;

    public static int connect = 2131689538;

    public static int connect_failed = 2131689539;

    public static int connectable = 2131689540;

    public static int connectable_device = 2131689541;

    public static int connected = 2131689542;

    public static int connecting = 2131689543;

    public static int connecting_device = 2131689544;

    public static int connection_down = 2131689545;

    public static int current_value = 2131689546;

    public static int current_version = 2131689547;

    public static int delete = 2131689548;

    public static int device_attachment = 2131689550;

    public static int device_connected_text = 2131689551;

    public static int device_information = 2131689552;

    public static int device_is_connected = 2131689553;

    public static int device_is_disconnected_or = 2131689554;

    public static int device_item_id_txt = 2131689555;

    public static int device_list_text = 2131689556;

    public static int device_out_of_range = 2131689557;

    public static int down_loading = 2131689585;

    public static int english = 2131689586;

    public static int exit = 2131689589;

    public static int firmware_upgrade = 2131689593;

    public static int firmware_version = 2131689594;

    public static int hard_ware_text = 2131689595;

    public static int increase_shift = 2131689598;

    public static int install_apk = 2131689599;

    public static int installation_failed = 2131689600;

    public static int language_text = 2131689602;

    public static int language_txt = 2131689603;

    public static int last_calibration_result = 2131689604;

    public static int latest_version = 2131689605;

    public static int lblDefaultBalance = 2131689606;

    public static int lblDefaultCount = 2131689607;

    public static int lblDefaultData = 2131689608;

    public static int lblDefaultDeviceName = 2131689609;

    public static int lblDefaultTitle = 2131689611;

    public static int lbl_hard_ware_text = 2131689612;

    public static int lift_feet_pedal = 2131689613;

    public static int net_fail = 2131689717;

    public static int net_request = 2131689718;

    public static int no_connected = 2131689719;

    public static int no_connected_device_is_found = 2131689720;

    public static int no_connected_device_was_found = 2131689721;

    public static int notarize = 2131689722;

    public static int out_of_range = 2131689723;

    public static int permissionDialogMsg = 2131689731;

    public static int permissionRequired = 2131689745;

    public static int please_check_your_Bluetooth_Settings = 2131689746;

    public static int power_by_unit = 2131689747;

    public static int power_offset = 2131689748;

    public static int power_range = 2131689749;

    public static int power_shift_adjust = 2131689750;

    public static int power_shift_data = 2131689751;

    public static int reconnect_the_device = 2131689752;

    public static int reconnection = 2131689753;

    public static int reduce_shift = 2131689754;

    public static int restore_default = 2131689755;

    public static int rollback_version = 2131689757;

    public static int rssi_text = 2131689758;

    public static int search_for_connected_devices = 2131689759;

    public static int select_language = 2131689764;

    public static int shift_error = 2131689765;

    public static int shift_msg = 2131689766;

    public static int signal_strength = 2131689769;

    public static int simplified_chinese = 2131689770;

    public static int start = 2131689771;

    public static int to_setting = 2131689773;

    public static int tread_frequency_by_unit = 2131689774;

    public static int update_no_path = 2131689775;

    public static int upgrade = 2131689776;

    public static int upgrade_text = 2131689777;

    public static int value_reset = 2131689778;

    public static int whether_to_clear_the_device_list = 2131689779;

    public static int zero_calibration = 2131689780;

    public static int zero_calibration_history = 2131689781;

    public static int zero_calibration_record = 2131689782;

    public static int zero_success = 2131689783;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_DiscalClaw = 2131755559;

    public static int add_device = 2131756125;

    public static int blue_list_connecting = 2131756126;

    public static int check_blue = 2131756127;

    public static int claw_title = 2131756128;

    public static int connected_txt = 2131756129;

    public static int connection_down = 2131756130;

    public static int data_num = 2131756131;

    public static int device_absent = 2131756132;

    public static int device_connected_id = 2131756133;

    public static int device_connecting = 2131756134;

    public static int device_connecting_white = 2131756135;

    public static int device_dis_connect = 2131756136;

    public static int device_id = 2131756137;

    public static int device_id_text = 2131756138;

    public static int device_information_text = 2131756139;

    public static int device_name = 2131756140;

    public static int device_no_connected = 2131756141;

    public static int device_no_found = 2131756142;

    public static int dialog_cancel = 2131756143;

    public static int dialog_confirm = 2131756144;

    public static int down_load_title = 2131756145;

    public static int home_break_text = 2131756146;

    public static int home_btn_text = 2131756147;

    public static int home_data_by_unit = 2131756148;

    public static int home_device_name = 2131756149;

    public static int language_item = 2131756150;

    public static int language_text = 2131756151;

    public static int pop_delete = 2131756152;

    public static int power_current_data = 2131756153;

    public static int power_pop_msg = 2131756154;

    public static int power_pop_title = 2131756155;

    public static int power_shift_text = 2131756156;

    public static int shift_btn_text = 2131756157;

    public static int zero_data = 2131756158;

    public static int zero_time = 2131756159;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    private xml() {
    }
  }
}
