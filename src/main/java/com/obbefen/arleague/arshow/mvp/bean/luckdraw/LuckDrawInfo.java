/*
 * Plain holder of five public string fields, with no behaviour.
 */
package com.obbefen.arleague.arshow.mvp.bean.luckdraw;

public class LuckDrawInfo {
    public String aid;
    public String userID;
    public String sid;
    public String sellingID;
    public String tigerNum;

}
