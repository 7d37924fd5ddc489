/*
 * Unity message whose payload is a single Bluetooth operation-type string, sent inside the Type
 * and SessionId envelope.
 */
package com.obbefen.arleague.arshow.beans.unity.interaction;

import com.obbefen.arleague.arshow.beans.unity.UnityMessageBeans;

public class UnityBluetooth extends UnityMessageBeans<UnityBluetooth.UnityBluetoothInfo> {


    public static class UnityBluetoothInfo{
        public String operateType;
    }
}
