/*
 * Summon message that names a game object and its user words: a list of named entries, each
 * holding word strings. Both lists start null here.
 */
package com.obbefen.arleague.arshow.beans.unity;

import java.util.List;

public class UnitySummon {


    public String gameObjectName;
    public UserWordInfo userwords;


    public static class UserWordInfo {
        public List<UserWord> userword;
        public static class UserWord {
            public String name;
            public List<String> words;
        }
    }



}
