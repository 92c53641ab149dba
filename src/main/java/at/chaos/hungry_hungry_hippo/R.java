package at.chaos.hungry_hungry_hippo;

public final class R {

    public static final class array {
        public static int country_names = 2130903040;
        public static int country_values = 2130903041;
        public static int product_types = 2130903042;
        public static int product_types_with_default = 2130903043;

        private array() {
        }
    }

    public static final class attr {
        public static int preferencePrefix = 2130969535;
        public static int timedExecutionScheduledClassName = 2130969825;
        public static int timedExecutionServiceClassName = 2130969826;

        private attr() {
        }
    }

    public static final class color {
        public static int accent = 2131099673;
        public static int black = 2131099682;
        public static int card_background_color = 2131099693;
        public static int gray = 2131099744;
        public static int gray_hippo = 2131099745;
        public static int gray_light = 2131099746;
        public static int gray_text = 2131099747;
        public static int green_fresh = 2131099748;
        public static int log_debug = 2131099751;
        public static int log_exception = 2131099752;
        public static int log_info = 2131099753;
        public static int log_warning = 2131099754;
        public static int neutral = 2131100409;
        public static int orange_carrot = 2131100412;
        public static int primary = 2131100414;
        public static int primary_variant = 2131100423;
        public static int red_apple = 2131100424;
        public static int secondary = 2131100427;
        public static int white = 2131100440;
        public static int white_soft = 2131100441;
        public static int yellow_sun = 2131100442;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_add = 2131230856;
        public static int ic_circle = 2131230865;
        public static int ic_dashboard_black_24dp = 2131230868;
        public static int ic_data_management = 2131230869;
        public static int ic_ftp = 2131230870;
        public static int ic_general = 2131230871;
        public static int ic_home_black_24dp = 2131230872;
        public static int ic_invoice = 2131230873;
        public static int ic_invoices = 2131230874;
        public static int ic_launcher_background = 2131230876;
        public static int ic_launcher_foreground = 2131230877;
        public static int ic_notifications_black_24dp = 2131230885;
        public static int ic_personal = 2131230886;
        public static int ic_print = 2131230887;
        public static int ic_printer = 2131230888;
        public static int ic_products = 2131230889;
        public static int ic_products_settings = 2131230890;
        public static int ic_scan_qr_code = 2131230891;
        public static int ic_science = 2131230892;
        public static int ic_send = 2131230894;
        public static int ic_settings = 2131230895;
        public static int ic_square = 2131230896;
        public static int ic_sync = 2131230897;
        public static int ic_system = 2131230898;
        public static int ic_trash = 2131230899;
        public static int ic_triangle = 2131230900;
        public static int item_selector = 2131230902;
        public static int logo = 2131230903;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_createProductFragment_to_navigation_products2 = 2131296316;
        public static int action_editProductFragment_to_navigation_products = 2131296318;
        public static int action_navigation_invoice_to_navigation_invoices = 2131296325;
        public static int action_navigation_invoices_to_navigation_invoice = 2131296326;
        public static int action_navigation_products_to_createProductFragment = 2131296327;
        public static int action_navigation_products_to_editProductFragment = 2131296328;
        public static int add_product = 2131296333;
        public static int amount_label = 2131296339;
        public static int btn0 = 2131296363;
        public static int btn1 = 2131296364;
        public static int btn2 = 2131296365;
        public static int btn3 = 2131296366;
        public static int btn4 = 2131296367;
        public static int btn5 = 2131296368;
        public static int btn6 = 2131296369;
        public static int btn7 = 2131296370;
        public static int btn8 = 2131296371;
        public static int btn9 = 2131296372;
        public static int btnCancel = 2131296373;
        public static int btnDecimal = 2131296374;
        public static int btnDelete = 2131296375;
        public static int btnOk = 2131296376;
        public static int btn_cancel = 2131296377;
        public static int btn_submit = 2131296378;
        public static int categories = 2131296384;
        public static int category_list = 2131296385;
        public static int code_label = 2131296403;
        public static int container = 2131296408;
        public static int created_at_date = 2131296417;
        public static int created_at_label = 2131296418;
        public static int dialog_listview = 2131296436;
        public static int divider = 2131296444;
        public static int divider_1 = 2131296445;
        public static int editProductFragment = 2131296460;
        public static int et_amount = 2131296470;
        public static int et_code = 2131296471;
        public static int et_description = 2131296472;
        public static int et_name = 2131296473;
        public static int et_price = 2131296474;
        public static int guideline_vertical = 2131296503;
        public static int header = 2131296504;
        public static int icon = 2131296512;
        public static int imageView = 2131296519;
        public static int invoice_button_cancel = 2131296525;
        public static int invoice_button_create = 2131296526;
        public static int invoice_buttons = 2131296527;
        public static int invoice_card = 2131296528;
        public static int invoice_date = 2131296529;
        public static int invoice_discount_amount_discount = 2131296530;
        public static int invoice_discount_container = 2131296531;
        public static int invoice_image = 2131296532;
        public static int invoice_number = 2131296533;
        public static int invoice_number_label = 2131296534;
        public static int invoice_quick_print = 2131296535;
        public static int invoice_steri_protocol_id = 2131296536;
        public static int invoice_total = 2131296537;
        public static int invoice_total_excluding_discount = 2131296538;
        public static int invoice_total_gesamt = 2131296539;
        public static int invoice_total_price = 2131296540;
        public static int invoice_values_container = 2131296541;
        public static int invoices = 2131296542;
        public static int item_month = 2131296545;
        public static int item_total = 2131296546;
        public static int linearLayout = 2131296558;
        public static int mobile_navigation = 2131296592;
        public static int nav_host_fragment_activity_main = 2131296625;
        public static int nav_view = 2131296627;
        public static int navigation_create_invoice = 2131296634;
        public static int navigation_create_product = 2131296635;
        public static int navigation_invoice = 2131296637;
        public static int navigation_invoices = 2131296638;
        public static int navigation_products = 2131296639;
        public static int navigation_settings = 2131296640;
        public static int numPad = 2131296652;
        public static int preference_fragment = 2131296687;
        public static int print = 2131296692;
        public static int productInfos = 2131296693;
        public static int product_amount = 2131296694;
        public static int product_card = 2131296695;
        public static int product_code = 2131296696;
        public static int product_container = 2131296697;
        public static int product_delete = 2131296698;
        public static int product_description = 2131296699;
        public static int product_image = 2131296700;
        public static int product_info_amount = 2131296701;
        public static int product_info_amount_container = 2131296702;
        public static int product_info_card = 2131296703;
        public static int product_info_code = 2131296704;
        public static int product_info_image = 2131296705;
        public static int product_info_name = 2131296706;
        public static int product_info_price = 2131296707;
        public static int product_info_price_each = 2131296708;
        public static int product_inventory_amount = 2131296709;
        public static int product_inventory_code = 2131296710;
        public static int product_inventory_description = 2131296711;
        public static int product_inventory_image = 2131296712;
        public static int product_inventory_name = 2131296713;
        public static int product_inventory_price = 2131296714;
        public static int product_inventory_price_container = 2131296715;
        public static int product_name = 2131296716;
        public static int product_price = 2131296717;
        public static int product_price_container = 2131296718;
        public static int productinfos = 2131296719;
        public static int products = 2131296720;
        public static int scrollView2 = 2131296745;
        public static int search_container = 2131296751;
        public static int sliding_pane = 2131296773;
        public static int spinner_filter = 2131296784;
        public static int spinner_type = 2131296785;
        public static int steri_protocol_id = 2131296802;
        public static int steri_protocol_id_label = 2131296803;
        public static int subtitle = 2131296808;
        public static int tax_label = 2131296825;
        public static int tax_value = 2131296826;
        public static int title = 2131296844;
        public static int tvInput = 2131296862;
        public static int tvTitle = 2131296863;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int dialog_list = 2131492909;
        public static int dialog_number_input = 2131492910;
        public static int fragment_category_list = 2131492912;
        public static int fragment_create_invoice = 2131492913;
        public static int fragment_invoice = 2131492914;
        public static int fragment_invoice_details = 2131492915;
        public static int fragment_invoices = 2131492916;
        public static int fragment_item_settings_category = 2131492917;
        public static int fragment_product = 2131492918;
        public static int fragment_product_create = 2131492919;
        public static int fragment_product_info = 2131492920;
        public static int fragment_product_inventory = 2131492921;
        public static int fragment_products = 2131492922;
        public static int fragment_settings = 2131492923;
        public static int list_item_revenue = 2131492927;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class string {
        public static int Bestellungsdaten_uid_mwst = 2131886080;
        public static int _127_0_0_1 = 2131886081;
        public static int _1_1_1_1 = 2131886082;
        public static int _21 = 2131886083;
        public static int a_new_version_is_available_do_you_want_to_download_and_install_it = 2131886084;
        public static int address = 2131886112;
        public static int adresse_port = 2131886113;
        public static int alcoholic = 2131886114;
        public static int amount = 2131886115;
        public static int amount_ = 2131886116;
        public static int apk_file_not_found_in_release = 2131886118;
        public static int app_name = 2131886119;
        public static int are_you_sure_to_delete_the_product = 2131886121;
        public static int are_you_sure_you_want_to_print_this_document = 2131886122;
        public static int automaatic_backup_is_being_created = 2131886123;
        public static int automatic_backup_is_scheduled_for_03_24 = 2131886124;
        public static int automatic_synchronisation = 2131886125;
        public static int automatische_sicherungen_produkte_importieren_sicherung_wiederherstellen = 2131886126;
        public static int beer = 2131886127;
        public static int benutzername_host_einstellungen_automatische_synchronisation = 2131886128;
        public static int beverage = 2131886129;
        public static int cancel = 2131886143;
        public static int change_available_amount = 2131886144;
        public static int check_erp_connection = 2131886148;
        public static int check_for_new_version = 2131886149;
        public static int check_ftp_connection = 2131886150;
        public static int check_printer_connection = 2131886151;
        public static int choose_a_country = 2131886152;
        public static int city = 2131886153;
        public static int code = 2131886155;
        public static int code_ein_ausblenden = 2131886156;
        public static int company_name = 2131886157;
        public static int company_url = 2131886158;
        public static int configuration = 2131886159;
        public static int connection_failed = 2131886160;
        public static int connection_successful = 2131886161;
        public static int connection_to_printer_established = 2131886162;
        public static int cosmetics = 2131886164;
        public static int country = 2131886165;
        public static int create_backup = 2131886166;
        public static int create_new_product = 2131886167;
        public static int creme = 2131886168;
        public static int data_management = 2131886169;
        public static int default_printer_ip = 2131886170;
        public static int default_printer_port = 2131886171;
        public static int default_summary = 2131886172;
        public static int default_sync_Status = 2131886173;
        public static int default_tax_value = 2131886174;
        public static int default_username = 2131886175;
        public static int delete_product = 2131886176;
        public static int department_name = 2131886177;
        public static int description = 2131886178;
        public static int disable_local_backup = 2131886180;
        public static int discount = 2131886181;
        public static int download_failed = 2131886182;
        public static int downloading = 2131886183;
        public static int downloading_update = 2131886184;
        public static int edit_product = 2131886185;
        public static int empty = 2131886186;
        public static int enable_automatic_ftp_synchronisation = 2131886187;
        public static int enable_database_backup = 2131886188;
        public static int enable_erp_sync = 2131886189;
        public static int enable_flat_rate_mode = 2131886190;
        public static int enable_ftp_synchronisation = 2131886191;
        public static int enable_local_backup = 2131886192;
        public static int enable_or_disable_backups_to_a_sd_card = 2131886193;
        public static int enable_qr_code_scanner_for_product_codes = 2131886194;
        public static int enter_a_new_amount = 2131886195;
        public static int enter_a_sterilisation_protocol_id = 2131886196;
        public static int enter_a_sterilisation_protocol_number = 2131886197;
        public static int enter_company_url = 2131886198;
        public static int enter_ftp_host_address = 2131886199;
        public static int enter_ftp_server_port = 2131886200;
        public static int enter_ftp_username = 2131886201;
        public static int enter_product_code = 2131886202;
        public static int enter_product_description = 2131886203;
        public static int enter_product_name = 2131886204;
        public static int enter_product_price = 2131886205;
        public static int enter_tax_percentage_e_g_20_0_for_20 = 2131886206;
        public static int enter_the_amount = 2131886207;
        public static int enter_the_department_name = 2131886208;
        public static int enter_the_name_of_the_city = 2131886209;
        public static int enter_update_url = 2131886210;
        public static int enter_your_company_name = 2131886211;
        public static int enter_your_mail_address = 2131886212;
        public static int enter_your_name = 2131886213;
        public static int enter_your_phone_number = 2131886214;
        public static int enter_your_postal_code = 2131886215;
        public static int enter_your_postal_code_e_g_a_3772 = 2131886216;
        public static int enter_your_street_name_and_number = 2131886217;
        public static int enter_your_uid_number = 2131886218;
        public static int erp = 2131886219;
        public static int erp_api_key = 2131886220;
        public static int erp_api_key_dialog = 2131886221;
        public static int erp_api_key_hidden = 2131886222;
        public static int erp_connection_failed = 2131886223;
        public static int erp_connection_successful = 2131886224;
        public static int erp_default_status = 2131886225;
        public static int erp_invalid_value = 2131886226;
        public static int erp_key_rejected = 2131886227;
        public static int erp_last_sync = 2131886228;
        public static int erp_not_configured = 2131886229;
        public static int erp_send_now = 2131886230;
        public static int erp_start_month = 2131886231;
        public static int erp_start_month_default = 2131886232;
        public static int erp_start_month_dialog = 2131886233;
        public static int erp_status_failure = 2131886234;
        public static int erp_status_success = 2131886235;
        public static int erp_subtitle = 2131886236;
        public static int erp_sync_counts = 2131886237;
        public static int erp_sync_scheduled_for = 2131886238;
        public static int erp_sync_sent_months = 2131886239;
        public static int erp_sync_time = 2131886240;
        public static int erp_unreachable = 2131886241;
        public static int erp_url = 2131886242;
        public static int erp_url_dialog = 2131886243;
        public static int error = 2131886244;
        public static int failed_to_check_for_updates = 2131886251;
        public static int failed_to_get_apk_url = 2131886252;
        public static int food = 2131886253;
        public static int ftp = 2131886254;
        public static int ftp_connection_error = 2131886255;
        public static int ftp_connection_failed = 2131886256;
        public static int ftp_connection_successful = 2131886257;
        public static int ftp_host_address = 2131886258;
        public static int ftp_password = 2131886259;
        public static int ftp_synchronisation_is_scheduled_for_23_30 = 2131886260;
        public static int ftp_username = 2131886261;
        public static int general = 2131886262;
        public static int hidden_password = 2131886263;
        public static int if_activated_the_tax_is_set_to_0_and_uid_number_is_not_displayed_on_the_receipt = 2131886266;
        public static int import_backup = 2131886267;
        public static int import_failed_restoring_system = 2131886268;
        public static int import_products_from_file = 2131886269;
        public static int import_successful = 2131886270;
        public static int installation_failed = 2131886271;
        public static int invoice = 2131886272;
        public static int invoice_date = 2131886273;
        public static int invoice_number = 2131886274;
        public static int invoice_saved_successfully_do_you_want_to_print_the_invoice_now = 2131886275;
        public static int juice = 2131886277;
        public static int lamb = 2131886278;
        public static int last_backup = 2131886279;
        public static int last_backup_status = 2131886280;
        public static int last_import = 2131886281;
        public static int last_sync = 2131886282;
        public static int local_backups_are_disabled = 2131886283;
        public static int local_backups_are_enabled = 2131886284;
        public static int mail_address = 2131886301;
        public static int manicure = 2131886302;
        public static int name = 2131886387;
        public static int name_address_contact_information = 2131886388;
        public static int new_version_available = 2131886391;
        public static int next_planned_execution_02d_02d = 2131886392;
        public static int no = 2131886393;
        public static int no_file_selected = 2131886394;
        public static int no_update_available = 2131886395;
        public static int ok = 2131886397;
        public static int one = 2131886398;
        public static int pedicure = 2131886404;
        public static int personal = 2131886405;
        public static int phone_number = 2131886406;
        public static int please_enter_a_valid_amount = 2131886407;
        public static int please_enter_a_valid_code = 2131886408;
        public static int please_enter_a_valid_description = 2131886409;
        public static int please_enter_a_valid_name = 2131886410;
        public static int please_enter_a_valid_price = 2131886411;
        public static int please_wait_while_the_update_is_being_downloaded = 2131886412;
        public static int pork = 2131886413;
        public static int postal_code = 2131886414;
        public static int price = 2131886416;
        public static int print = 2131886417;
        public static int print_failed = 2131886418;
        public static int print_invoice = 2131886419;
        public static int print_vouchers = 2131886420;
        public static int printer = 2131886421;
        public static int printer_ip = 2131886422;
        public static int printer_is_not_available = 2131886423;
        public static int printer_port = 2131886424;
        public static int printing_in_progress = 2131886425;
        public static int prints_vouchers_instead_of_invoices = 2131886426;
        public static int product = 2131886427;
        public static int products = 2131886428;
        public static int rabatt_s_von_s = 2131886429;
        public static int require_code_when_creating_new_products = 2131886430;
        public static int reset_orders = 2131886431;
        public static int restarting_the_app = 2131886432;
        public static int salad = 2131886433;
        public static int save = 2131886434;
        public static int schedule_automatic_backup = 2131886435;
        public static int schedule_automatic_ftp_synchronisation = 2131886436;
        public static int select_your_country = 2131886441;
        public static int set_the_tax_percentage = 2131886442;
        public static int set_your_company_name = 2131886443;
        public static int set_your_company_website_url = 2131886444;
        public static int set_your_mail_address = 2131886445;
        public static int set_your_name = 2131886446;
        public static int set_your_phone_number = 2131886447;
        public static int set_your_unique_id_number = 2131886448;
        public static int settingsfragment = 2131886449;
        public static int show_mail_adress_on_invoice = 2131886450;
        public static int show_name_on_invoice = 2131886451;
        public static int show_phone_number_on_invoice = 2131886452;
        public static int show_revenue = 2131886453;
        public static int show_revenue_of_the_last_12_months = 2131886454;
        public static int show_sterilisation_id = 2131886455;
        public static int show_sterilisation_id_on_digital_invoice = 2131886456;
        public static int signature_title = 2131886459;
        public static int special = 2131886460;
        public static int status_available = 2131886461;
        public static int status_failure = 2131886463;
        public static int status_success = 2131886464;
        public static int status_unavailable = 2131886465;
        public static int status_unknown = 2131886466;
        public static int sterilisation = 2131886467;
        public static int sterilisation_number = 2131886468;
        public static int sterilisation_protocol_number = 2131886469;
        public static int street = 2131886470;
        public static int styling = 2131886471;
        public static int success = 2131886472;
        public static int successfully_imported_d_products = 2131886473;
        public static int sweets = 2131886475;
        public static int sync_now = 2131886476;
        public static int synchronisation = 2131886477;
        public static int synchronizing_data = 2131886478;
        public static int system = 2131886479;
        public static int tax_20 = 2131886480;
        public static int tax_value = 2131886481;
        public static int the_mail_adress_is_displayed_at_the_end_of_the_header = 2131886482;
        public static int the_name_is_displayed_at_the_end_of_the_header = 2131886483;
        public static int the_phone_number_is_displayed_at_the_end_of_the_header = 2131886484;
        public static int there_was_an_error_saving_the_product_please_restart_the_app_and_try_again = 2131886485;
        public static int timed_execution_services = 2131886486;
        public static int title_create_invoice = 2131886487;
        public static int title_invoice = 2131886488;
        public static int title_invoices = 2131886489;
        public static int title_notifications = 2131886490;
        public static int title_products = 2131886491;
        public static int title_settings = 2131886492;
        public static int total = 2131886493;
        public static int trying_to_connect_printer = 2131886494;
        public static int trying_to_print_invoice = 2131886495;
        public static int type = 2131886496;
        public static int uid_number = 2131886497;
        public static int umsatz_der_letzten_12_monate = 2131886498;
        public static int unable_to_import_products = 2131886499;
        public static int unable_to_print_invoice = 2131886500;
        public static int unable_to_print_invoice_check_if_the_printer_is_turned_on_and_try_again = 2131886501;
        public static int unable_to_schedule_task = 2131886502;
        public static int update_url = 2131886503;
        public static int updating_the_app = 2131886504;
        public static int user_name = 2131886505;
        public static int version_updates = 2131886508;
        public static int voucher = 2131886509;
        public static int yes = 2131886510;
        public static int you_already_have_the_latest_version = 2131886511;
        public static int your_app_is_running_in_the_background = 2131886512;
        public static int your_ip_address = 2131886513;
        public static int zur_ckzugebender_betrag = 2131886514;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_HungryHungryHippo = 2131952199;

        private style() {
        }
    }

    public static final class styleable {
        public static int TimePickerPreference_preferencePrefix = 0;
        public static int TimePickerPreference_timedExecutionScheduledClassName = 1;
        public static int TimePickerPreference_timedExecutionServiceClassName = 2;
        public static int[] TimePickerPreference = {2130969535, 2130969825, 2130969826};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;
        public static int network_security_config = 2132082691;
        public static int settings_data_management = 2132082692;
        public static int settings_erp = 2132082693;
        public static int settings_ftp = 2132082694;
        public static int settings_general = 2132082695;
        public static int settings_personal = 2132082696;
        public static int settings_printer = 2132082697;
        public static int settings_product = 2132082698;
        public static int settings_system = 2132082699;

        private xml() {
        }
    }

    private R() {
    }
}
