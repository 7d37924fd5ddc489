/*
 * Generic message envelope: a type string and a session id string, plus a payload of type T held
 * in pamram.
 */
package com.obbefen.arleague.arshow.beans.unity;

public class UnityMessageBeans<T> {

    public String Type;
    public String SessionId;
    public T pamram;
}
