/*
 * Listener that receives an integer code together with a message string.
 */
package ads2;

public interface MessageListener {
    void onMessage(int code, String message);
}
