/*
 * Checks that XutilsRequest.post sends a bean's fields and that the answer follows them. Each test
 * starts the backend on a free port and stops it afterwards. login builds an AccountParamInfo,
 * posts it and idles the main looper until finishView runs, then returns the parsed AccountInfo.
 */
package org.xutils;

import android.app.Application;
import android.os.Looper;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.mvp.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.common.util.MD5;

import java.net.ServerSocket;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request layer sends a bean's fields and the answer depends on them: the same login request
 * with the right and with a wrong password hash, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XutilsRequestTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed before BackendServer.start
        // binds that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.start(port);
        // The path's last segment before ".do" (account_login) is the endpoint name
        // BackendServer.handle passes to Endpoints.call.
        url = "http://api.server.example:" + port + "/ARShowServer1.0/account_login.do";
        // x.Ext.init needs to run before any XutilsRequest call.
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void loginAnswerFollowsThePasswordSent() throws Exception {
        AccountInfo right = login("13800138001", "123456");
        assertEquals(0, right.sts);
        assertEquals("10001", right.biz.get(0).aid);
        // The same phone with a wrong hash answers sts 3, while an unknown phone answers sts 1.
        assertEquals(3, login("13800138001", "654321").sts);
        assertEquals(1, login("13700000000", "123456").sts);
    }

    private AccountInfo login(String phone, String password) throws InterruptedException {
        AccountParamInfo paramInfo = new AccountParamInfo();
        paramInfo.eth0 = phone;
        // The password is sent as its MD5 hash in eth1, never as plain text.
        paramInfo.eth1 = MD5.md5(password);
        // One-element arrays let the anonymous callbacks hand back the bean and the finished flag.
        final ArshowBeans[] answer = new ArshowBeans[1];
        final boolean[] finished = new boolean[1];
        IResultView<ArshowBeans> view = new IResultView<ArshowBeans>() {
            @Override
            public void successView(ArshowBeans bean) {
                answer[0] = bean;
            }

            @Override
            public void emptyView() {
            }

            @Override
            public void errorView(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void startView() {
            }

            @Override
            public void finishView() {
                finished[0] = true;
            }
        };
        XutilsRequest.post(url, paramInfo, new IHttpCallback.HttpCallbackAdapter(view) {
            @Override
            protected Class<? extends ArshowBeans> getClz() {
                // getClz gives the class the answer is parsed into, which is why the cast in the
                // return below holds.
                return AccountInfo.class;
            }
        });
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds. Each round runs the tasks
        // queued on the main looper, and the loop stops once finishView has set the flag.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + url, answer[0]);
        return (AccountInfo) answer[0];
    }
}
