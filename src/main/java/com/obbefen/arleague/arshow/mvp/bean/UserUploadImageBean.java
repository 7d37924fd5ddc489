/*
 * ArshowBeans subclass, used raw without a type argument, that adds one string field, eth0.
 */
package com.obbefen.arleague.arshow.mvp.bean;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class UserUploadImageBean extends ArshowBeans {
    public String eth0;
}
