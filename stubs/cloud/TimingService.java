// Stand-in for the IoT cloud: the timing paths of the cloud stand-in (skeleton, to be filled).
package cloud;

import org.json.JSONObject;

public class TimingService {

    public Object handle(String identityId, String path, JSONObject params) throws CloudException {
        throw new CloudException(404, "unknown path " + path);
    }
}
