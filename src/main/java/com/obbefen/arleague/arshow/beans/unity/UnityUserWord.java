/*
 * Has the same name-to-words shape as UnitySummon, but both lists start as empty ArrayLists, so
 * callers can add entries without null checks.
 */
package com.obbefen.arleague.arshow.beans.unity;

import java.util.ArrayList;
import java.util.List;

public class UnityUserWord {

    public List<UserWord> userword = new ArrayList<>();

    public static class UserWord{
        public String name;
        public List<String> words = new ArrayList<>();
    }
}
