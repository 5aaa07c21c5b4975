// Stand-in for the DSBridge JS bridge's answer handle, 2.x API (outside code, no registry serves it).
package wendu.dsbridge;

public interface CompletionHandler {

    /** Hands the call's final value to the page. */
    void complete(String value);

    /** Hands an intermediate value to the page; the call stays open. */
    void setProgressData(String value);
}
