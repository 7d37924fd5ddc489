/*
 * Gathers integer event identifiers for usage statistics, one public static int per tracked screen
 * or action. The first two digits group them by area: 11xxx for home and its sub-screens, 12xxx
 * for the store, 13xxx for community, 14xxx for AR, 15xxx for the personal center, settings and
 * login, and 16xxx for interstitial ads and the guide page. Within each group the numbers rise in
 * declaration order but skip some values. The fields are not final, so callers read the current
 * value and cannot use them as switch case labels.
 */
package com.obbefen.arleague.arshow.constants.statistics;

/**
 * <pre>
 *      statistics
 * </pre>
 */

public class StatisticsEventID {
    /**
     * The first home id; the 11xxx block runs from here to 11086. Ids are reported as plain ints,
     * so two fields sharing a number could not be told apart, and a new id must take a value that
     * no field here uses.
     */
    public static int HOME_CRAZY_BUTTON = 11001;
    //    home crazy action
    public static int HOEE_CRAZY_ACTICVITY = 11002;
    public static int HOME_CRAZY_PLAY_VIDEO = 11003;
    public static int HOME_CRAZY_PLAY_DETAILS = 11004;
    //    plays
    public static int HOME_CRAZY_PLAY = 11005;
    public static int HOME_CRAZY_PLAY_ACTIVITY = 11006;
    public static int HOME_CRAZY_DOWNLOAD_TOAST = 11007;
    public static int HOME_CRAZY_DOWNLOAD_TOAST_CANCEL = 11008;
    public static int HOME_PULL_DOWN_REFRESH = 11009;
    public static int HOME_CRAZY_PULL_UP_LOAD = 11010;
    //home man
    public static int HOME_BAST_HOT_RANKING = 11011;
    public static int HOME_BAST_NEW_RANKING = 11012;
    public static int HOME_RANKING_SEARCH = 11013;
    public static int HOME_RANKING_SEARCH_ACTIVITY = 11014;
    public static int HOME_RANKING_SEARCH_INPUTING = 11015;
    public static int HOME_ONCLICK_SEARCH_BUTTON = 11016;
    public static int HOME_RANKING_ONCLICK_RECOMMEND_GOODS = 11017;
    public static int HOME_GOODS_DETAILS = 11018;
    public static int HOME_RANKING_SEARCH_OCLICK_ITEM = 11019;
    /**
     * The numbering jumps from 11019 to 11021, so no field in this class takes 11020.
     */
    public static int HOME_ONCLICK_RANKING_BUTTON = 11021;
    public static int HOME_RANKING_AVTIVITY = 11022;
    public static int HOME_RANKING_GOODS_ITEM = 11023;
    //    ranking man
    public static int HOME_JOIN_TRIAL = 11025;
    public static int HOME_DOWN_TOAST = 11026;
    public static int HOME_CANCER = 11027;
    /**
     * No field holds 11028; the sequence resumes here at 11029.
     */
    public static int HOME_CLICK_JOIN_BOX = 11029;
    public static int HOME_DOWN_LOAD = 11030;
    public static int HOME_DOWN_PAUSE = 11031;
    public static int HOME_DOWN_CONTINUE = 11032;
    /**
     * 11033 is unused; this field takes 11034.
     */
    public static int HOME_ONCLICK_BUYING = 11034;
    public static int HOME_PLACE_AN_ORDER_DETAILS = 11035;
//    ranking rank
    public static int HOME_RANKING_PLAY = 11036;
    public static int HOME_RANKING_ONCLICK_IMAGE = 11038;
    public static int HOME_BIG_IMAGE_ACTIVITY = 11039;
    public static int HOME_RANKING_ACTIVITY_ONCLICK_JOIN_BOX = 11040;
    public static int HOME_RANKING_AVTIVITY_DOWN = 11041;
    public static int HOME_RANKING_ACTIVITY_PAUSE = 11042;
    public static int HOME_RANKING_ACTIVIY_CONTINUE = 11043;
    /**
     * 11044 is unused. This ranking pull-down id (11045) is distinct from the home-level pull-down
     * id 11009 in HOME_PULL_DOWN_REFRESH, so the two refreshes are counted separately.
     */
    public static int HOME_RANKING_PULL_DOWN_REFRESH = 11045;
    //    ranking rank upload
    public static int home_ranking_pull_upload = 11046;
//    home game
    public static int HOME =11047;
//    opplay notice recent play
    public static int HOME_RECENT_PLAY =11048;
//    Unity take_photos
    public static int HOME_UNITY_TAKE_PHOTOS =11050;
    /**
     * The Unity group runs from 11050 to 11061 with no gaps, and 11049 is left unused before it.
     */
    public static int HOME_UNITY_SHOW_ACTIVITY =11051;
    public static int HOME_UNITY_QQ_SHARE =11052;
    public static int HOME_UNITY_WX_SHARE =11053;
    public static int HOME_UNITY_WX_FRIEND =11054;
    public static int HOME_UNITY_WB_SHARE =11055;
    public static int HOME_UNITY_PHOTOS_SAVE =11056;
    public static int HOME_UNITY_LOCKING =11057;
    public static int HOME_UNITY_SCREENCAP =11058;
    public static int HOME_UNITY_SCREENCAP_SHOW =11059;
    public static int HOME_UNITY_SCREENCAP_SAVE =11060;
    public static int HOME_UNITY_BACK =11061;
//    two dimension code scan
    public static int HOME_TWO_DIMENSION_CODE_BUTTON =11062;
    /**
     * The scan ids 11062 to 11065 are contiguous; 11066 is then skipped before the home box group
     * starts at 11067.
     */
    public static int HOME_SCANNING_ACTIVITY =11063;
    public static int HOME_DOWN_TWO_DIMENSION_CODE =11064;
    public static int HOME_ACTIVATION_TWO_DIMENSION_CODE =11065;
    //home box
    public static int HOME_ACTIVATION_TOAST =11067;
    public static int HOME_ONCLICK_BOX =11068;
    public static int HOME_BOX_ACTIVITY =11069;
    public static int HOME_ONCLICK_DOWN_BUTTON =11070;
    public static int HOME_BOX_DOWN_ACTIVITY =11071;
    public static int HOME_BOX_PAUSE =11072;
    public static int HOME_BOX_GO_ON =11073;
    public static int HOME_BOX_DELETE_S =11074;
    public static int HOME_ONCLICK_ADD_BUTTON =11075;
    /**
     * 11076 is unused between the add button id (11075) and this management id (11077); the box
     * group ends at 11081.
     */
    public static int HOME_BOX_ONCLICK_MANAGEMENT =11077;
    public static int HOME_BOX_MANAGEMENT_ACTIVITY_CHOOSE =11078;
    public static int HOME_BOX_DELETE =11079;
    public static int HOME_BOX_CANCER =11080;
    public static int HOME_BOX_GOODS_IMAGE =11081;
//    ads wall
    public static int HOME_ADSWALL =11083;
    /**
     * 11082 is skipped before the ads wall pair 11083 and 11084. The push ads wall pair follows at
     * 11085 and 11086, which closes the home block.
     */
    public static int HOME_ADSWALL_JUMP_ACTIVITY =11084;
//    push ads wall
    public static int HOME_PUSH_ADSWALL =11085;
    public static int HOME_PUSH_ADSWALL_CLOSE =11086;

//    store
    public static int STORE_ACTIVITY = 12001;
//    store ads wall
    public static int STORE_ADSWALL = 12002;
//    store My_integral
    public static int STORE_MY_INTEGRAL = 12004;
//    sign in details
    public static int STORE_SIGN_IN_DETAILS = 12005;
//    store My order
    public static int STORE_MY_ORDER = 12006;
    /**
     * Store ids start at 12001 and leave out 12003, so the integral, sign-in and order ids run
     * from 12004 to 12007.
     */
    public static int STOP_ORDER_ACTIVITY = 12007;
//    help and return
    public static int STORE_HELP = 12008;
    public static int STORE_HELP_DETAILS = 12009;
//    goods
    public static int STORE_GOODS_ITEM = 12010;
    public static int STORE_GOODS_DETAILS = 12011;
    public static int STORE_GOODS_BUY = 12012;
//    store reduce add
    public static int STORE_REDUCE = 12014;
    /**
     * 12013 is unused. This group resumes at 12014 and runs through the pay and confirmation steps
     * to 12018.
     */
    public static int STORE_PAY = 12015;
    public static int PAY_ACTIVITY = 12016;
    public static int CONFIRM_PAY = 12017;
    public static int CONFIRM_RESULT_ACTIVITY = 12018;
//    order
    public static int ORDER_ONCLICK_MYODER = 12019;
    /**
     * These order ids (12019 to 12021) belong to the store block and are separate from the 15022
     * to 15039 order ids in the center block.
     */
    public static int ORDER_DETAILS_ACTIVITY = 12020;
    public static int RECOMMEND_GOODS_ITEM = 12021;
    /**
     * 12022 and 12024 are skipped around the photo and refresh ids, and the store block ends at
     * 12026.
     */
    public static int STORE_ONCLICK_PHOTOS = 12023;
    public static int STORE_PULL_DOWN_REFRESH = 12025;
    public static int STORE_PULL_UPLOAD = 12026;

//    community
    public static int COMMUNITY_ACTIVITY = 13001;
    /**
     * Community ids run from 13001 to 13018, with 13011 the only value left out, between the
     * take-photos id and the share id.
     */
    public static int COMMUNITY_PUBLISH = 13002;
    public static int COMMUNITY_DETAILS = 13003;
    public static int COMMUNITY_SEARCH = 13004;
    public static int COMMUNITY_SEARCH_BUTTON = 13005;
    public static int COMMUNITY_USER_IMAGE = 13006;
    public static int COMMUNITY_USER_DETAILS = 13007;
    public static int COMMUNITY_DYNAMIC_ITEM = 13008;
    public static int COMMUNITY_DYNAMIC_DETAILS = 13009;
    public static int COMMUNITY_TAKE_PHOTOS = 13010;
    public static int COMMUNITY_ONCLICK_SHARE = 13012;
    public static int COMMUNITY_SHARE_ACTIVITY = 13013;
    public static int COMMUNITY_COMMENT = 13014;
    public static int COMMUNITY_INPUTING = 13015;
    public static int COMMUNITY_ONCLICK_LOVE = 13016;
    public static int COMMUNITY_PULL_REFRESH = 13017;
    public static int COMMUNITY_PULL_UPLOAD = 13018;

//    ar
    public static int AR_Activity = 14001;
    /**
     * AR ids span 14001 to 14017, and 14007 is skipped between AR_NEW_NEED and AR_CHOOSE_CLASS.
     */
    public static int AR_NEED = 14002;
    public static int AR_NEED_ACTIVITY = 14003;
    public static int AR_ADD_NEED = 14004;
    public static int AR_NEED_DETAILS = 14005;
    public static int AR_NEW_NEED = 14006;
    public static int AR_CHOOSE_CLASS = 14008;
    public static int AR_CHOOSE_ACTIVITY = 14009;
//    ar program pull
    public static int AR_ONCLICK_ITEM = 14010;
    public static int AR_PULL_DOWN = 14011;
    public static int AR_PULL_UPLOAD = 14012;
//    program item
    public static int AR_PROGRAM_ITEM = 14013;
    public static int AR_PROGRAM_DETAILS = 14014;
    public static int AR_CUSTOMER_SERVICE = 14015;
    public static int AR_CALL_ME = 14016;
    public static int AR_COLLABORATE = 14017;

//    MY
//    center activity
    public static int CENTER_ACTIVITY = 15001;
    /**
     * The 15xxx block spans 15001 to 15103 and covers profile, dynamics, sign-in, orders,
     * invitations, settings, about, login and registration.
     */
    public static int CENTER_REGISTRATION = 15002;
//    time user
    public static int CENTER_USER = 15003;
    public static int CENTER_USER_DETAILS = 15004;
    public static int CENTER_IMAGE = 15005;
    public static int CENTER_USERNAME = 15006;
    public static int CENTER_ADRESS = 15007;
    public static int CENTER_PHONE = 15008;
    public static int CENTER_PASSWORD = 15009;
    public static int CENTER_LOGIN_OUT = 15010;
//    dynamic
    public static int CENTER_MY_DYNAMIC = 15011;
    /**
     * The dynamic ids 15011 to 15016 run without gaps, pull-down and pull-up included.
     */
    public static int CENTER_MY_DYNAMIC_ACTIVITY = 15012;
    public static int CENTER_PUBLISH_MY_DYNAMIC = 15013;
    public static int CENTER_DYNAMIC_DETAILS = 15014;
    public static int CENTER_PULL_DOWN = 15015;
    public static int CENTER_PULL_UPLOAD = 15016;
//    my sign in
    public static int CENTER_MY_REGISTRATION = 15017;
    public static int CENTER_REGISTRATION_ACTIVITY = 15018;
    public static int CENTER_REGISTRATION_ACTIVITY_BUTTON = 15019;
    public static int CENTER_REGISTRATION_CALENDAR = 15020;
    public static int CENTER_REWARDS_DETAILS = 15021;
//    my order
    public static int CENTER_MY_ORDER = 15022;
    public static int ORDER_ACTIVITY = 15023;
    public static int ORDER_STATE_SWITCH = 15024;
    public static int ORDER_ONCLICK_ITEM = 15025;
    public static int ORDER_DETAILS_LOGISTICS = 15027;
    public static int ORDER_DETAILS_CENTER = 15028;
    public static int ORDER_DETAILS_DELETE = 15029;
    /**
     * In this order group, 15026 and 15031 are unused: the item id 15025 jumps to the logistics id
     * 15027, and this refund id 15030 jumps to the confirm id 15032.
     */
    public static int ORDER_DETAILS_REFUND = 15030;
    public static int ORDER_DETAILS_CONFIRM = 15032;
    public static int ORDER_CENTER = 15033;
    public static int ORDER_DELETE = 15034;
    public static int ORDER_REFUND = 15035;
    public static int ORDER_LOGISTICS = 15036;
    public static int ORDER_CONFIRM = 15037;
    public static int ORDER_PULL_DOWN = 15038;
    public static int ORDER_PULL_UPLOAD = 15039;
//    invitation wx qq wb
    public static int CANTER_INVITATION = 15040;
    public static int CENTER_INVITATION_ACTIVITY = 15041;
    /**
     * Invitation ids from 15042 to 15057 come in sets of four per channel (WX friends, WX circle,
     * WB, QQ), each in the order entry, toast, center, share.
     */
    public static int CANTER_WX_FRIENDS = 15042;
    public static int CANTER_WX_TOAST = 15043;
    public static int CANTER_WX_TOAST_CENTER = 15044;
    public static int CANTER_WX_SHARE = 15045;
    public static int CANTER_WX_CIRCLE_OF_FRIENDS = 15046;
    public static int CANTER_WX_CIRCLE_OF_FRIENDS_TOAST = 15047;
    public static int CANTER_WX_CIRCLE_OF_FRIENDS_CENTER = 15048;
    public static int CANTER_WX_CIRCLE_OF_FRIENDS_SHARE = 15049;
    public static int CANTER_WB = 15050;
    public static int CANTER_WB_TOAST = 15051;
    public static int CANTER_WB_CENTER = 15052;
    public static int CANTER_WB_SHARE = 15053;
    public static int CANTER_QQ = 15054;
    public static int CANTER_QQ_TOAST = 15055;
    public static int CANTER_QQ_CENTER = 15056;
    public static int CANTER_QQ_SHARE = 15057;
//    setting
    public static int CANTER_SYSTEM_SETTINGS = 15058;
    public static int CANTER_SYSTEM_SETTINGS_ACTIVITY = 15059;
    public static int CANTER_SYSTEM_SETTINGS_HELP = 15060;
    public static int CANTER_SYSTEM_SETTINGS_FEEDBACK = 15061;
    public static int CANTER_SYSTEM_SETTINGS_FEEDBACK_ACTIVITY = 15062;
    public static int CANTER_SYSTEM_SETTINGS_FEEDBACK_COMMIT = 15063;
    public static int CANTER_SYSTEM_SETTINGS_CHACK = 15064;
//    clear cache
    public static int CANTER_SYSTEM_SETTINGS_CLEAR = 15065;
    /**
     * The cache-clearing ids 15065 to 15068 follow the settings group directly, with no gap.
     */
    public static int CANTER_SYSTEM_SETTINGS_CLEAR_ACTIVITY = 15066;
    public static int CANTER_SYSTEM_SETTINGS_CLEAR_CRAZY = 15067;
    public static int CANTER_SYSTEM_SETTINGS_CLEAR_LITTLEBIGPLANET = 15068;
//    about we
    public static int CANTER_ABOUT_WE = 15069;
    public static int CANTER_ABOUT_WE_ACTIVITY = 15070;
//    about we wb
    public static int CANTER_ABOUT_WEWB = 15071;
//    call me
    public static int CANTER_ABOUT_CORPORATION_CALL = 15072;
    /**
     * The call group runs 15072 to 15075, ordered as entry, toast, toast center and call.
     */
    public static int CANRTER_ABOUT_CALL_TOAST = 15073;
    public static int CANRTER_ABOUT_CALL_TOAST_CENTER = 15074;
    public static int CANRTER_ABOUT_CALL_TOAST_CALL = 15075;
//    about add wx
    public static int CANTER_ABOUT_ADD_WX = 15076;
    /**
     * The add-WX group uses 15076 to 15079 in the order entry, toast, center, copy.
     */
    public static int CANTER_ABOUT_ADD_WX_TOAST = 15077;
    public static int CANTER_ABOUT_ADD_WX_CENTER = 15078;
    public static int CANTER_ABOUT_ADD_WX_COPY = 15079;
//    about add qq
    public static int CANTER_ABOUT_ADD_QQ = 15080;
    public static int CANTER_ABOUT_ADD_QQ_TOAST = 15081;
    /**
     * In the add-QQ group the copy id (15082) comes before the center id (15083), the reverse of
     * the add-WX order above.
     */
    public static int CANTER_ADD_QQ_COPY = 15082;
    public static int CANTER_ADD_QQ_CENTER = 15083;
//    default logon page
    public static int LOGIN_ACTIVITY = 15084;
    public static int LOGIN_BUTTON = 15085;
//    login app
    public static int LOGIN_APP = 15086;
    public static int LOGIN_REGISTRATION = 15087;
//    registration
    public static int LOGIN_REGISTRATION_ACTIVITY = 15088;
//    verification_code
    public static int LOGIN_REGISTRATION_GET_VERIFICATION_CODE = 15089;
    public static int LOGIN_REGISTRATION_ACTIVITY_REGISTRATION = 15090;
    /**
     * 15091 and 15092 are unused before this id, and 15094 is skipped after it, before the
     * forgotten-password id.
     */
    public static int LOGIN_REGISTRATION_ACTIVITY_LOGIN_BUTTON = 15093;
    public static int LOGIN_FORGET_PASSWORD = 15095;
    public static int RESET_PASSWORD_ACTIVITY = 15096;
    public static int RESET_GET_VERIFICATION_CODE = 15097;
    public static int RESET_PASSWORD_ACTIVITY_BUTTON = 15098;
//    login
    public static int LOGIN_FOR_QQ = 15101;
    public static int LOGIN_FOR_WX = 15102;
    public static int LOGIN_FOR_WB = 15103;
//    interstitial ads
    public static int INTERSTITIAL_ADS_ACTIVITY = 16001;
    /**
     * The 16xxx block ends the class: 16001 to 16004 track the interstitial ad and its jump, and
     * 16005 tracks the guide page.
     */
    public static int INTERSTITIAL_ADS_ONCLICK = 16002;
    public static int INTERSTITIAL_ADS_JUMP_ACTIVITY = 16003;
    public static int INTERSTITIAL_ADS_JUMP_BUTTON = 16004;
//    guide page
    public static int GUIDANCE_PAGE = 16005;

}
