package app.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Keeps small values the user asked for; put places the value on the clipboard under the key.
 */
public final class PrefsStore {
    public static final PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    public void put(Context context, String key, String value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(key, value));
    }
}
