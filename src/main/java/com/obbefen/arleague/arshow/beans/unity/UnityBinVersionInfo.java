/*
 * Response wrapper that binds ArshowBeans to the nested UnityBinVersion type. That type carries a
 * package id, version, download URL, model fields and a request id, all as strings.
 */
package com.obbefen.arleague.arshow.beans.unity;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class UnityBinVersionInfo extends ArshowBeans<UnityBinVersionInfo.UnityBinVersion> {

    public static class UnityBinVersion{
        public String packageID;
        public String version;
        public String packageURL;
        public String ma5;
        public String model;
        public String mversion;
        public String requestID_64;
    }
}
