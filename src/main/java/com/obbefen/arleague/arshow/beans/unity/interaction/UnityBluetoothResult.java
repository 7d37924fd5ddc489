/*
 * Unity message whose payload reports the result of a Bluetooth operation as a result string and a
 * description string.
 */
package com.obbefen.arleague.arshow.beans.unity.interaction;

import com.obbefen.arleague.arshow.beans.unity.UnityMessageBeans;

public class UnityBluetoothResult extends UnityMessageBeans<UnityBluetoothResult.UnityBluetoothResultInfo> {


    public static class UnityBluetoothResultInfo{
        public String result;
        public String des;
    }
}
