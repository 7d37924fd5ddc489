/*
 * Links a game object name to an audio name and a file path.
 */
package com.obbefen.arleague.arshow.beans.unity;

public class UnityRecord {
    public String gameObjectName;
    public String audioName;
    public String path;
}
