// Stand-in for the IoT cloud: the scene paths of the cloud stand-in (/scene/* and
// /living/scene/*, timers apart). Scenes are kept per identity, as the app sends them; each
// condition and action is stored as a JSON string, and scene fire sets each device action's
// property on the device.
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneService {

    /** identityId -> (sceneId -> scene), in creation order */
    private final Map<String, Map<String, JSONObject>> scenes = new LinkedHashMap<>();
    private int nextId = 1;

    public Object handle(String identityId, String path, JSONObject params) throws CloudException {
        try {
            switch (path) {
                case "/scene/list/all":
                    return list(identityId, params.optInt("pageNo", 1), params.optInt("pageSize", 20));
                case "/scene/info/get":
                    return info(find(identityId, params));
                case "/scene/create":
                    return create(identityId, params);
                case "/scene/update":
                    return update(identityId, params);
                case "/scene/delete":
                    find(identityId, params);
                    scenesOf(identityId).remove(params.getString("sceneId"));
                    return null;
                case "/scene/fire":
                    fire(identityId, find(identityId, params));
                    return null;
                case "/living/scene/switch":
                    find(identityId, params).put("enable", params.getBoolean("enable"));
                    return null;
                default:
                    throw new CloudException(404, "unknown path " + path);
            }
        } catch (JSONException e) {
            throw new CloudException(400, "bad params: " + e.getMessage());
        }
    }

    private Map<String, JSONObject> scenesOf(String identityId) {
        Map<String, JSONObject> own = scenes.get(identityId);
        if (own == null) {
            own = new LinkedHashMap<>();
            scenes.put(identityId, own);
        }
        return own;
    }

    private JSONObject find(String identityId, JSONObject params) throws CloudException {
        JSONObject scene = scenesOf(identityId).get(params.optString("sceneId"));
        if (scene == null) {
            throw new CloudException(404, "scene not found");
        }
        return scene;
    }

    /** scene0: manual group, scene1: automatic group, each paged by pageNo / pageSize */
    private JSONObject list(String identityId, int pageNo, int pageSize) throws JSONException {
        List<JSONObject> manual = new ArrayList<>();
        List<JSONObject> automatic = new ArrayList<>();
        for (JSONObject scene : scenesOf(identityId).values()) {
            JSONObject item = new JSONObject()
                    .put("id", scene.getString("sceneId"))
                    .put("groupId", scene.getString("groupId"))
                    .put("name", scene.optString("name"))
                    .put("enable", scene.optBoolean("enable"));
            ("0".equals(scene.getString("groupId")) ? manual : automatic).add(item);
        }
        return new JSONObject().put("scene0", page(manual, pageNo, pageSize))
                .put("scene1", page(automatic, pageNo, pageSize));
    }

    private JSONObject page(List<JSONObject> all, int pageNo, int pageSize) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put("total", all.size()).put("pageNo", pageNo)
                .put("pageSize", pageSize).put("scenes", page);
    }

    private JSONObject info(JSONObject scene) throws JSONException {
        return new JSONObject(scene.toString());
    }

    private String create(String identityId, JSONObject params) throws JSONException, CloudException {
        String name = params.optString("name");
        for (JSONObject scene : scenesOf(identityId).values()) {
            if (name.equals(scene.optString("name"))) {
                throw new CloudException(CloudStandIn.DUPLICATE, "scene exists");
            }
        }
        JSONObject scene = new JSONObject();
        String sceneId = "scene" + (nextId++);
        scene.put("sceneId", sceneId);
        store(scene, params);
        scenesOf(identityId).put(sceneId, scene);
        return sceneId;
    }

    private String update(String identityId, JSONObject params) throws JSONException, CloudException {
        JSONObject scene = find(identityId, params);
        String name = params.optString("name");
        for (JSONObject other : scenesOf(identityId).values()) {
            if (other != scene && name.equals(other.optString("name"))) {
                throw new CloudException(CloudStandIn.DUPLICATE, "scene exists");
            }
        }
        store(scene, params);
        return scene.getString("sceneId");
    }

    /** what create and update send: the fields, and each condition and action as a JSON string */
    private void store(JSONObject scene, JSONObject params) throws JSONException, CloudException {
        String groupId = params.optString("groupId");
        if (!"0".equals(groupId) && !"1".equals(groupId)) {
            throw new CloudException(400, "bad groupId");
        }
        if (params.optString("name").isEmpty()) {
            throw new CloudException(400, "name is empty");
        }
        JSONArray actions = params.optJSONArray("actions");
        if (actions == null || actions.length() == 0) {
            throw new CloudException(400, "no action");
        }
        JSONArray conditions = params.optJSONArray("caConditions");
        if ("1".equals(groupId) && (conditions == null || conditions.length() == 0)) {
            throw new CloudException(400, "no condition");
        }
        scene.put("groupId", groupId);
        for (String key : new String[]{"name", "description", "icon", "iconColor", "mode", "sceneType"}) {
            scene.put(key, params.opt(key));
        }
        scene.put("enable", params.optBoolean("enable", true));
        scene.put("caConditions", asStrings(conditions));
        scene.put("actions", asStrings(actions));
    }

    private JSONArray asStrings(JSONArray items) throws JSONException {
        JSONArray strings = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            strings.put(items.get(i).toString());
        }
        return strings;
    }

    /** runs the scene's device actions on the devices still bound to the account */
    private void fire(String identityId, JSONObject scene) throws JSONException {
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = new JSONObject(actions.getString(i));
            JSONObject params = action.optJSONObject("params");
            if (!"action/device/setProperty".equals(action.optString("uri")) || params == null) {
                continue;
            }
            String iotId = params.optString("iotId");
            if (CloudStandIn.get().isBound(identityId, iotId)) {
                CloudStandIn.get().reportProperty(iotId, params.getString("propertyName"), params.get("propertyValue"));
            }
        }
    }
}
