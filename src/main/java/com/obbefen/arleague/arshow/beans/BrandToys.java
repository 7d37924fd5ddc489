/*
 * Holds a list of brand entries, each carrying only a name.
 */
package com.obbefen.arleague.arshow.beans;

import java.util.ArrayList;

/**
 * 品牌列表
 */
public class BrandToys {
    public ArrayList<brandproduct> biz;

    public static class brandproduct {
        public String name;
    }
}
