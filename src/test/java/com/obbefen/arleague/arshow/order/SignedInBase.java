package com.obbefen.arleague.arshow.order;

import com.obbefen.arleague.arshow.host.AppBase;

import org.junit.Before;

/**
 * Shop and order tests start where a returning user does: the account 13800138001 stored on the
 * device (as the login left it), a later launch, the splash ad skipped, the main screen.
 */
public abstract class SignedInBase extends AppBase {

    @Before
    public void signIn() throws Exception {
        openMain("10001");
    }
}
