/*
 * Holds a list of model entries, each carrying only a name.
 */
package com.obbefen.arleague.arshow.beans;

import java.util.ArrayList;

/**
 * 型号属性列表
 */
public class MoldToys {
    public ArrayList<moldproduct> biz;

    public static class moldproduct {
        public String name;
    }
}
