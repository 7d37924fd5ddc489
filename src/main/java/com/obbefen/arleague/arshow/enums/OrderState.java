/*
 * Maps order states to the Chinese labels shown for them, either per constant through getState()
 * or from a raw code through the static getState(int).
 */
package com.obbefen.arleague.arshow.enums;

public enum OrderState {
    STATE_ALL(0),
    STATE_PAY(1),
    STATE_POST(2),
    STATE_RECEIVE(3),
    STATE_DONE(4);

    public static final String ALL = "全部";
    public static final String PAY = "未付款";
    public static final String POST = "待发货";
    public static final String RECEIVE = "已发货";
    public static final String EVALUATE = "待评价";
    public static final String DONE = "已完成";
    public static final String CLOSED = "已关闭";

    /**
     * Set by setState from the constant's code; STATE_DONE is built with code 4 and so gets DONE,
     * not EVALUATE.
     */
    public String status;

    OrderState(int state) {
        setState(state);
    }

    public String getState() {

        return status;
    }

    /**
     * Writes status for codes 0 to 4; the constructor ignores the returned value.
     */
    private String setState(int state) {
        switch (state) {
            case 0:
                status = ALL;
                break;
            case 1:
                status = PAY;
                break;
            case 2:
                status = POST;
                break;
            case 3:
                status = RECEIVE;
                break;
            case 4:
                status = DONE;
                break;
        }
        return status;
    }

    /**
     * Falls back to ALL for any code other than 1 to 4, e.g. getState(7) returns "全部"; codes 0 to
     * 4 give the same label as the constant built with that code.
     */
    public static String getState(int state) {
        String status = ALL;
        switch (state) {
            case 0:
                status = ALL;
                break;
            case 1:
                status = PAY;
                break;
            case 2:
                status = POST;
                break;
            case 3:
                status = RECEIVE;
                break;
            case 4:
                status = DONE;
                break;
        }
        return status;
    }


}
