/*
 * Holds the data key for the AR scheme detail content URL.
 */
package com.obbefen.arleague.arshow.constants.arprogramme;

/**
 * <pre>
 *        ar方案详情常量
 * </pre>
 */

public class ARProgrammeDatakeyConstant {
    public static final String toARProgrammeDetailKey_contentUrl = "";//方案详情url
}
