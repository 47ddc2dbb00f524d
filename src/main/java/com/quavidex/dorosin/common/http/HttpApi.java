/*
 * Wraps the app's cloud IoT API calls as RxJava Observables, plus one weather fetch through the
 * app's Volley queue. Most public methods build a HashMap of request parameters, sometimes nested
 * into further maps and lists. They pass it, with a path and API version, to sendIotRequest, which
 * sends it over HTTPS with iotAuth and turns the reply code into either a decoded item or an
 * error. Work is subscribed on the io scheduler and results are observed on the Android main
 * thread. bindDevice chains two calls: it first gets a device token from the local device SDK,
 * then sends the bind request with that token.
 */
package com.quavidex.dorosin.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.BindDeviceListEntity;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.utils.QuaviDexLog;
import com.quavidex.dorosin.device.common.entity.OnlineStatusEntity;
import com.quavidex.dorosin.device.common.entity.TimingInfo;
import com.quavidex.dorosin.device.common.entity.TimingListEntity;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;
import com.quavidex.dorosin.setting.entity.ShareEntity;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HttpApi {

    /**
     * Shared request path for most calls in this class: nothing is sent until subscription. clazz
     * decides what a successful reply emits: the raw IoTResponse, a new EmptyResponse, or the
     * reply's data converted to text and decoded by Gson into clazz. T is not checked against
     * clazz, so the caller must pair them, as every method here does.
     */
    private static <T> Observable<T> sendIotRequest(String path, String apiVersion, Map<String, Object> params, Class clazz) {
        return Observable.<T>create(emitter -> {
            IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder()
                    .setScheme(Scheme.HTTPS)    // 设置请求协议头
                    .setPath(path)              // 设置请求 API 路径
                    .setApiVersion(apiVersion)  // 设置请求 API 版本号
                    .setAuthType("iotAuth");    // 设置请求的权限类型
            // A null params map, as from unRegister, leaves the builder's params unset instead of
            // passing null.
            if (params != null) {
                ioTRequestBuilder.setParams(params);
            }
            // 创建 IoTApiClient
            IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
            // Every outcome reaches the emitter once, either as onNext or as onError. Error
            // messages are localized string resources, so screens can show them directly.
            IoTCallback ioTCallback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // Three cases map to the network-abort string: either of the two connection
                    // messages, or any message longer than 30 characters. A shorter message such
                    // as "timeout" passes through as the original exception.
                    if (e.getMessage().contains("Failed to connect to")
                            || e.getMessage().contains("No address associated with hostname")
                            || e.getMessage().length() > 30) {
                        // 网络异常
                        emitter.onError(new Exception(DorosinApplication.getInstance().getString(R.string.error_network_abort)));
                    } else {
                        emitter.onError(e);
                    }
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // Only code 200 counts as success. Any other code, including 2xx codes other
                    // than 200, ends in onError.
                    if (ioTResponse.getCode() == 200) {
                        if (clazz == IoTResponse.class) {
                            emitter.onNext((T) ioTResponse);
                        } else if (clazz == EmptyResponse.class) {
                            emitter.onNext((T) new EmptyResponse());
                        } else {
                            // getData() is turned into text and parsed again, so clazz must match
                            // the JSON shape of the data field. A mismatch makes Gson throw inside
                            // this callback instead of emitting.
                            emitter.onNext((T) new Gson().fromJson(ioTResponse.getData().toString(), clazz));
                        }
                    } else if (ioTResponse.getCode() == 10374) {
                        // 设置已存在
                        emitter.onError(new Exception(DorosinApplication.getInstance().getString(R.string.setting_already_exists)));
                    } else if (ioTResponse.getCode() == 29003 || ioTResponse.getCode() == 401) {
                        // iot token过期
                        IoTCredentialManageImpl manage = IoTCredentialManageImpl.getInstance(DorosinApplication.getInstance());
                        try {
                            // Reads the manager's private field "j" by reflection to reach its
                            // IoTTokenInvalidListener. If the field is absent or cannot be read,
                            // or no listener is set, only the error below follows.
                            Field field = manage.getClass().getDeclaredField("j");
                            field.setAccessible(true);
                            IoTTokenInvalidListener listener = (IoTTokenInvalidListener) field.get(manage);
                            if (listener != null) listener.onIoTTokenInvalid();
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The invalid-user-info error is emitted whether or not the listener was
                        // found and called.
                        emitter.onError(new Exception(DorosinApplication.getInstance().getString(R.string.invalid_user_info)));
                    } else {
                        // Any other code falls back to the server's localized message as the error
                        // text.
                        emitter.onError(new Exception(ioTResponse.getLocalizedMsg()));
                    }
                }
            };

            // 执行请求
            ioTAPIClient.send(ioTRequestBuilder.build(), ioTCallback);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 绑定设备
     *
     * @param productKey 产品Key
     * @param deviceName 设备名字
     * @return
     */
    public static Observable<String> bindDevice(final String productKey, String deviceName) {
        // Step one of binding: the SDK's token listener is bridged into an emitter. Success emits
        // the token string and failure emits its message as an Exception.
        return Observable.create(e -> {
            // 获取平台绑定的token值
            LocalDeviceMgr.getInstance().getDeviceToken(DorosinApplication.getInstance(), productKey, deviceName, 30 * 1000, 5000, new IOnDeviceTokenGetListener() {
                @Override
                public void onSuccess(String s) {
                    // The token feeds the flatMap below, which starts the bind request.
                    e.onNext(s);
                }

                @Override
                public void onFail(String s) {
                    // The error ends the chain here, so no bind request is sent when the token
                    // lookup fails.
                    e.onError(new Exception(s));
                    QuaviDexLog.e("DeviceBind", "获取设备Token失败");
                }
            });
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> QuaviDexLog.d("DeviceBind", "获取设备Token成功"))
                .observeOn(Schedulers.io())
                .flatMap(token -> bindObservable(productKey, deviceName, token.toString()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Step two of binding, run for each token that bindDevice emits. The reply's data is decoded
     * by Gson as a String.
     */
    private static Observable<String> bindObservable(String productKey, String deviceName, String token) {
        Map<String, Object> value = new HashMap<>();
        value.put("productKey", productKey);
        value.put("deviceName", deviceName);
        // TextUtils.isEmpty treats both null and "" as empty. In that case the token key is left
        // out entirely rather than sent blank.
        if (!TextUtils.isEmpty(token)) {
            value.put("token", token);
        }
        return sendIotRequest("/awss/enrollee/user/bind", "1.0.2", value, String.class);
    }

    /**
     * 修改设备的 nickName
     *
     * @param iotId    デイバス iotid
     * @param nickName デバイス nickname
     * @return
     */
    public static Observable<EmptyResponse> setDeviceNickName(String iotId, String nickName) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        value.put("nickName", nickName);
        return sendIotRequest("/uc/setDeviceNickName", "1.0.2", value, EmptyResponse.class);
    }

    /**
     * 获取绑定设备列表
     *
     * @return
     */
    public static Observable<BindDeviceListEntity> getBindDeviceList() {
        // Only the first page is requested, so an account with more than 200 bindings gets back
        // just the first 200.
        Map<String, Object> value = new HashMap<>();
        value.put("pageNo", 1); // 第几页
        value.put("pageSize", 200); // 每页大小
        return sendIotRequest("/uc/listBindingByAccount", "1.0.2", value, BindDeviceListEntity.class);
    }

    /**
     * 解除设备和用户的关系
     *
     * @param iotId iotid
     * @return
     */
    public static Observable<EmptyResponse> unbindDevice(String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        return sendIotRequest("/uc/unbindAccountAndDev", "1.0.2", value, EmptyResponse.class);
    }

    /**
     * 获取设备的属性值
     */
    public static Observable<IoTResponse> getProperties(String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        // Returns the raw IoTResponse, so callers read property values from its data themselves.
        return sendIotRequest("/thing/properties/get", "1.0.2", value, IoTResponse.class);
    }

    /**
     * 设置设备的属性值
     *
     * @param iotId デイバス iotId
     * @param items 需要设置的属性值
     * @return
     */
    public static Observable<EmptyResponse> setProperties(String iotId, Map<String, Object> items) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        // items is nested as a map under "items", for example {"iotId": id, "items":
        // {"PowerSwitch": 1}}.
        value.put("items", items);
        return sendIotRequest("/thing/properties/set", "1.0.2", value, EmptyResponse.class);
    }

    /**
     * 根据 dev iotid 获取设备的共享用户
     *
     * @param iotId デイバス iotId
     * @return
     */
    public static Observable<ShareEntity> requestShareUser(String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        return sendIotRequest("/uc/listBindingByDev", "1.0.2", value, ShareEntity.class);
    }

    /**
     * 根据 dev iotid 和指定共享用户的 identityId 删除其关系
     *
     * @param iotId デイバス iotId
     * @return
     */
    public static Observable<EmptyResponse> deleteShare(String identityId, String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("targetIdentityId", identityId);
        // The API takes a list of ids, so the single iotId is wrapped in a one-element list.
        List list = new ArrayList<String>();
        list.add(iotId);
        value.put("iotIdList", list);
        return sendIotRequest("/uc/unbindByManager", "1.0.2", value, EmptyResponse.class);
    }

    /**
     * 添加设备共享，可批量分享多个设备和场景
     *
     * @param account  需要共享到的用户账号（邮箱或手机号）
     * @param iotIdArr 需要共享设备或场景 id 数组
     * @return
     */
    public static Observable<IoTResponse> shareDevice(String account, List<String> iotIdArr) {
        Map<String, Object> value = new HashMap<>();
        value.put("accountAttr", account);
        if (account.contains("@"))
            value.put("accountAttrType", "EMAIL");
        else
            value.put("accountAttrType", "MOBILE");
        value.put("iotIdList", iotIdArr);
        // Builds its own request with API version 1.0.7 instead of going through sendIotRequest,
        // so the reply-code mapping there does not apply.
        return Observable.<IoTResponse>create(e -> {
            IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder()
                    .setScheme(Scheme.HTTPS)    // 设置请求协议头
                    .setPath("/uc/shareDevicesAndScenes")              // 设置请求 API 路径
                    .setApiVersion("1.0.7")  // 设置请求 API 版本号
                    .setAuthType("iotAuth");    // 设置请求的权限类型
            ioTRequestBuilder.setParams(value);

            // 创建 IoTApiClient
            IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
            IoTCallback ioTCallback = new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e1) {
                    // Same failure mapping as sendIotRequest: the two connection messages, or any
                    // message over 30 characters, become the network-abort string.
                    if (e1.getMessage().contains("Failed to connect to")
                            || e1.getMessage().contains("No address associated with hostname")
                            || e1.getMessage().length() > 30) {
                        // 网络异常
                        e.onError(new Exception(DorosinApplication.getInstance().getString(R.string.error_network_abort)));
                    } else {
                        e.onError(e1);
                    }
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    // Every reply is emitted, whatever its code, so the subscriber must check
                    // getCode() to tell success from a refused share.
                    e.onNext(ioTResponse);
                }
            };

            // 执行请求
            ioTAPIClient.send(ioTRequestBuilder.build(), ioTCallback);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取设备的在线状态
     *
     * @param iotId デイバス iotId
     * @return
     */
    public static Observable<OnlineStatusEntity.StatusBean> getOnlineStatus(String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        // Gson decodes the reply's data straight into StatusBean, without an OnlineStatusEntity
        // wrapper around it.
        return sendIotRequest("/thing/status/get", "1.0.2", value, OnlineStatusEntity.StatusBean.class);
    }

    /**
     * 获取设备事件的属性值
     *
     * @param iotId デイバス iotId
     * @return
     */
    public static Observable<IoTResponse> getEvent(String iotId) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotId", iotId);
        return sendIotRequest("/thing/events/get", "1.0.2", value, IoTResponse.class);
    }

    /**
     * 获取消息　messageCenter
     *
     * @return
     */
    public static Observable<IoTResponse> getMessage() {
        // The server expects the paging fields nested under "requestDTO", not at the top level.
        // Only the first 20 NOTICE records are asked for.
        Map<String, Object> value = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "NOTICE");
        params.put("pageNo", 1);    // 第几页
        params.put("pageSize", 20);    // 每页大小
        value.put("requestDTO", params);
        return sendIotRequest("/message/center/record/query", "1.0.6", value, IoTResponse.class);
    }

    /**
     * 通过 iotToken 获取用户身份信息
     */
    public static Observable<IoTResponse> getUserInfo(String iotToken) {
        Map<String, Object> value = new HashMap<>();
        value.put("iotToken", iotToken);
        return sendIotRequest("/user/account/session/authidentity", "1.0.1", value, IoTResponse.class);
    }

    public static Observable<EmptyResponse> unRegister() {
        // Sends no params, so sendIotRequest skips setParams.
        return sendIotRequest("account/unregister", "1.0.6", null, EmptyResponse.class);
    }

    /**
     * 更新用户信息
     *
     * @return
     */
    public static Observable<IoTResponse> modifyUserInfo(String identityId, String phone, String email, String nickName, String appKey) {
        // The payload is nested three levels deep: body.request holds identityId and
        // accountMetaV2, which holds the four account fields.
        Map<String, Object> root = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        root.put("identityId", identityId);
        params.put("phone", phone);
        params.put("email", email);
        params.put("nickName", nickName);
        params.put("appKey", appKey);
        root.put("accountMetaV2", params);
        body.put("request", root);
        return sendIotRequest("/iotx/account/modifyAccount", "1.0.5", body, IoTResponse.class);
    }

    /**
     * 获取分享的二维码
     *
     * @param iotIdArr
     * @return
     */
    public static Observable<IoTResponse> getShareQRCode(List<String> iotIdArr) {
        Map<String, Object> qrMap = new HashMap<>();
        qrMap.put("iotIdList", iotIdArr);
        // Takes a list, so one QR code can cover several devices or scenes.
        return sendIotRequest("/uc/generateShareQrCode", "1.0.2", qrMap, IoTResponse.class);
    }

    /**
     * 扫描绑定二维码
     *
     * @param qrKey
     * @return
     */
    public static Observable<IoTResponse> scanBindByShareQRCode(String qrKey) {
        Map<String, Object> qrMap = new HashMap<>();
        qrMap.put("qrKey", qrKey);
        return sendIotRequest("/uc/scanBindByShareQrCode", "1.0.2", qrMap, IoTResponse.class);
    }

    /**
     * 通过经纬度获取天气信息
     *
     * @param longitude
     * @param latitude
     * @return
     */
    public void getWeather(String longitude, String latitude, WeatherCallback callback) throws JSONException {
        // The URL puts longitude before latitude in the path. Both strings are inserted as given,
        // with no encoding or range check.
        String url = "https://api.caiyunapp.com/v2/" + longitude + "/" + latitude + "/realtime.json";
        // Utf8StringRequest is a non-static inner class, so building it needs an HttpApi instance;
        // that is why this method is not static. Success hands the body text to the callback,
        // while errors are only logged and the callback is not called.
        Utf8StringRequest getRequest = new Utf8StringRequest(url,
                callback::callback,
                error -> Log.e("Weather", "getWeather Error: " + error.toString()));
        // The app's shared Volley queue sends the request and delivers its result.
        DorosinApplication.getInstance().addToRequestQueue(getRequest);
    }

    /**
     * 创建虚拟设备
     *
     * @param productKey
     * @return
     */
    public static Observable<VirtualDevice> createVirtualDevice(String productKey) {
        // The reply's data is decoded into VirtualDevice.
        Map<String, Object> root = new HashMap<>();
        root.put("productKey", productKey);
        return sendIotRequest("/thing/virtual/register", "1.0.0", root, VirtualDevice.class);
    }

    /**
     * 虚拟设备绑定用户
     */
    public static Observable<EmptyResponse> bindVirtualDevice(String productKey, String deviceName) {
        Map<String, Object> root = new HashMap<>();
        root.put("productKey", productKey);
        root.put("deviceName", deviceName);
        return sendIotRequest("/thing/virtual/binduser", "1.0.0", root, EmptyResponse.class);
    }

    /**
     * 执行场景
     *
     * @param sceneId 场景ID
     * @return
     */
    public static Observable<EmptyResponse> startSceneFire(String sceneId) {
        Map<String, Object> root = new HashMap<>();
        root.put("sceneId", sceneId);
        return sendIotRequest("/scene/fire", "1.0.2", root, EmptyResponse.class);
    }

    /**
     * 启动或者关闭自动化场景
     *
     * @return
     */
    public static Observable<EmptyResponse> startSceneSwitch(String sceneId, Boolean sw) {
        Map<String, Object> root = new HashMap<>();
        root.put("sceneId", sceneId);
        // enable true turns the automation scene on and false turns it off. Passing a null Boolean
        // sends a null value.
        root.put("enable", sw);
        return sendIotRequest("/living/scene/switch", "1.0.0", root, EmptyResponse.class);
    }

    /**
     * 场景列表的获取
     *
     * @return
     */
    public static Observable<SceneListV2DTO> getSceneList(int pageNo, int pageSize) {
        Map<String, Object> root = new HashMap<>();
        root.put("pageNo", pageNo);
        root.put("pageSize", pageSize);
        // Both paging values are passed through unchanged, so the caller controls page size and
        // number.
        return sendIotRequest("/scene/list/all", "1.0.0", root, SceneListV2DTO.class);
    }

    /**
     * 场景详情的获取
     *
     * @param sceneId
     * @param groupId
     * @return
     */
    public static Observable<SceneInfo> getSceneInfo(String sceneId, String groupId) {
        Map<String, Object> root = new HashMap<>();
        root.put("sceneId", sceneId);//场景id
        root.put("groupId", groupId);//场景分组id
        return sendIotRequest("/scene/info/get", "1.0.5", root, SceneInfo.class);
    }

    /**
     * 删除场景
     *
     * @return
     */
    public static Observable<EmptyResponse> sceneDelete(String sceneId) {
        Map<String, Object> root = new HashMap<>();
        root.put("sceneId", sceneId);
        return sendIotRequest("/scene/delete", "1.0.2", root, EmptyResponse.class);
    }

    /**
     * 更新场景
     *
     * @param info
     * @return
     */
    public static Observable<IoTResponse> updateScene(SceneInfo info) {
        // Turns a SceneInfo into the nested map layout of the update API. getGroupId() must not be
        // null, since equals is called on it, and both condition and action lists must not be
        // null, since they are iterated.
        Map<String, Object> root = new HashMap<>();
        root.put("sceneId", info.getSceneId());//场景id
        // The mode key is only sent for group "1", the same group that gets caConditions below.
        if (info.getGroupId().equals("1"))
            root.put("mode", info.getMode());

        root.put("groupId", info.getGroupId());
        root.put("enable", info.isEnable());//使能
        root.put("name", info.getName());//名字
        root.put("icon", info.getIcon());
        root.put("iconColor", info.getIconColor());
        root.put("description", info.getDescription());

        List<SceneInfo.CaConditionsJsonBean> conditionsJson = info.getCaConditionsJson();//条件列表
        // Each condition becomes {"uri": ..., "params": {...}}. params is always present, even
        // when empty.
        List conditionsJsonBeans = new ArrayList<Map>();
        for (SceneInfo.CaConditionsJsonBean bean :
                conditionsJson) {
            SceneInfo.CaConditionsJsonBean.ParamsBean params = bean.getParams();

            Map caMap = new HashMap<String, Object>();
            Map caParamsMap = new HashMap<String, Object>();
            caMap.put("uri", bean.getUri());
            if (params != null) {
                // A timer condition is detected by a non-empty cron, and a property condition by a
                // non-empty propertyName. Both sets of keys can be written into the same map.
                if (!TextUtils.isEmpty(params.getCron())) {
                    caParamsMap.put("cron", params.getCron());
                    caParamsMap.put("cronType", params.getCronType());
                }
                if (!TextUtils.isEmpty(params.getPropertyName())) {
                    caParamsMap.put("propertyName", params.getPropertyName());
                    caParamsMap.put("compareValue", params.getCompareValue());
                    caParamsMap.put("compareType", params.getCompareType());
                    caParamsMap.put("productKey", params.getProductKey());
                    caParamsMap.put("deviceName", params.getDeviceName());
                    caParamsMap.put("iotId", params.getIotId());
                }
            }

            // A condition whose params is null still goes out with an empty params map.
            caMap.put("params", caParamsMap);
            conditionsJsonBeans.add(caMap);
        }
        List<SceneInfo.ActionsJsonBean> actionsJson = info.getActionsJson();//动作列表
        List actionsJsonBeans = new ArrayList();
        for (SceneInfo.ActionsJsonBean bean :
                actionsJson) {
            SceneInfo.ActionsJsonBean.ParamsBean params = bean.getParams();

            Map actionsMap = new HashMap<String, Object>();
            Map paramsMap = new HashMap<String, Object>();

            actionsMap.put("uri", bean.getUri());
            if (params != null) {
                // An action is either a custom message, sending only customData.message plus a
                // fixed msgTag, or a property set sending value, name and iotId. A non-null
                // customData takes priority.
                SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customData = params.getCustomData();
                // 自定义消息
                if (customData != null) {
                    Map customDataBean = new HashMap<String, Object>();
                    customDataBean.put("message", customData.getMessage());

                    paramsMap.put("customData", customDataBean);
                    paramsMap.put("msgTag", "IlopBusiness_CustomMsg");
                } else {
                    paramsMap.put("propertyValue", params.getPropertyValue());
                    paramsMap.put("propertyName", params.getPropertyName());
                    paramsMap.put("iotId", params.getIotId());
                }
            }
            // As with conditions, an action with null params is sent with an empty params map.
            actionsMap.put("params", paramsMap);
            actionsJsonBeans.add(actionsMap);
        }
        root.put("actions", actionsJsonBeans);
        // sceneType is always "CA", whatever the group.
        root.put("sceneType", "CA");
        // 只有分组1才写入条件列表
        if (info.getGroupId().equals("1")) {
            // Conditions are built for every group but attached only for group "1"; for other
            // groups that work is thrown away.
            root.put("caConditions", conditionsJsonBeans);
        }
        return sendIotRequest("/scene/update", "1.0.5", root, IoTResponse.class);
    }

    /**
     * 创建情景
     *
     * @param info
     * @return
     */
    public static Observable<IoTResponse> createScene(SceneInfo info) {
        // Builds the same layout as updateScene but with no sceneId, so the server creates a new
        // scene. getGroupId() and both lists must not be null.
        Map<String, Object> root = new HashMap<>();
        root.put("groupId", info.getGroupId());
        root.put("enable", info.isEnable());//使能
        root.put("name", info.getName());//名字
        // 只有分组1才写入 mode
        if (info.getGroupId().equals("1")) {
            root.put("mode", info.getMode());
        }

        root.put("iconColor", info.getIconColor());
        root.put("icon", info.getIcon());
        root.put("description", info.getDescription());

        List<SceneInfo.CaConditionsJsonBean> conditionsJson = info.getCaConditionsJson();//条件列表
        List conditionsJsonBeans = new ArrayList<Map>();
        for (SceneInfo.CaConditionsJsonBean bean :
                conditionsJson) {
            SceneInfo.CaConditionsJsonBean.ParamsBean params = bean.getParams();

            Map caMap = new HashMap<String, Object>();
            Map caParamsMap = new HashMap<String, Object>();
            caMap.put("uri", bean.getUri());
            if (params != null) {
                if (!TextUtils.isEmpty(params.getCron())) {
                    caParamsMap.put("cron", params.getCron());
                    caParamsMap.put("cronType", params.getCronType());
                }

                // Unlike updateScene, which tests propertyName, here property-condition keys are
                // written only when deviceName is non-empty.
                if (!TextUtils.isEmpty(params.getDeviceName())) {
                    caParamsMap.put("propertyName", params.getPropertyName());
                    caParamsMap.put("compareValue", params.getCompareValue());
                    caParamsMap.put("compareType", params.getCompareType());
                    caParamsMap.put("productKey", params.getProductKey());
                    caParamsMap.put("deviceName", params.getDeviceName());
                    caParamsMap.put("iotId", params.getIotId());
                }
            }
            caMap.put("params", caParamsMap);
            conditionsJsonBeans.add(caMap);
        }
        List<SceneInfo.ActionsJsonBean> actionsJson = info.getActionsJson();//动作列表
        List actionsJsonBeans = new ArrayList();
        for (SceneInfo.ActionsJsonBean bean :
                actionsJson) {
            SceneInfo.ActionsJsonBean.ParamsBean params = bean.getParams();

            Map actionsMap = new HashMap<String, Object>();
            Map paramsMap = new HashMap<String, Object>();

            actionsMap.put("uri", bean.getUri());
            if (params != null) {
                SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customData = params.getCustomData();
                // 自定义消息
                if (customData != null) {
                    Map customDataBean = new HashMap<String, Object>();
                    customDataBean.put("message", customData.getMessage());

                    paramsMap.put("customData", customDataBean);
                    paramsMap.put("msgTag", "IlopBusiness_CustomMsg");
                } else {
                    paramsMap.put("propertyValue", params.getPropertyValue());
                    paramsMap.put("propertyName", params.getPropertyName());
                    paramsMap.put("iotId", params.getIotId());
                }
            }
            actionsMap.put("params", paramsMap);
            actionsJsonBeans.add(actionsMap);
        }

        // The order of the puts does not matter: HashMap keeps no insertion order, so the payload
        // matches updateScene's layout.
        root.put("sceneType", "CA");
        // 只有分组1才写入条件列表
        if (info.getGroupId().equals("1")) {
            root.put("caConditions", conditionsJsonBeans);
        }
        root.put("actions", actionsJsonBeans);

        return sendIotRequest("/scene/create", "1.0.5", root, IoTResponse.class);
    }

    /**
     * 获取定时列表
     *
     * @param iotId
     * @return
     */
    public static Observable<TimingListEntity> getTimingList(String iotId) {
        // Only the first page of 6 timings is fetched for the device.
        Map<String, Object> root = new HashMap<>();
        root.put("iotId", iotId);
        root.put("pageNo", 1);
        root.put("pageSize", 6);
        return sendIotRequest("/scene/timing/list/get", "1.0.2", root, TimingListEntity.class);
    }

    /**
     * 获取指定的一条定时
     *
     * @param iotId
     * @param sceneId
     * @return
     */
    public static Observable<TimingInfo> getTimingInfo(String iotId, String sceneId) {
        Map<String, Object> root = new HashMap<>();
        root.put("iotId", iotId);
        root.put("sceneId", sceneId);
        return sendIotRequest("/scene/timing/info/get", "1.0.2", root, TimingInfo.class);
    }

    /**
     * 删除一个定时
     *
     * @param iotId
     * @param sceneId
     * @return
     */
    public static Observable<EmptyResponse> deleteTiming(String iotId, String sceneId) {
        Map<String, Object> root = new HashMap<>();
        root.put("iotId", iotId);
        root.put("sceneId", sceneId);
        return sendIotRequest("/scene/timing/delete", "1.0.2", root, EmptyResponse.class);
    }

    /**
     * 创建定时
     *
     * @param iotId
     * @param timingInfo
     * @return
     */
    public static Observable<IoTResponse> createTiming(String iotId, TimingInfo timingInfo) {
        // Every action is sent as a device property set with a fixed uri. Each action must have
        // non-null params, because they are read without a check.
        List<TimingInfo.Action> actions = timingInfo.getActions();
        List actionList = new ArrayList();
        for (TimingInfo.Action action :
                actions) {
            Map map = new HashMap();
            Map paramsMap = new HashMap();
            paramsMap.put("iotId", action.getParams().getIotId());
            paramsMap.put("propertyName", action.getParams().getPropertyName());
            paramsMap.put("propertyValue", action.getParams().getPropertyValue());

            map.put("uri", "action/device/setProperty");
            map.put("params", paramsMap);

            actionList.add(map);
        }

        Map triggersTimerMap = new HashMap();
        // getTriggers() and its timer params must not be null, because cron and cronType are read
        // straight from them.
        TimingInfo.Triggers.Timer timer = timingInfo.getTriggers().getParams();
        triggersTimerMap.put("cron", timer.getCron());
        triggersTimerMap.put("cronType", timer.getCronType());
        // The time zone is taken from the device's default zone when this is called, not from
        // timingInfo. The same cron can therefore fire at different absolute times on phones set
        // to different zones.
        triggersTimerMap.put("timezoneID", Calendar.getInstance().getTimeZone().getID());//获取下时区

        Map triggersMap = new HashMap();//时间
        triggersMap.put("uri", "trigger/timer");
        triggersMap.put("params", triggersTimerMap);

        Map<String, Object> root = new HashMap<>();
        root.put("iotId", iotId);
        root.put("enable", timingInfo.isEnable());
        root.put("icon", timingInfo.getIcon());
        root.put("name", timingInfo.getName());
        root.put("description", timingInfo.getDescription());

        // triggers is a single map with uri "trigger/timer", not a list.
        root.put("triggers", triggersMap);
        root.put("actions", actionList);
        return sendIotRequest("/scene/timing/create", "1.0.2", root, IoTResponse.class);
    }

    /**
     * 更新定时
     *
     * @param iotId
     * @param timingInfo
     * @return
     */
    public static Observable<IoTResponse> updateTiming(String iotId, TimingInfo timingInfo) {
        List<TimingInfo.Action> actions = timingInfo.getActions();
        List actionList = new ArrayList();
        for (TimingInfo.Action action :
                actions) {
            Map map = new HashMap();
            Map paramsMap = new HashMap();
            paramsMap.put("iotId", action.getParams().getIotId());
            paramsMap.put("propertyName", action.getParams().getPropertyName());
            paramsMap.put("propertyValue", action.getParams().getPropertyValue());

            map.put("uri", "action/device/setProperty");
            map.put("params", paramsMap);

            actionList.add(map);
        }

        Map triggersTimerMap = new HashMap();
        TimingInfo.Triggers.Timer timer = timingInfo.getTriggers().getParams();
        triggersTimerMap.put("cron", timer.getCron());
        triggersTimerMap.put("cronType", timer.getCronType());
        triggersTimerMap.put("timezoneID", Calendar.getInstance().getTimeZone().getID());//获取下时区

        Map triggersMap = new HashMap();//时间
        triggersMap.put("uri", "trigger/timer");
        triggersMap.put("params", triggersTimerMap);

        Map<String, Object> root = new HashMap<>();
        root.put("iotId", iotId);
        // Identical to createTiming apart from this sceneId, which picks the timing to replace,
        // and the update path.
        root.put("sceneId", timingInfo.getSceneId());
        root.put("enable", timingInfo.isEnable());
        root.put("icon", timingInfo.getIcon());
        root.put("name", timingInfo.getName());
        root.put("description", timingInfo.getDescription());

        root.put("triggers", triggersMap);
        root.put("actions", actionList);
        return sendIotRequest("/scene/timing/update", "1.0.2", root, IoTResponse.class);
    }

    /**
     * A Volley string request that always decodes the body as UTF-8 and ignores any charset in the
     * response headers.
     */
    public class Utf8StringRequest extends StringRequest {
        Utf8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed = null;
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch is not
                // taken in practice.
                parsed = new String(response.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Cache headers are still parsed from the response, so Volley's caching works as it
            // does for a normal StringRequest.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
