/*
 * Supplies ArshowBeans with the nested ExchangeDetail type, whose fields are all package-private
 * strings.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.crazy;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class ExchangeDetailInfo extends ArshowBeans<ExchangeDetailInfo.ExchangeDetail> {

    /**
     * Non-static inner class, so each instance needs an enclosing ExchangeDetailInfo.
     */
    public class ExchangeDetail {

        String cid; //奖品ID
        String caid;//奖品分类ID
        String androidPath;
        String androidSize;
    }
}
