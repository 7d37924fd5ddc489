/*
 * Maps refund progress codes 0 to 3 to display labels, per constant through getState() or from a
 * raw code through the static getState(int).
 */
package com.obbefen.arleague.arshow.enums;

public enum RefundType {
    REFUND_NONE(0),
    REFUND_CHECK(1),
    REFUND_SUCCESS(2),
    REFUND_FAILURE(3);

    private static final String NONE = "待发货";
    private static final String CHECK = "退款审核中";
    private static final String SUCCESS = "退款成功";
    private static final String FAILURE = "退款失败，已发货";

    /**
     * Set only by setState during construction.
     */
    private String status;

    RefundType(int state) {
        setState(state);
    }

    public String getState() {
        return status;
    }

    /**
     * Each of the four constants passes a code this switch covers, so status is never left null.
     */
    private String setState(int state) {
        switch (state) {
            case 0:
                status = NONE;
                break;
            case 1:
                status = CHECK;
                break;
            case 2:
                status = SUCCESS;
                break;
            case 3:
                status = FAILURE;
                break;
        }
        return status;
    }

    /**
     * Any code other than 1 to 3 yields NONE, so getState(-1) returns the same label as
     * REFUND_NONE.
     */
    public static String getState(int state) {
        String status = NONE;
        switch (state) {
            case 0:
                status = NONE;
                break;
            case 1:
                status = CHECK;
                break;
            case 2:
                status = SUCCESS;
                break;
            case 3:
                status = FAILURE;
                break;
        }
        return status;
    }


}
