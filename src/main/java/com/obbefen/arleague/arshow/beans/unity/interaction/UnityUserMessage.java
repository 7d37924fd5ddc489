/*
 * Unity message whose payload carries the user's id, name and integral value, all as strings.
 */
package com.obbefen.arleague.arshow.beans.unity.interaction;

import com.obbefen.arleague.arshow.beans.unity.UnityMessageBeans;

public class UnityUserMessage extends UnityMessageBeans<UnityUserMessage.UnityUserInfo> {


    public static class UnityUserInfo{
        public String UserId;
        public String UserName;
        public String integral;
    }
}
