// Stand-in for the IoT cloud: one in-memory cloud per process, answering the API client stand-in from its
// state (accounts and tokens, devices with their properties, status and events, bindings per account, share
// QR keys, user info, notice records). Its devices act as devices do: a set property is stored and reported
// back as a push on the mobile channel. Scenes and timers are answered by SceneService and TimingService.
// An optional seed file (system property cloud.seed) binds devices to accounts at start:
// {"13800000000":[{"productKey":"a1TD1Vkd6BI","deviceName":"dev1","nickName":"Garage@-1","properties":{"PowerSwitch":1}}]}
package cloud;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudStandIn {
    static final int DUPLICATE = 10374;
    private static CloudStandIn sInstance;

    private static class Device {
        String iotId, productKey, deviceName, productName, token;
        int status = 1;
        long statusTime = System.currentTimeMillis();
        final Map<String, JSONObject> properties = new LinkedHashMap<>();
        final List<JSONObject> events = new ArrayList<>();
    }

    private static class Binding {
        String identityId, iotId, nickName;
        int owned;
        long gmtModified = System.currentTimeMillis();
    }

    private static class Account {
        String account, identityId, nickName, avatarUrl;
        final List<JSONObject> notices = new ArrayList<>();
    }

    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private final List<Binding> mBindings = new ArrayList<>();
    private final Map<String, JSONArray> mQrKeys = new HashMap<>();
    private String mPushIdentity;
    private SceneService mScenes;
    private TimingService mTimings;

    public static synchronized CloudStandIn get() {
        if (sInstance == null) {
            sInstance = new CloudStandIn();
            sInstance.reset();
            sInstance.seed(System.getProperty("cloud.seed"));
        }
        return sInstance;
    }

    public synchronized void reset() {
        mAccounts.clear();
        mTokens.clear();
        mDevices.clear();
        mBindings.clear();
        mQrKeys.clear();
        mPushIdentity = null;
        mScenes = new SceneService();
        mTimings = new TimingService();
    }

    private void seed(String file) {
        if (file == null) return;
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String account = it.next();
                Account owner = account(account, true);
                JSONArray devices = seed.getJSONArray(account);
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    Device device = register(d.getString("productKey"), d.getString("deviceName"));
                    device.productName = d.optString("productName", device.productName);
                    bind(owner.identityId, device, 1).nickName = d.optString("nickName", null);
                    JSONObject props = d.optJSONObject("properties");
                    for (Iterator<String> names = props == null ? null : props.keys(); names != null && names.hasNext(); ) {
                        String name = names.next();
                        device.properties.put(name, valueAt(props.get(name), System.currentTimeMillis()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cloud seed " + file + ": " + e, e);
        }
    }

    // ---- accounts and tokens ----

    public synchronized String issueToken(String account) {
        account(account, true);
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, account);
        return token;
    }

    public synchronized String identityOf(String account) {
        return "id" + UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 24);
    }

    public synchronized boolean hasAccount(String account) {
        return mAccounts.containsKey(account);
    }

    public synchronized void revokeTokens() {
        mTokens.clear();
    }

    /** The account whose view (owned or shared) the unbind notices on the push channel take. */
    public synchronized void bindPushUser(String identityId) {
        mPushIdentity = identityId;
    }

    public synchronized boolean isBound(String identityId, String iotId) {
        return binding(identityId, iotId) != null;
    }

    /** The bind token the device hands to the phone; null for a device the cloud does not know. */
    public synchronized String deviceToken(String productKey, String deviceName) {
        Device device = device(productKey, deviceName);
        if (device == null) return null;
        device.token = "dt" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return device.token;
    }

    // ---- playing the device ----

    public void setOnline(String iotId, boolean online) {
        JSONObject push;
        synchronized (this) {
            Device device = mDevices.get(iotId);
            device.status = online ? 1 : 3;
            device.statusTime = System.currentTimeMillis();
            push = json("iotId", iotId, "status", json("value", device.status, "time", device.statusTime));
        }
        MobileChannel.getInstance().deliver("/thing/status", push.toString());
    }

    public void reportProperty(String iotId, String name, Object value) {
        JSONObject push;
        synchronized (this) {
            JSONObject at = valueAt(value, System.currentTimeMillis());
            mDevices.get(iotId).properties.put(name, at);
            push = json("iotId", iotId, "items", json(name, at));
        }
        MobileChannel.getInstance().deliver("/thing/properties", push.toString());
    }

    public void reportError(String iotId, int errorCode) {
        JSONObject push;
        synchronized (this) {
            long now = System.currentTimeMillis();
            mDevices.get(iotId).events.add(0, json("identifier", "Error", "eventBody", json("ErrorCode", errorCode), "time", now));
            for (Binding b : bindingsOf(null, iotId)) {
                notice(accountById(b.identityId), "Device error", "Device " + iotId + " reports error " + errorCode);
            }
            push = json("iotId", iotId, "identifier", "Error", "value", json("ErrorCode", errorCode), "time", now);
        }
        MobileChannel.getInstance().deliver("/thing/events", push.toString());
    }

    public void unbindNotice(String iotId) {
        JSONObject push;
        synchronized (this) {
            Binding mine = binding(mPushIdentity, iotId);
            mBindings.removeAll(bindingsOf(null, iotId));
            push = json("identifier", "awss.BindNotify",
                    "value", json("iotId", iotId, "operation", "Unbind", "owned", mine == null ? 1 : mine.owned));
        }
        MobileChannel.getInstance().deliver("/_thing/event/notify", push.toString());
    }

    public synchronized Object getProperty(String iotId, String name) {
        JSONObject at = mDevices.get(iotId).properties.get(name);
        return at == null ? null : at.opt("value");
    }

    // ---- the API ----

    public synchronized Object handle(String iotToken, String path, JSONObject params) throws CloudException {
        String accountName = iotToken == null ? null : mTokens.get(iotToken);
        if (accountName == null) throw new CloudException(401, "iotToken invalid");
        Account me = mAccounts.get(accountName);
        try {
            if (path.startsWith("/scene/timing/")) return mTimings.handle(me.identityId, path, params);
            if (path.startsWith("/scene/") || path.startsWith("/living/scene/")) return mScenes.handle(me.identityId, path, params);
            return answer(me, path, params);
        } catch (JSONException e) {
            throw new CloudException(400, "request parameter error: " + e.getMessage());
        }
    }

    private Object answer(Account me, String path, JSONObject p) throws CloudException, JSONException {
        switch (path) {
            case "/awss/enrollee/user/bind": {
                Device device = device(p.getString("productKey"), p.getString("deviceName"));
                if (device == null) throw new CloudException(404, "device not found");
                String token = p.optString("token", null);
                if (token != null && !token.equals(device.token)) throw new CloudException(403, "device token mismatch");
                device.token = null;
                return bindOwner(me, device).iotId;
            }
            case "/thing/virtual/register": {
                String productKey = p.getString("productKey");
                Device device = register(productKey, "vd" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                return json("productKey", productKey, "deviceName", device.deviceName, "iotId", device.iotId);
            }
            case "/thing/virtual/binduser": {
                Device device = device(p.getString("productKey"), p.getString("deviceName"));
                if (device == null) throw new CloudException(404, "device not found");
                bindOwner(me, device);
                return null;
            }
            case "/uc/listBindingByAccount": {
                JSONArray list = new JSONArray();
                for (Binding b : bindingsOf(me.identityId, null)) {
                    Device d = mDevices.get(b.iotId);
                    list.put(json("iotId", d.iotId, "productKey", d.productKey, "deviceName", d.deviceName,
                            "nickName", b.nickName, "productName", d.productName, "identityAlias", me.account,
                            "identityId", me.identityId, "owned", b.owned, "status", d.status, "gmtModified", b.gmtModified));
                }
                return page(list, p);
            }
            case "/uc/setDeviceNickName": {
                Binding b = bound(me, p.getString("iotId"));
                b.nickName = p.getString("nickName");
                b.gmtModified = System.currentTimeMillis();
                return null;
            }
            case "/uc/unbindAccountAndDev": {
                Binding b = bound(me, p.getString("iotId"));
                // the owner's unbind frees the device from everyone it was shared with
                mBindings.removeAll(b.owned == 1 ? bindingsOf(null, b.iotId) : Collections.singletonList(b));
                return null;
            }
            case "/uc/listBindingByDev": {
                String iotId = p.getString("iotId");
                bound(me, iotId);
                JSONArray list = new JSONArray();
                for (Binding b : bindingsOf(null, iotId)) {
                    list.put(json("identityId", b.identityId, "identityAlias", accountById(b.identityId).account, "owned", b.owned));
                }
                return json("data", list, "total", list.length());
            }
            case "/uc/unbindByManager": {
                String target = p.getString("targetIdentityId");
                for (String iotId : strings(p.getJSONArray("iotIdList"))) {
                    checkOwned(me, iotId);
                    Binding b = binding(target, iotId);
                    if (b == null || b.owned == 1) throw new CloudException(404, "no share of " + iotId + " with " + target);
                    mBindings.remove(b);
                    notice(accountById(target), "Share ended", me.account + " stopped sharing " + iotId + " with you");
                }
                return null;
            }
            case "/uc/shareDevicesAndScenes": {
                String accountAttr = p.getString("accountAttr");
                if (accountAttr.contains("@") != "EMAIL".equals(p.getString("accountAttrType")))
                    throw new CloudException(400, "account type does not match " + accountAttr);
                Account target = mAccounts.get(accountAttr);
                if (target == null) throw new CloudException(404, "account does not exist");
                if (target == me) throw new CloudException(403, "cannot share with yourself");
                List<String> ids = strings(p.getJSONArray("iotIdList"));
                for (String iotId : ids) {
                    checkOwned(me, iotId);
                    if (binding(target.identityId, iotId) != null) throw new CloudException(DUPLICATE, "already shared");
                }
                for (String iotId : ids) bind(target.identityId, mDevices.get(iotId), 0);
                notice(target, "Device shared", me.account + " shared " + ids + " with you");
                return null;
            }
            case "/uc/generateShareQrCode": {
                JSONArray ids = p.getJSONArray("iotIdList");
                for (String iotId : strings(ids)) checkOwned(me, iotId);
                String qrKey = "qr" + UUID.randomUUID().toString().replace("-", "");
                mQrKeys.put(qrKey, ids);
                return json("qrKey", qrKey);
            }
            case "/uc/scanBindByShareQrCode": {
                JSONArray ids = mQrKeys.get(p.getString("qrKey"));
                if (ids == null) throw new CloudException(404, "share QR code invalid");
                JSONArray added = new JSONArray();
                for (String iotId : strings(ids)) {
                    Binding owner = owner(iotId);
                    if (owner == null) throw new CloudException(404, "device " + iotId + " is no longer shared");
                    if (owner.identityId.equals(me.identityId)) throw new CloudException(403, "cannot share with yourself");
                    if (binding(me.identityId, iotId) == null) {
                        bind(me.identityId, mDevices.get(iotId), 0);
                        added.put(iotId);
                    }
                }
                if (added.length() == 0) throw new CloudException(DUPLICATE, "already shared");
                return added;
            }
            case "/thing/properties/get": {
                JSONObject props = new JSONObject();
                for (Map.Entry<String, JSONObject> e : device(me, p).properties.entrySet()) props.put(e.getKey(), e.getValue());
                return props;
            }
            case "/thing/properties/set": {
                Device device = device(me, p);
                if (device.status != 1) throw new CloudException(9201, "device is offline");
                JSONObject items = p.getJSONObject("items");
                for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                    String name = it.next();
                    reportProperty(device.iotId, name, items.get(name));
                }
                return null;
            }
            case "/thing/status/get": {
                Device device = device(me, p);
                return json("status", device.status, "time", device.statusTime);
            }
            case "/thing/events/get":
                return new JSONArray(device(me, p).events);
            case "/message/center/record/query": {
                JSONObject dto = p.getJSONObject("requestDTO");
                JSONArray list = new JSONArray();
                for (JSONObject notice : me.notices) {
                    if (notice.getString("type").equals(dto.getString("type"))) list.put(notice);
                }
                return page(list, dto);
            }
            case "/user/account/session/authidentity": {
                String account = mTokens.get(p.getString("iotToken"));
                if (account == null) throw new CloudException(401, "iotToken invalid");
                return userInfo(mAccounts.get(account));
            }
            case "/iotx/account/modifyAccount": {
                JSONObject request = p.getJSONObject("request");
                if (!me.identityId.equals(request.getString("identityId"))) throw new CloudException(403, "not your account");
                JSONObject meta = request.getJSONObject("accountMetaV2");
                if (!meta.optString("nickName").isEmpty()) me.nickName = meta.getString("nickName");
                if (!meta.optString("avatarUrl").isEmpty()) me.avatarUrl = meta.getString("avatarUrl");
                return userInfo(me);
            }
            case "account/unregister": {
                for (Binding b : bindingsOf(me.identityId, null)) {
                    mBindings.removeAll(b.owned == 1 ? bindingsOf(null, b.iotId) : Collections.singletonList(b));
                }
                mTokens.values().removeIf(me.account::equals);
                mAccounts.remove(me.account);
                return null;
            }
            default:
                throw new CloudException(404, "unknown path " + path);
        }
    }

    // ---- state helpers ----

    private Account account(String account, boolean create) {
        Account a = mAccounts.get(account);
        if (a == null && create) {
            a = new Account();
            a.account = account;
            a.identityId = identityOf(account);
            a.nickName = account;
            mAccounts.put(account, a);
        }
        return a;
    }

    private Account accountById(String identityId) {
        for (Account a : mAccounts.values()) if (a.identityId.equals(identityId)) return a;
        return null;
    }

    private Device register(String productKey, String deviceName) throws CloudException {
        if (device(productKey, deviceName) != null) throw new CloudException(DUPLICATE, "device already exists");
        Device device = new Device();
        device.iotId = "iot" + UUID.randomUUID().toString().replace("-", "").substring(0, 17);
        device.productKey = productKey;
        device.productName = productKey;
        device.deviceName = deviceName;
        mDevices.put(device.iotId, device);
        return device;
    }

    private Device device(String productKey, String deviceName) {
        for (Device d : mDevices.values()) {
            if (d.productKey.equals(productKey) && d.deviceName.equals(deviceName)) return d;
        }
        return null;
    }

    /** The device named by params' iotId, if bound to the account. */
    private Device device(Account me, JSONObject p) throws CloudException, JSONException {
        return mDevices.get(bound(me, p.getString("iotId")).iotId);
    }

    private Binding bindOwner(Account me, Device device) throws CloudException {
        Binding owner = owner(device.iotId);
        if (owner != null && owner.identityId.equals(me.identityId)) throw new CloudException(DUPLICATE, "device already bound");
        if (owner != null) throw new CloudException(403, "device is bound by another account");
        return bind(me.identityId, device, 1);
    }

    private Binding bind(String identityId, Device device, int owned) {
        Binding b = new Binding();
        b.identityId = identityId;
        b.iotId = device.iotId;
        b.owned = owned;
        mBindings.add(b);
        return b;
    }

    private Binding binding(String identityId, String iotId) {
        List<Binding> list = bindingsOf(identityId, iotId);
        return identityId == null || list.isEmpty() ? null : list.get(0);
    }

    /** Bindings in bind order, filtered by identity and/or device (null matches all). */
    private List<Binding> bindingsOf(String identityId, String iotId) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : mBindings) {
            if ((identityId == null || identityId.equals(b.identityId)) && (iotId == null || iotId.equals(b.iotId))) list.add(b);
        }
        return list;
    }

    private Binding owner(String iotId) {
        for (Binding b : bindingsOf(null, iotId)) if (b.owned == 1) return b;
        return null;
    }

    private Binding bound(Account me, String iotId) throws CloudException {
        Binding b = binding(me.identityId, iotId);
        if (b == null) throw new CloudException(403, "device is unbind");
        return b;
    }

    private void checkOwned(Account me, String iotId) throws CloudException {
        if (bound(me, iotId).owned != 1) throw new CloudException(403, "only the owner may share " + iotId);
    }

    private void notice(Account to, String title, String body) {
        to.notices.add(0, json("type", "NOTICE", "title", title, "body", body, "gmtCreate", System.currentTimeMillis()));
    }

    private static JSONObject userInfo(Account a) {
        return json("identityId", a.identityId, "account", a.account, "nickName", a.nickName, "avatarUrl", a.avatarUrl);
    }

    private static JSONObject page(JSONArray all, JSONObject p) {
        int pageNo = Math.max(1, p.optInt("pageNo", 1));
        int pageSize = p.optInt("pageSize", Math.max(1, all.length()));
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.length() && i < pageNo * pageSize; i++) data.put(all.opt(i));
        return json("total", all.length(), "pageNo", pageNo, "pageSize", pageSize, "data", data);
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    private static JSONObject valueAt(Object value, long time) {
        return json("value", value, "time", time);
    }

    /** A JSON object of alternating names and values (null values left out). */
    private static JSONObject json(Object... namesAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) o.putOpt((String) namesAndValues[i], namesAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
