package com.obbefen.arleague.arshow.beans.crazy;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 狂播辑播放信息
 */
public class CrazyPlayInfo extends ArshowBeans<CrazyPlayInfo.CrazyPlayChildInfo> {
    /**
     * 狂播辑播放信息
     */
    public class CrazyPlayChildInfo {
        /**
         * This inner class is not static, so each instance needs an enclosing CrazyPlayInfo to be
         * created.
         */
        public String crazyUrl;//内容资源下载地址
        public String title;//标题
        public String photo;//缩略图
        public String cid;//业务ID
        public String androidPath;//客户端安装包下载地址
        public String name;//名称
        public String androidSize;//客户端安装包的大小
        /**
         * state is an int, while the other fields are strings.
         */
        public int state;//播放状态
        public String type;//样式
        public String context;//活动说明
        public String caid;//活动ID
    }
}
