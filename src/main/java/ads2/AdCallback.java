/*
 * Callback interface that receives a boolean result and, separately, a notice that something was
 * shown.
 */
package ads2;

public interface AdCallback {
    void onResult(boolean result);

    void onShown();
}
