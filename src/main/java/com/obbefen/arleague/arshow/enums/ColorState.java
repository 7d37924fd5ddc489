/*
 * Maps each order-list state to a packed color int; the constructor turns the code given in each
 * constant into the value getColor returns.
 */
package com.obbefen.arleague.arshow.enums;

/**
 * @ 色
 */
public enum ColorState {
    COLOR_ALL(0),
    COLOR_PAY(1),
    COLOR_POST(2),
    COLOR_RECEIVE(3),
    COLOR_EVALUATE(4),
    COLOR_DONE(5);

    private int color = 0xff000000;

    /**
     * Codes outside 0 to 5 match no case and keep the field default; codes 4 and 5 produce the
     * same value.
     */
    ColorState(int state) {
        switch (state) {
            case 0:
                color = 0xff000000;
                break;
            case 1:
                color = 0xfffe0000;  //红色
                break;
            case 2:
                color = 0xffefc75e;
                break;
            case 3:
                color = 0xffed6a40;
                break;
            case 4:
                color = 0xff1ebf62; //绿色
                break;
            case 5:
                color = 0xff1ebf62; //绿色
                break;
        }

    }

    public int getColor() {
        return color;
    }
}
