/*
 * Exercises HttpApi calls directly against CloudStandIn with no screen, checking binding, sharing,
 * messages, the weather request and how cloud answers turn into values or errors. run subscribes
 * to an Observable and polls, draining the main looper, until it holds a value or an error, and
 * returns both in a Result so a test can check either. Unlike await in the fragment tests it never
 * fails by itself. setUp resets the cloud and signs in OWNER; tests switch accounts with
 * LoginBusiness.signIn to act as other users.
 */
package com.quavidex.dorosin.common.http;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.VirtualDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cloud.CloudStandIn;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpApi calls that no screen makes, and the answer rules every call rests on, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    private static final String OWNER = "13800000000";
    private static final String PK = "a1TD1Vkd6BI";

    @Before
    public void setUp() {
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        LoginBusiness.signIn(OWNER);
    }

    @Test
    public void bindDevice_bindsWithTheDeviceToken_andATokenFailureBindsNothing() throws Exception {
        VirtualDevice device = run(HttpApi.createVirtualDevice(PK)).value;

        // bindDevice answers with the iotId of the device it bound, and the device then counts as
        // owned.
        assertEquals(device.getIotId(), run(HttpApi.bindDevice(PK, device.getDeviceName())).value);
        assertEquals(1, devices().size());
        assertTrue(devices().get(0).isOwned());

        // A name the cloud does not know ends in an error and leaves the list at one device.
        Result<String> failed = run(HttpApi.bindDevice(PK, "unknown-device"));
        assertNotNull(failed.error);
        assertEquals(1, devices().size());
    }

    @Test
    public void virtualDevice_createThenBind_addsItToTheAccountList() throws Exception {
        VirtualDevice device = run(HttpApi.createVirtualDevice(PK)).value;
        // A created device is not on any list until it is bound.
        assertEquals(0, devices().size());

        assertNotNull(run(HttpApi.bindVirtualDevice(PK, device.getDeviceName())).value);

        List<IotDevice> devices = devices();
        assertEquals(1, devices.size());
        assertEquals(device.getIotId(), devices.get(0).getIotId());
        assertEquals(device.getDeviceName(), devices.get(0).getDeviceName());
    }

    @Test
    public void shareDevice_answersForPhoneAndEmailAccounts() throws Exception {
        LoginBusiness.signIn("13900000000");
        LoginBusiness.signIn("friend@example.com");
        LoginBusiness.signIn(OWNER);
        List<String> ids = Collections.singletonList(ownDevice());

        assertEquals(200, run(HttpApi.shareDevice("13900000000", ids)).value.getCode());
        assertEquals(200, run(HttpApi.shareDevice("friend@example.com", ids)).value.getCode());
        // A refusal comes through onNext too, with its code and message.
        IoTResponse refused = run(HttpApi.shareDevice("nobody@example.com", ids)).value;
        assertNotEquals(200, refused.getCode());
        assertNotNull(refused.getLocalizedMsg());

        LoginBusiness.signIn("friend@example.com");
        assertEquals(ids.get(0), devices().get(0).getIotId());
        // A device received by sharing reads as not owned, 0.
        assertEquals(0, devices().get(0).getOwned());
    }

    @Test
    public void scanBindByShareQRCode_bindsTheSharedDeviceToTheScanner() throws Exception {
        String iotId = ownDevice();
        // The QR answer's data is a JSONObject holding the qrKey that the scanning account sends
        // back.
        JSONObject qr = (JSONObject) run(HttpApi.getShareQRCode(Collections.singletonList(iotId))).value.getData();

        LoginBusiness.signIn("13900000000");
        assertEquals(200, run(HttpApi.scanBindByShareQRCode(qr.getString("qrKey"))).value.getCode());

        assertEquals(iotId, devices().get(0).getIotId());
        assertEquals(0, devices().get(0).getOwned());
    }

    @Test
    public void getMessage_returnsTheNoticeRecords() throws Exception {
        LoginBusiness.signIn("13900000000");
        LoginBusiness.signIn(OWNER);
        // Sharing leaves a notice for the recipient, read after switching to that account.
        run(HttpApi.shareDevice("13900000000", Collections.singletonList(ownDevice())));

        LoginBusiness.signIn("13900000000");
        JSONObject page = (JSONObject) run(HttpApi.getMessage()).value.getData();
        // The records sit under "data" in the page object; the single share gives exactly one.
        JSONArray records = page.getJSONArray("data");
        assertEquals(1, records.length());
        assertEquals("NOTICE", records.getJSONObject(0).getString("type"));
    }

    @Test
    public void getWeather_goesThroughTheAppVolleyQueue() throws Exception {
        List<String> urls = new ArrayList<>();
        // The answer says Latin-1, but the body is UTF-8: the request decodes it as UTF-8 anyway.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            urls.add(request.getUrl());
            return new NetworkResponse(200, "{\"temperature\":\"21°\"}".getBytes(StandardCharsets.UTF_8),
                    Collections.singletonMap("Content-Type", "application/json; charset=ISO-8859-1"), false);
        });
        // Every RequestQueue field of the application is swapped for this queue, so getWeather
        // sends through it instead of the network.
        for (Field field : DorosinApplication.class.getDeclaredFields()) {
            if (field.getType() == RequestQueue.class) {
                field.setAccessible(true);
                field.set(DorosinApplication.getInstance(), queue);
            }
        }
        // The queue's dispatcher threads run only after start; the finally block stops them
        // whatever the outcome.
        queue.start();
        String[] body = new String[1];
        try {
            new HttpApi().getWeather("121.47", "31.23", res -> body[0] = res);
            // Up to 300 rounds of 10 ms, draining the main looper where the response listener is
            // called.
            for (int i = 0; i < 300 && body[0] == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            queue.stop();
        }
        // Exactly one request was made, with the two arguments placed in the path in the order
        // given.
        assertEquals(Collections.singletonList("https://api.caiyunapp.com/v2/121.47/31.23/realtime.json"), urls);
        assertEquals("{\"temperature\":\"21°\"}", body[0]);
    }

    @Test
    public void duplicate_endsInTheSettingAlreadyExistsMessage() throws Exception {
        VirtualDevice device = run(HttpApi.createVirtualDevice(PK)).value;
        run(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));

        // Binding the same device a second time ends in an error carrying the
        // setting_already_exists text.
        Result<EmptyResponse> again = run(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        assertEquals(DorosinApplication.getInstance().getString(R.string.setting_already_exists), again.error.getMessage());
    }

    @Test
    public void invalidToken_callsTheTokenInvalidListener_andEndsInAnError() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Counts calls of the listener so the test can check it fires once per invalid-token
        // answer.
        IoTCredentialManageImpl.getInstance(DorosinApplication.getInstance()).setIotTokenInvalidListener(calls::incrementAndGet);
        CloudStandIn.get().revokeTokens();

        // With tokens revoked, the call ends in an error whose message is the invalid_user_info
        // text.
        Throwable error = run(HttpApi.getBindDeviceList()).error;
        assertEquals(1, calls.get());
        assertEquals(DorosinApplication.getInstance().getString(R.string.invalid_user_info), error.getMessage());
    }

    @Test
    public void otherError_endsInTheCloudMessage() throws Exception {
        VirtualDevice notMine = run(HttpApi.createVirtualDevice(PK)).value;

        // The device panel closes on this very message.
        assertEquals("device is unbind", run(HttpApi.getProperties(notMine.getIotId())).error.getMessage());
    }

    /**
     * Creates a device and binds it to whichever account is signed in, returning its iotId.
     */
    private static String ownDevice() throws Exception {
        VirtualDevice device = run(HttpApi.createVirtualDevice(PK)).value;
        run(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        return device.getIotId();
    }

    /**
     * The signed-in account's bound devices; a failed call leaves value null and the dereference
     * fails the test.
     */
    private static List<IotDevice> devices() throws Exception {
        return run(HttpApi.getBindDeviceList()).value.getIotDevices();
    }

    /**
     * Holds whichever of value or error arrived; both stay null if neither came in time.
     */
    private static final class Result<T> {
        T value;
        Throwable error;
    }

    private static <T> Result<T> run(Observable<T> observable) throws InterruptedException {
        Result<T> result = new Result<>();
        observable.subscribe(v -> result.value = v, e -> result.error = e);
        // Up to 300 rounds of 10 ms, about 3 s; on timeout it returns with both fields null and
        // leaves the failure to the caller.
        for (int i = 0; i < 300 && result.value == null && result.error == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }
}
