/*
 * Each test starts the server, takes the application's session, collects every exception its error
 * handler emits, and signs in so that an access token exists. Each test then breaks one link. A
 * wrong password must surface the server's message through AccessDeniedException, a raised minimum
 * API version must reach the handler as status 410, and a port with no listener must be reported
 * as a ConnectException.
 */
package com.lanteto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.lanteto.DataboxApplication;
import com.lanteto.TestServer;
import com.lanteto.api.Environment;
import com.lanteto.api.SdkConfig;
import com.lanteto.api.rest.DataboxAPIServerException;
import com.lanteto.data.exception.AccessDeniedException;
import com.lanteto.stubs.StubServer;
import com.lanteto.util.ExceptionExtensionsKt;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server chain's error paths: DataboxSession → ApiService → DataboxApi → RestClient → HttpExecutor. */
@RunWith(RobolectricTestRunner.class)
public class DataboxSessionTest {
    private StubServer server;
    private DataboxSession session;
    private final List<DataboxAPIServerException> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        session = ((DataboxApplication) ApplicationProvider.getApplicationContext()).getSession();
        // errors fills in emission order, so the tests read element 0 as the first error that
        // their call produced.
        session.getErrorHandler().subscribe(errors::add);
        assertNotNull(session.ensureSession(new BasicCredentials("ana@lanteto.example", "Secret123"), true).getAccessToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        // Logging out first means the next ensureSession starts without the login made in setUp.
        session.logout();
        try {
            session.ensureSession(new BasicCredentials("ana@lanteto.example", "wrong"), true);
            fail();
        } catch (AccessDeniedException e) {
            assertEquals("Incorrect e-mail or password.", ExceptionExtensionsKt.getErrorMessage(e));
        }
    }

    @Test
    public void outdatedAppGets410() {
        server.setMinimumApiVersion("99");
        session.fetchLogin();
        assertEquals(410, errors.get(0).getStatusCode());
    }

    @Test
    public void refusedConnectionIsReported() throws Exception {
        // Binding port 0 lets the system pick a free port. Closing the socket leaves that port
        // with no listener, so connecting to it is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SdkConfig.setEnvironment(new Environment(Environment.Mode.Live, "http://127.0.0.1:" + port + "/", "", ""));
        session.fetchLogin();
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("ConnectException"));
    }
}
