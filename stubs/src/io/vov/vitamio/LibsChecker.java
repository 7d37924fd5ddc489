// Stand-in for the Vitamio player library (io.vov.vitamio): the stand-in plays through
// android.media and needs no native libraries, so they are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
