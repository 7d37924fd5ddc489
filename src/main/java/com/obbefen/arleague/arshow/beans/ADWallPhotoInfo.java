/*
 * Bean for ad-wall photo records: an ArshowBeans typed with a child class of plain public fields.
 */
package com.obbefen.arleague.arshow.beans;

public class ADWallPhotoInfo extends ArshowBeans<ADWallPhotoInfo.ADWallPhotoChildInfo>{
    
    public static class ADWallPhotoChildInfo {
        
        public String adid;
        
        public String prid;
        
        public String photo;
        
        public String uptime;
        
        public int type;
        
        public String pagePath;
        
    }

}
