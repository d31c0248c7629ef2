/*
 * Each test starts a fresh StandInBackend and points ServiceFactory's base URL system property at
 * it before building ApiService. The property is cleared again after each test. Calls go through
 * ApiClient under a tag, and one shared callback records the error, the response and the number of
 * answers. awaitAnswer runs the main looper, because the tests expect the callback to be delivered
 * on the main thread. The tests cover the enqueue, request and makeApiCall entry points, a 404, a
 * failure status inside an HTTP 200, a cancelled tag and an unreachable server.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Calls of ApiService through ApiClient against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StandInBackend backend;
    private ApiService api;
    private ErrorResponse err;
    private BaseResponse response;
    private int answers;

    @Before
    public void setUp() throws Exception {
        // The property is set before the next line builds the service, so the service uses this
        // backend's URL.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        api = ServiceFactory.createDefault(ApiService.class);
    }

    @After
    public void tearDown() {
        // Cleared before the backend stops, so a later test class does not inherit this URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * answers counts deliveries. awaitAnswer can stop at the first one, and the cancellation test
     * can assert that none arrived.
     */
    private final ApiCallback callback = (e, r) -> {
        err = e;
        response = r;
        answers++;
    };

    private void awaitAnswer() throws InterruptedException {
        awaitAnswer(500);
    }

    /**
     * Each round runs pending main-looper tasks and then sleeps 10 ms of real time, giving the
     * network thread time to finish. The default of 500 rounds waits about 5 s, and the loop stops
     * early once any answer is counted.
     */
    private void awaitAnswer(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && answers == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void anAnswerReachesTheCallbackAsBaseResponse() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/2.1",
                "{\"status\": true, \"data\": {\"is_force_update\": 0, \"version\": \"2.1\"},"
                        + " \"page\": {\"nextpage\": 2, \"datetime\": 1700000000}}");

        ApiClient.enqueue("check_version", api.checkAppVersion("device-1", "token-1", "android", "2.1", "norvirex"), callback);
        awaitAnswer();

        // Waits up to 1 s for the backend to record the request, then checks its method, path and
        // headers.
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", sent.method);
        assertEquals("setting/check-app-version/android/2.1", sent.path);
        assertEquals("device-1", sent.header("udid"));
        assertEquals("token-1", sent.header("Authorization"));
        assertNull(err);
        assertEquals("2.1", ((JsonObject) response.getData()).get("version").getAsString());
        // The default of -1 tells a missing key apart from a real 0.
        assertEquals(0, response.getJsonObject().optInt("is_force_update", -1));
        assertTrue(response.hasPage());
        assertTrue(response.getPage().hasNextPage());
        assertEquals(Long.valueOf(1700000000L), response.getPage().getDatetime());
    }

    @Test
    public void aPathWithoutAnAnswerArrivesAsErrorResponse() throws Exception {
        // No answer is registered for version 9.9, so the backend replies 404. The error message
        // is expected to name the path.
        ApiClient.request("check_version", api.checkAppVersion("device-1", "token-1", "android", "9.9", "norvirex"), callback);
        awaitAnswer();

        assertNull(response);
        assertEquals(404, err.getCode());
        assertTrue(err.getMessage().contains("setting/check-app-version/android/9.9"));
    }

    @Test
    public void aFailureStatusInA200AnswerIsAnError() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/2.1",
                "{\"status\": false, \"error\": {\"code\": 17004, \"message\": \"Wrong OTP\"}}");

        // With a null token, the assertion below expects the Authorization header to be left out
        // entirely rather than sent empty.
        ApiClient.makeApiCall("check_version", api.checkAppVersion("device-1", null, "android", "2.1", "norvirex"), callback);
        awaitAnswer();

        assertNull(response);
        // The code and message come from the body's error object, even though the HTTP status is
        // 200.
        assertEquals(17004, err.getCode());
        assertEquals("Wrong OTP", err.getMessage());
        assertFalse(backend.takeRequest(1, TimeUnit.SECONDS).headers.containsKey("Authorization"));
    }

    @Test
    public void aCancelledTagReportsNothing() throws Exception {
        backend.answer("GET", "setting/check-app-version/android/2.1", "{\"status\": true, \"data\": {}}");

        ApiClient.enqueue("check_version", api.checkAppVersion("device-1", "token-1", "android", "2.1", "norvirex"), callback);
        ApiClient.cancel("check_version");
        // Only 100 rounds, about 1 s. The test passes if nothing arrives in that time.
        awaitAnswer(100);

        assertEquals(0, answers);
    }

    @Test
    public void noServerGivesAnErrorResponseWithoutCode() throws Exception {
        // The backend is stopped before the call, so the connection fails and the error carries
        // ErrorResponse.NO_RESPONSE instead of an HTTP code.
        backend.stop();

        ApiClient.enqueue("check_version", api.checkAppVersion("device-1", "token-1", "android", "2.1", "norvirex"), callback);
        awaitAnswer();

        assertNull(response);
        assertNotNull(err);
        assertEquals(ErrorResponse.NO_RESPONSE, err.getCode());
    }
}
