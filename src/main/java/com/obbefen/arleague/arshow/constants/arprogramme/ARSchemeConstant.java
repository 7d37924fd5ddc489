/*
 * Collects shared values for the AR scheme and service-need screens: small numeric literals,
 * screen fractions, route action codes and data keys, a local picture folder path, and string
 * pieces such as separators. The fields are static but not final, so any code can reassign them,
 * and none of them can serve as a switch case label.
 */
package com.obbefen.arleague.arshow.constants.arprogramme;

import com.obbefen.arleague.arshow.constants.ResourceConstant;

import java.io.File;

/**
 * <pre>
 *
 *        ar 方案常量
 * </pre>
 */

public class ARSchemeConstant {
    public static int INT_ZERO = 0;
    public static int INT_FIVE = 5;
    public static double DOUBLE_ZERO = 0.0;
    public static int SENDMESSAGE_WHATCODE = 1;
    /**
     * Built once, when the class is initialized, from the resource path; it ends with
     * File.separator, so a file name can be appended to it directly.
     */
    public static String NATIVENEED_PATH = ResourceConstant.getResourcePath()+ "ARshowNeedpicture" + File.separator;//保存在本地路径

    /**
     * The float literal widens to double, so this holds about 0.30000001 rather than exactly 0.3;
     * the 0.5f below converts exactly.
     */
    public static double FRACTION_3COMPARETO10 = 0.3f;
    public static double FRACTION_1COMPARETO2 = 0.5f;
    public static double FRACTION_2COMPARETO10 = 0.2f;
    //route
    public static String INTO_SERVERNEEDDETIL_ACTIONCODE = "intoServerNeedDetilActionCode";//route到服务需求详情actioncode
    public static String INTO_SERVERNEEDDLIST_ACTIONCODE= "publishNeed";//route到AR需求列表actioncode
    public static String INTO_SERVERNEEDDETIL_DATAKEY_DID = "did";//route到AR需求详情Keydid
    public static String INTO_NEWADDNEED_DATAKEY_SID = "sid";//ar服务需求sid发布
    public static String INTO_ARSCHEMELIST_DATAKEY_SCID = "scid";//ar方案类型列表scid key
    public static String INTO_ARSCHEMEDETIL_DATAKEY_CONTENTURL = "contentUrl";//ar方案详情contentUrl key
    public static String INTO_ARSCHEMEDETIL_DATAKEY_SCID = "scid";//ar方案详情得到该方案 scid  key
    public static String INTO_ARSCHEMEDETIL_DATAKEY_TITLE = "title";//ar方案详情列表title key


    public static String GUIDE_STRING = "guide";
    public static String OBBEFEN_STRING = "obbefen";
    public static String SHOW_STRING = "show";

    //statistics
    public static String STATISTICS_EVENTID = "507";//ar服务需求
    public static String PRODUCT_NAME = "产品ID_名称";

    public static String DEFAULT_CONPANYPHONE = "01000000000";
    public static  String UNDERLINE ="_";
    public static  String EMPTY_STRING ="";
    public static  String TEL ="tel:";
    public static String SPIL_STRING =";";
    public static int ERRORVALUE =-1;
    public static int PADDINGVALUE = 4;

}
