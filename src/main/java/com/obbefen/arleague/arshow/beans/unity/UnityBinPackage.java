/*
 * Describes one Unity package through its id, url, version, session, Bluetooth flag and main
 * version strings.
 */
package com.obbefen.arleague.arshow.beans.unity;

public class UnityBinPackage {

    public String Id;
    public String url;
    public String version;
    public String sessionId;
    public String isBluetooth;
    public String mainVesion;
}
