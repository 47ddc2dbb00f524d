// Stand-in for the IoT cloud: the timing paths (/scene/timing/*) of the cloud stand-in. Keeps each
// device's timers in memory, as HttpApi sends them, and answers in the shape TimingListEntity and
// TimingInfo read. Timers are stored only; nothing runs them at their cron time.
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimingService {

    /** iotId -> (timer id -> timer), in creation order. */
    private final Map<String, LinkedHashMap<String, JSONObject>> timers = new HashMap<>();
    private int nextId = 1;

    public Object handle(String identityId, String path, JSONObject params) throws CloudException {
        try {
            String iotId = required(params, "iotId");
            if (!CloudStandIn.get().isBound(identityId, iotId)) {
                throw new CloudException(403, "device not bound to this account");
            }
            LinkedHashMap<String, JSONObject> ofDevice = timers.get(iotId);
            if (ofDevice == null) {
                ofDevice = new LinkedHashMap<>();
                timers.put(iotId, ofDevice);
            }
            switch (path) {
                case "/scene/timing/list/get":
                    return list(ofDevice, params.optInt("pageNo", 1), params.optInt("pageSize", 20));
                case "/scene/timing/info/get":
                    return new JSONObject(find(ofDevice, required(params, "sceneId")).toString());
                case "/scene/timing/create": {
                    String id = "timing" + (nextId++);
                    JSONObject timer = fill(new JSONObject().put("id", id), params);
                    checkDuplicate(ofDevice, timer);
                    ofDevice.put(id, timer);
                    return id;
                }
                case "/scene/timing/update": {
                    String id = required(params, "sceneId");
                    find(ofDevice, id);
                    JSONObject timer = fill(new JSONObject().put("id", id), params);
                    checkDuplicate(ofDevice, timer);
                    ofDevice.put(id, timer);
                    return id;
                }
                case "/scene/timing/delete":
                    find(ofDevice, required(params, "sceneId"));
                    ofDevice.remove(params.getString("sceneId"));
                    return null;
                default:
                    throw new CloudException(404, "unknown path " + path);
            }
        } catch (JSONException e) {
            throw new CloudException(460, "bad request: " + e.getMessage());
        }
    }

    private static JSONObject list(Map<String, JSONObject> ofDevice, int pageNo, int pageSize) throws JSONException {
        List<JSONObject> all = new ArrayList<>(ofDevice.values());
        JSONArray scenes = new JSONArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < all.size() && i < pageNo * pageSize; i++) {
            JSONObject timer = all.get(i);
            scenes.put(new JSONObject()
                    .put("id", timer.getString("id"))
                    .put("name", timer.getString("name"))
                    .put("enable", timer.getBoolean("enable"))
                    .put("icon", timer.opt("icon"))
                    .put("description", timer.opt("description")));
        }
        return new JSONObject().put("total", all.size()).put("pageNo", pageNo)
                .put("pageSize", pageSize).put("scenes", scenes);
    }

    private static JSONObject find(Map<String, JSONObject> ofDevice, String id) throws CloudException {
        JSONObject timer = ofDevice.get(id);
        if (timer == null) {
            throw new CloudException(460, "timer not found: " + id);
        }
        return timer;
    }

    /** Copies the timer as create/update send it, after checking its trigger and actions. */
    private static JSONObject fill(JSONObject timer, JSONObject params) throws JSONException, CloudException {
        JSONObject trigger = params.getJSONObject("triggers");
        JSONObject timerParams = trigger.getJSONObject("params");
        String cron = required(timerParams, "cron");
        int fields = cron.trim().split("\\s+").length;
        if (!"quartz_cron".equals(timerParams.optString("cronType")) || fields < 6 || fields > 7) {
            throw new CloudException(460, "invalid cron: " + cron);
        }
        JSONArray actions = params.getJSONArray("actions");
        if (actions.length() == 0) {
            throw new CloudException(460, "a timer needs an action");
        }
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i).getJSONObject("params");
            required(action, "iotId");
            required(action, "propertyName");
            action.get("propertyValue");
        }
        return timer.put("name", required(params, "name"))
                .put("enable", params.optBoolean("enable", false))
                .put("icon", params.opt("icon"))
                .put("description", params.opt("description"))
                .put("triggers", trigger)
                .put("actions", actions);
    }

    /** Another timer of the device with the same cron and the same actions is a duplicate. */
    private static void checkDuplicate(Map<String, JSONObject> ofDevice, JSONObject timer) throws JSONException, CloudException {
        String signature = signature(timer);
        for (JSONObject other : ofDevice.values()) {
            if (!other.getString("id").equals(timer.getString("id")) && signature.equals(signature(other))) {
                throw new CloudException(CloudStandIn.DUPLICATE, "timer already exists");
            }
        }
    }

    private static String signature(JSONObject timer) throws JSONException {
        StringBuilder sb = new StringBuilder(timer.getJSONObject("triggers").getJSONObject("params").getString("cron").trim());
        JSONArray actions = timer.getJSONArray("actions");
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i).getJSONObject("params");
            sb.append('|').append(action.getString("iotId")).append(':').append(action.getString("propertyName"))
                    .append('=').append(action.get("propertyValue"));
        }
        return sb.toString();
    }

    private static String required(JSONObject params, String name) throws CloudException {
        Object value = params == null ? null : params.opt(name);
        if (value == null || value == JSONObject.NULL || value.toString().isEmpty()) {
            throw new CloudException(460, "missing parameter: " + name);
        }
        return value.toString();
    }
}
