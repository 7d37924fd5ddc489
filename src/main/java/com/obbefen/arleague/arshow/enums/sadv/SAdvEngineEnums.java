/*
 * Single event tag for the result returned by an ad request.
 */
package com.obbefen.arleague.arshow.enums.sadv;

public enum SAdvEngineEnums {
    Adv_Result;                 //请求广告所得返回值

}
