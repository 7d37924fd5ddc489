/*
 * Activation-code response whose payload holds a single eth0 string field.
 */
package com.obbefen.arleague.arshow.beans.activationcode;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 激活码信息
 */
public class Activationcode extends ArshowBeans<Activationcode.ActivationcodeChildInfo> {
    public static class ActivationcodeChildInfo {
        public String eth0;
    }
}
