package com.obbefen.arleague.arshow.center;

import com.obbefen.arleague.arshow.host.AppBase;

import org.junit.Before;

/**
 * The centre's screens: a later launch with account 10001 stored (as LaunchTest), the splash ad
 * skipped, then the avatar in MainActivity's title bar opens the centre.
 */
public abstract class CenterBase extends AppBase {

    @Before
    public void openTheCentre() throws Exception {
        openMain("10001");
        app.press("iv_myself");
    }
}
