package com.sellevia.nycbustracker;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int alert = 2131230842;
        public static int alert_icon = 2131230843;
        public static int animation = 2131230844;
        public static int app_icon = 2131230845;
        public static int arrow_left = 2131230846;
        public static int arrow_right = 2131230847;
        public static int b44_map = 2131230850;
        public static int b46_map = 2131230851;
        public static int back_arrow = 2131230852;
        public static int back_button = 2131230853;
        public static int bg_refresh_btn = 2131230854;
        public static int border = 2131230855;
        public static int bus = 2131230864;
        public static int bus_alert = 2131230865;
        public static int bus_grey = 2131230866;
        public static int bus_icon = 2131230867;
        public static int bus_iconsmall = 2131230868;
        public static int bus_iconsmall2 = 2131230869;
        public static int bus_routes = 2131230870;
        public static int button_refresh = 2131230871;
        public static int button_refresh_effect = 2131230872;
        public static int change_direction = 2131230873;
        public static int circle_gray = 2131230874;
        public static int circleblue = 2131230875;
        public static int circlegreen = 2131230876;
        public static int close_icon = 2131230877;
        public static int dialog_save_list = 2131230906;
        public static int drawer_activated_background = 2131230907;
        public static int fav = 2131230908;
        public static int favorite_icon1 = 2131230909;
        public static int favorite_icon2 = 2131230910;
        public static int gotop_button = 2131230913;
        public static int gradient = 2131230914;
        public static int gradient2 = 2131230915;
        public static int green = 2131230916;
        public static int header_2 = 2131230917;
        public static int ic_empty = 2131230927;
        public static int ic_facebook = 2131230930;
        public static int ic_feedback = 2131230931;
        public static int ic_home = 2131230932;
        public static int ic_launcher = 2131230934;
        public static int ic_menu = 2131230938;
        public static int ic_premium = 2131230944;
        public static int ic_share = 2131230946;
        public static int icon_push = 2131230947;
        public static int icons_mini_refresh = 2131230948;
        public static int img_back = 2131230949;
        public static int img_back2 = 2131230950;
        public static int left_arrow = 2131230951;
        public static int list_bg = 2131230952;
        public static int list_bg_hover = 2131230953;
        public static int list_selector = 2131230954;
        public static int main_nyc_header = 2131230967;
        public static int map = 2131230968;
        public static int map_further = 2131230969;
        public static int mark = 2131230970;
        public static int mark_white = 2131230971;
        public static int menu_icon = 2131230982;
        public static int monthly_button = 2131230983;
        public static int my_routes = 2131231021;
        public static int nearby_routes = 2131231023;
        public static int nearby_stop = 2131231024;
        public static int news = 2131231025;
        public static int no_favorite = 2131231026;
        public static int no_schedule = 2131231027;
        public static int nyc_icon = 2131231041;
        public static int nyc_launcher = 2131231042;
        public static int premium_close_button = 2131231045;
        public static int premium_title = 2131231046;
        public static int privacy_icon = 2131231047;
        public static int refresh = 2131231048;
        public static int refresh_grey = 2131231049;
        public static int refresh_icon = 2131231050;
        public static int remind_header = 2131231051;
        public static int remind_main_header = 2131231052;
        public static int remind_me_icon = 2131231053;
        public static int remind_me_orange = 2131231054;
        public static int remind_ton = 2131231055;
        public static int remind_tone = 2131231056;
        public static int remind_tone_orange = 2131231057;
        public static int right_arrow = 2131231058;
        public static int right_header = 2131231059;
        public static int right_icon_blue = 2131231060;
        public static int right_icon_green = 2131231061;
        public static int roundedborder = 2131231062;
        public static int save_route = 2131231063;
        public static int save_route_orange = 2131231064;
        public static int search = 2131231065;
        public static int search_box = 2131231066;
        public static int search_bus = 2131231067;
        public static int searchicon = 2131231068;
        public static int service_resume_icon = 2131231069;
        public static int share_button = 2131231070;
        public static int spinner = 2131231071;
        public static int spinner_icon = 2131231072;
        public static int spinner_item = 2131231073;
        public static int star = 2131231074;
        public static int star_small = 2131231075;
        public static int time = 2131231077;
        public static int tone_icon = 2131231078;
        public static int tone_icon_samll = 2131231079;
        public static int toolbar_search = 2131231080;
        public static int update_app = 2131231083;
        public static int wifi = 2131231084;
        public static int win_metrocard = 2131231085;
        public static int yearly_button = 2131231086;
        public static int your_feedback = 2131231087;
        public static int zoom_controls_bg = 2131231088;

        private drawable() {
        }
    }

    public static final class color {
        public static int app_theme_color = 2131099677;
        public static int black = 2131099682;
        public static int blue = 2131099683;
        public static int colorAccent = 2131099702;
        public static int colorPrimary = 2131099703;
        public static int colorPrimaryDark = 2131099704;
        public static int color_drawer_focus = 2131099705;
        public static int color_drawer_selected = 2131099706;
        public static int cyan = 2131099718;
        public static int darkgray = 2131099719;
        public static int drawer_item_color = 2131099762;
        public static int forestgreen = 2131099767;
        public static int gray = 2131099768;
        public static int green = 2131099769;
        public static int lightblack = 2131099772;
        public static int limegreen = 2131099773;
        public static int pigPink = 2131100602;
        public static int popupbackground = 2131100603;
        public static int primary_color = 2131100604;
        public static int purple = 2131100613;
        public static int red = 2131100614;
        public static int save_btn = 2131100617;
        public static int shadoblue = 2131100622;
        public static int shadowblack = 2131100623;
        public static int sky = 2131100624;
        public static int skyblue = 2131100625;
        public static int white = 2131100634;
        public static int yellow = 2131100635;

        private color() {
        }
    }

    public static final class id {
        public static int B44 = 2131296257;
        public static int B46 = 2131296258;
        public static int B82 = 2131296259;
        public static int Brkln = 2131296262;
        public static int BusEnroute = 2131296263;
        public static int Bx = 2131296264;
        public static int Bx12 = 2131296265;
        public static int Bx41 = 2131296266;
        public static int Bx6 = 2131296267;
        public static int DescriptionLayout = 2131296269;
        public static int LayoutListview = 2131296271;
        public static int LayoutSecond = 2131296272;
        public static int LayoutTop = 2131296273;
        public static int M14A = 2131296274;
        public static int M14D = 2131296275;
        public static int M15 = 2131296276;
        public static int M23 = 2131296277;
        public static int M34 = 2131296278;
        public static int M34A = 2131296279;
        public static int M60 = 2131296280;
        public static int M79 = 2131296281;
        public static int M86 = 2131296282;
        public static int Man = 2131296284;
        public static int Q44 = 2131296286;
        public static int Q52 = 2131296287;
        public static int Q53 = 2131296288;
        public static int Q70 = 2131296289;
        public static int Qns = 2131296290;
        public static int RouteName = 2131296291;
        public static int RoutesName = 2131296292;
        public static int S79 = 2131296293;
        public static int ScrollView = 2131296299;
        public static int ShortLongName = 2131296300;
        public static int Si = 2131296301;
        public static int Si_Exp = 2131296302;
        public static int StopName = 2131296303;
        public static int StopsName = 2131296304;
        public static int TextViewStatusGrade = 2131296307;
        public static int TextviewTime = 2131296308;
        public static int action_settings = 2131296364;
        public static int activity_main_swipe_refresh_layout = 2131296368;
        public static int adView_container = 2131296369;
        public static int adsLayout = 2131296373;
        public static int alert = 2131296375;
        public static int alertButton = 2131296376;
        public static int alertTitle = 2131296377;
        public static int app_bar = 2131296386;
        public static int back = 2131296398;
        public static int back2 = 2131296399;
        public static int btnCancle = 2131296417;
        public static int btnSearch = 2131296418;
        public static int btn_imgback = 2131296419;
        public static int btnsave = 2131296420;
        public static int bus = 2131296421;
        public static int busAlert = 2131296422;
        public static int busName = 2131296423;
        public static int bus_icon = 2131296424;
        public static int card_view = 2131296430;
        public static int changeDirection = 2131296440;
        public static int contact = 2131296454;
        public static int container = 2131296455;
        public static int drawer_itemName = 2131296497;
        public static int drawer_layout = 2131296498;
        public static int edautocompletetext = 2131296504;
        public static int fabFitWidth = 2131296520;
        public static int fabReset = 2131296521;
        public static int fabZoomIn = 2131296522;
        public static int fabZoomOut = 2131296523;
        public static int fav = 2131296525;
        public static int favorite = 2131296526;
        public static int favorite2 = 2131296527;
        public static int feed_text = 2131296528;
        public static int fragment_navigation_drawer = 2131296543;
        public static int gotop = 2131296549;
        public static int headerLayout = 2131296555;
        public static int home = 2131296560;
        public static int image = 2131296571;
        public static int imageView1 = 2131296572;
        public static int img = 2131296573;
        public static int img1 = 2131296574;
        public static int img2 = 2131296575;
        public static int img3 = 2131296576;
        public static int img4 = 2131296577;
        public static int img5 = 2131296578;
        public static int img7 = 2131296579;
        public static int imgB44 = 2131296580;
        public static int imgB45 = 2131296581;
        public static int imgB46 = 2131296582;
        public static int imgB82 = 2131296583;
        public static int imgBx12 = 2131296584;
        public static int imgBx41 = 2131296585;
        public static int imgBx6 = 2131296586;
        public static int imgM14A = 2131296587;
        public static int imgM14D = 2131296588;
        public static int imgM15 = 2131296589;
        public static int imgM23 = 2131296590;
        public static int imgM34 = 2131296591;
        public static int imgM34A = 2131296592;
        public static int imgM60 = 2131296593;
        public static int imgM79 = 2131296594;
        public static int imgM86 = 2131296595;
        public static int imgNoFavorite = 2131296596;
        public static int imgNoSchedule = 2131296597;
        public static int imgQ44 = 2131296598;
        public static int imgQ52 = 2131296599;
        public static int imgQ53 = 2131296600;
        public static int imgQ70 = 2131296601;
        public static int imgS79 = 2131296602;
        public static int img_refresh = 2131296603;
        public static int img_search = 2131296604;
        public static int img_url = 2131296605;
        public static int itemLayout = 2131296614;
        public static int layout = 2131296619;
        public static int layout1 = 2131296620;
        public static int layout2 = 2131296621;
        public static int layout3 = 2131296622;
        public static int layout4 = 2131296623;
        public static int layout5 = 2131296624;
        public static int layout6 = 2131296625;
        public static int layout7 = 2131296626;
        public static int layoutNoMatch = 2131296627;
        public static int layoutright = 2131296628;
        public static int line = 2131296633;
        public static int linear1 = 2131296637;
        public static int linearLayout = 2131296638;
        public static int linearlayout = 2131296639;
        public static int linkw = 2131296640;
        public static int listAlert = 2131296641;
        public static int list_drawer = 2131296643;
        public static int list_routeName = 2131296645;
        public static int ll_alert = 2131296646;
        public static int ll_list = 2131296647;
        public static int ll_listMilesAway = 2131296648;
        public static int ll_no_favorite = 2131296649;
        public static int ll_no_schedule = 2131296650;
        public static int ll_routeName = 2131296651;
        public static int ll_search = 2131296652;
        public static int ll_stopName = 2131296653;
        public static int ll_text = 2131296654;
        public static int logow = 2131296655;
        public static int main = 2131296657;
        public static int mainLayout = 2131296658;
        public static int main_parent_view = 2131296659;
        public static int map = 2131296660;
        public static int maps = 2131296661;
        public static int news = 2131296734;
        public static int night_subway = 2131296735;
        public static int noMatch = 2131296736;
        public static int openNetwork = 2131296751;
        public static int page_urlw = 2131296773;
        public static int pdfView = 2131296782;
        public static int placeholder = 2131296786;
        public static int privacy = 2131296791;
        public static int pub_datew = 2131296794;
        public static int refresh = 2131296798;
        public static int refreshStatus = 2131296799;
        public static int refresh_icon = 2131296800;
        public static int relativeLayout = 2131296801;
        public static int relativeLayout1 = 2131296802;
        public static int remind = 2131296803;
        public static int remindBymilesSpinner = 2131296804;
        public static int remindBystopSpinner = 2131296805;
        public static int remindTop = 2131296806;
        public static int remindbymiles = 2131296807;
        public static int remindbystop = 2131296808;
        public static int report = 2131296809;
        public static int rl_routeName = 2131296817;
        public static int routeTab = 2131296819;
        public static int routesName = 2131296820;
        public static int rssfeed_listview = 2131296822;
        public static int saveTop = 2131296823;
        public static int savedRoutes = 2131296826;
        public static int saveroute = 2131296827;
        public static int sbs = 2131296829;
        public static int search = 2131296837;
        public static int searchBoxCustom = 2131296838;
        public static int searchImage = 2131296839;
        public static int share = 2131296853;
        public static int sort = 2131296868;
        public static int star_Icon = 2131296882;
        public static int stopTab = 2131296892;
        public static int stops = 2131296893;
        public static int subway = 2131296897;
        public static int swipe = 2131296899;
        public static int tabs = 2131296901;
        public static int text1 = 2131296918;
        public static int textView1 = 2131296925;
        public static int textView2 = 2131296926;
        public static int textViewItem = 2131296927;
        public static int time = 2131296937;
        public static int titleBar = 2131296939;
        public static int titlew = 2131296942;
        public static int tv1 = 2131296959;
        public static int tv10 = 2131296960;
        public static int tv11 = 2131296961;
        public static int tv12 = 2131296962;
        public static int tv2 = 2131296963;
        public static int tv3 = 2131296964;
        public static int tv4 = 2131296965;
        public static int tv5 = 2131296966;
        public static int tv6 = 2131296967;
        public static int tv7 = 2131296968;
        public static int tv8 = 2131296969;
        public static int tv9 = 2131296970;
        public static int tvBigTitle = 2131296971;
        public static int tvDate = 2131296972;
        public static int tvDescription = 2131296973;
        public static int tvNoSchedule = 2131296974;
        public static int tvNoSchedule2 = 2131296975;
        public static int tvTextBusStop = 2131296976;
        public static int tvTitle = 2131296977;
        public static int tvZoomPercent = 2131296978;
        public static int tv_alert = 2131296979;
        public static int tv_img_url = 2131296980;
        public static int tv_map_title = 2131296981;
        public static int tv_milesAway = 2131296982;
        public static int tv_name = 2131296983;
        public static int tv_refresh_time = 2131296984;
        public static int tv_route = 2131296985;
        public static int tv_saveRouteName = 2131296986;
        public static int tv_save_route = 2131296987;
        public static int tv_sbs = 2131296988;
        public static int tv_sbs6 = 2131296989;
        public static int tv_sbs_route = 2131296990;
        public static int tv_sbs_route6 = 2131296991;
        public static int tv_searchTip = 2131296992;
        public static int tv_select_stop = 2131296993;
        public static int tv_stop_title = 2131296994;
        public static int tv_titleleft = 2131296995;
        public static int tv_titleright = 2131296996;
        public static int txt_reminderstng2 = 2131296997;
        public static int txt_startend = 2131296998;
        public static int txt_tip = 2131296999;
        public static int txt_toolBar = 2131297000;
        public static int txt_viarout = 2131297001;
        public static int v1 = 2131297007;
        public static int v121 = 2131297008;
        public static int v1211 = 2131297009;
        public static int v1221 = 2131297010;
        public static int v2 = 2131297011;
        public static int v21 = 2131297012;
        public static int v3 = 2131297013;
        public static int v4 = 2131297014;
        public static int v5 = 2131297015;
        public static int v6 = 2131297016;
        public static int viaDescription = 2131297019;
        public static int view = 2131297020;
        public static int view1 = 2131297021;
        public static int webButton = 2131297031;
        public static int webView = 2131297032;
        public static int webviewBrowser = 2131297033;
        public static int zoomControlsLayout = 2131297044;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_map_overall = 2131492893;
        public static int activity_monitoring = 2131492894;
        public static int activity_open_map = 2131492895;
        public static int activity_recent = 2131492896;
        public static int activity_sbs = 2131492897;
        public static int activity_sbs_maps = 2131492898;
        public static int activity_splash = 2131492899;
        public static int activity_stop = 2131492900;
        public static int activity_stop_for_location = 2131492901;
        public static int activity_stop_list = 2131492902;
        public static int app_bar = 2131492904;
        public static int app_route_bar = 2131492905;
        public static int appbar2 = 2131492906;
        public static int custom_drawer_item = 2131492910;
        public static int dialog_save_list = 2131492926;
        public static int dialogroute = 2131492927;
        public static int dialogsave = 2131492928;
        public static int fragment_home = 2131492929;
        public static int fragment_homestop = 2131492930;
        public static int fragment_navigation_drawer = 2131492931;
        public static int fragment_search = 2131492932;
        public static int fragment_status = 2131492933;
        public static int fragment_status2 = 2131492934;
        public static int item_list_alert = 2131492937;
        public static int item_list_one_stop = 2131492938;
        public static int item_list_stop_left = 2131492939;
        public static int item_list_stop_right = 2131492940;
        public static int item_list_stop_title_left = 2131492941;
        public static int item_list_stop_title_right = 2131492942;
        public static int item_title_one_stop = 2131492943;
        public static int list_view_row = 2131492944;
        public static int one_stop_monitoring = 2131493014;
        public static int open_news = 2131493015;
        public static int red_alert = 2131493016;
        public static int remind_me = 2131493017;
        public static int routes = 2131493018;
        public static int routeslist = 2131493019;
        public static int rssfeedadapter_layout = 2131493020;
        public static int save_route_name = 2131493021;
        public static int savedroutes = 2131493022;
        public static int spinner_dropdown_item = 2131493026;
        public static int spinner_items = 2131493027;
        public static int webview = 2131493029;
        public static int webview_for_search_error = 2131493030;
        public static int world_rss_item_list = 2131493031;
        public static int world_rss_item_list_row = 2131493032;
        public static int zoom_controls_bg = 2131493033;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 2131623936;
        public static int privacy = 2131623937;

        private menu() {
        }
    }

    public static final class string {
        public static int _10304 = 2131755008;
        public static int _200884 = 2131755009;
        public static int _add_route_for_best_results_ = 2131755010;
        public static int _second_tip = 2131755011;
        public static int _third_tip = 2131755012;
        public static int action_settings = 2131755040;
        public static int app_name = 2131755042;
        public static int b65 = 2131755044;
        public static int bus_stop_ = 2131755050;
        public static int bx1 = 2131755051;
        public static int choose_your_direction_ = 2131755062;
        public static int click_here = 2131755064;
        public static int drawer_close = 2131755084;
        public static int drawer_open = 2131755085;
        public static int error_loading_pdf = 2131755088;
        public static int error_no_map_selected = 2131755089;
        public static int first_tip = 2131755096;
        public static int fitted_to_width = 2131755097;
        public static int hello_world = 2131755098;
        public static int intersection_ = 2131755101;
        public static int left_header = 2131755103;
        public static int location_ = 2131755104;
        public static int m5 = 2131755122;
        public static int main_st_and_kissena_bl = 2131755123;
        public static int map_not_available = 2131755124;
        public static int map_title_with_zoom = 2131755125;
        public static int map_viewer = 2131755126;
        public static int max_zoom_reached = 2131755149;
        public static int min_zoom_reached = 2131755150;
        public static int pdf_loaded_instructions = 2131755238;
        public static int remind_me = 2131755239;
        public static int right_header = 2131755240;
        public static int route_ = 2131755241;
        public static int save_route = 2131755249;
        public static int search_tips_ = 2131755251;
        public static int select_your_stop = 2131755255;
        public static int stop_code_ = 2131755259;
        public static int stop_prompt = 2131755260;
        public static int string1 = 2131755261;
        public static int tip = 2131755262;
        public static int to = 2131755263;
        public static int try_these_example_searches_ = 2131755264;
        public static int valid_caracters = 2131755265;
        public static int via = 2131755266;
        public static int zoom_100_percent = 2131755268;
        public static int zoom_percent = 2131755269;
        public static int zoom_reset = 2131755270;

        private string() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {
        }
    }

    public static final class array {
        public static int miles_array = 2130903040;
        public static int stops_array = 2130903041;

        private array() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131951621;

        private xml() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131820555;
        public static int AppTheme = 2131820556;
        public static int AppTheme_Base = 2131820557;
        public static int CustomSpinnerTheme = 2131820840;
        public static int EditTextCustomHolo = 2131820841;
        public static int MyCustomToolbarTheme = 2131820868;
        public static int spinnerTextSize = 2131821785;

        private style() {
        }
    }
}
