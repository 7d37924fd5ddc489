package com.obbefen.arleague.arshow.beans.Pay;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.enums.PayType;

/**
 * 支付参数
 */
public class PayParamInfo extends ParamInfo {
    public String attach;//附加数据
    public String body;//商品描述
    public String detail;//商品详情
    public PayType payType;//支付方式    1：支付宝，2：微信
    public String payWay;    //支付目标类型       crazy：疯狂赚钱
	public String orderNumber;//商户订单号
    public String payFee;//商品费用
    /**
     * Static, so one value is shared by every instance rather than set per request.
     */
    public static String sellingID;//商品ID
}
