/*
 * Specializes ArshowBeans with the public nested Register type, which has no members.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.bean;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class RegisterInfo extends ArshowBeans<RegisterInfo.Register> {

    public class Register {
    }
}
