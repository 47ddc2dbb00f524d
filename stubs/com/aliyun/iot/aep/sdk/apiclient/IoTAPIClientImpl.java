// Stand-in for the IoT SDK's API client: requests go to the in-memory cloud stand-in
// (cloud.CloudStandIn) on one background thread, as the network would answer them.
package com.aliyun.iot.aep.sdk.apiclient;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.credential.IoTCredentialProviderImpl;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cloud.CloudException;
import cloud.CloudStandIn;

public class IoTAPIClientImpl implements IoTAPIClient {
    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();

    private final Map<String, IoTCredentialProviderImpl> mProviders = new HashMap<>();
    private final ExecutorService mNetwork = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "iot-api-client");
        thread.setDaemon(true);
        return thread;
    });

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void registerIoTAuthProvider(String authType, IoTCredentialProviderImpl provider) {
        mProviders.put(authType, provider);
    }

    @Override
    public void send(IoTRequest request, IoTCallback callback) {
        mNetwork.execute(() -> {
            String token = null;
            if (request.getAuthType() != null) {
                IoTCredentialProviderImpl provider;
                synchronized (this) {
                    provider = mProviders.get(request.getAuthType());
                }
                if (provider == null) {
                    callback.onFailure(request, new Exception("no auth provider for " + request.getAuthType()));
                    return;
                }
                token = provider.getIoTToken();
            }
            IoTResponse response;
            try {
                JSONObject params = request.getParams() == null ? new JSONObject() : new JSONObject(new Gson().toJson(request.getParams()));
                response = new IoTResponse(200, CloudStandIn.get().handle(token, request.getPath(), params), null);
            } catch (CloudException e) {
                response = new IoTResponse(e.code, null, e.getMessage());
            } catch (Exception e) {
                // a fault inside the cloud stand-in answers as a server error would
                Log.e("IoTAPIClient", request.getPath(), e);
                response = new IoTResponse(500, null, e.toString());
            }
            callback.onResponse(request, response);
        });
    }
}
