/*
 * Specializes ArshowBeans with the nested Code type, which has no members.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.bean;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class CodeInfo extends ArshowBeans<CodeInfo.Code> {

    class Code{
    }
}
