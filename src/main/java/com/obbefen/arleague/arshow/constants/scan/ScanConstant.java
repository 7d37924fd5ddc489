/*
 * Defines the scan keys for type and type name, with paired values: code 0 goes with the product
 * name and code 1 with the activation name.
 */
package com.obbefen.arleague.arshow.constants.scan;

/**
 * <pre>
 *
 *        扫描常量
 * </pre>
 */

public class ScanConstant {
    //    type
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "typeName";

    //int
    public static final int PRODUCT_CODE = 0;
    public static final int ACTIVATION_CODE = 1;

    //name
    public static final String PRODUCT_NAME = "产品";
    public static final String ACTIVATION_NAME = "激活";
}
