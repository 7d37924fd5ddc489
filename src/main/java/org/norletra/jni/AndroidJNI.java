/*
 * Holds one shared SoundStretch instance, created when the class loads.
 */
package org.norletra.jni;

public class AndroidJNI {
	
	public final static SoundStretch soundStretch = new SoundStretch();
}
