// Stand-in for the IoT cloud: an error answer (code and localized message) of the cloud stand-in.
package cloud;

public class CloudException extends Exception {
    public final int code;

    public CloudException(int code, String message) {
        super(message);
        this.code = code;
    }
}
