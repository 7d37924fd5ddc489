/*
 * Declares two public load methods, both with empty bodies.
 */
package com.obbefen.arleague.arshow.engine.integral;

public class SProductPresenter {

    public void loadCrazyPlay(){
    }

    public void loadRank(){
    }
}
