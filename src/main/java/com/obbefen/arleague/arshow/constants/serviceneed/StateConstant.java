package com.obbefen.arleague.arshow.constants.serviceneed;

/**
 * <pre>
 *
 *
 *      ar 需求 常量
 * </pre>
 */

public class StateConstant {
    /**
     * Not final: a write anywhere changes it for the whole process.
     */
    public static boolean isNotDispose = true;//闲置
    /*处理方案状态 */
    public static final String NOT_DISPOSE_STATUS = "0";//未处理
    /**
     * Codes repeat across groups: "1" means processed, cancel or deposit paid. Compare a status
     * only against its own group.
     */
    public static final String ALREADY_DISPOSE_STATUS = "1";//已处理
    public static final String DESIGN_STATUS = "2";//创意方案
    public static final String ALREADY_FINISH_STATUS = "3";//已完成
    /*反馈 状态*/
    public static final String CANCEL_NEED = "1";//取消需求
    public static final String DELETE_NEED = "2";//删除需求
    /*支付状态*/
    public static final String EARNESTMONEY_ALREADY_PAY = "1";//已支付定金；
    public static final String METAPHASEMONEY_ALREADY_PAY = "2";//已支付中期费用；
    public static final String EndMONEY_ALREADY_PAY = "3";//已支付尾款；
    public static final String NOT_PAY = "0";//未支付；
}
