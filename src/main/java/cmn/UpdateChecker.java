package cmn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.appspot.swisscodemonkeys.old.R;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State of the update check (app.support.UpdateCheckTask). The update file is read from
 * baseUrl + "/" + appKey + ".xml"; baseUrl is the setting "update_base_url" (a default
 * preference, else the string resource of that name).
 */
public final class UpdateChecker {
    /**
     * Guards hooks; addHook takes it before changing the list.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static boolean checkRunning;
    /**
     * Static, so each new UpdateChecker overwrites it for all users.
     */
    public static String baseUrl;
    /** Run (under lock) after a check stored new settings. */
    public static final List<Runnable> hooks = new ArrayList<Runnable>();

    public final Context context;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean failed;
    public boolean updateAvailable;
    public UpdateInfo updateInfo;

    public UpdateChecker(Context context) {
        this.context = context;
        // A stored default preference overrides the built-in string resource.
        baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("update_base_url", context.getString(R.string.update_base_url));
    }

    public static void addHook(Runnable hook) {
        lock.lock();
        try {
            // A hook added twice is kept twice.
            hooks.add(hook);
        } finally {
            lock.unlock();
        }
    }

    /** One &lt;update&gt; element of the update file. */
    public static final class UpdateInfo {
        public String packageName;
        public int versionCode;
        public int popupId;
        public String link;
        public String title;
        public String message;
        public String positiveButton;
        public String negativeButton;
    }

    /**
     * Reads &lt;update package version popup link title message positive negative/&gt; into
     * updates and &lt;setting name value/&gt; into settings.
     */
    public static final class UpdateXmlHandler extends DefaultHandler {
        public ArrayList<UpdateInfo> updates;
        public HashMap<String, String> settings;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) {
            // qName can be empty, depending on the parser's namespace settings; localName is used
            // then.
            String name = qName.length() > 0 ? qName : localName;
            if ("update".equals(name)) {
                UpdateInfo info = new UpdateInfo();
                info.packageName = attrs.getValue("package");
                info.versionCode = parseInt(attrs.getValue("version"));
                info.popupId = parseInt(attrs.getValue("popup"));
                info.link = attrs.getValue("link");
                info.title = attrs.getValue("title");
                info.message = attrs.getValue("message");
                info.positiveButton = attrs.getValue("positive");
                info.negativeButton = attrs.getValue("negative");
                // updates and settings must be assigned before parsing, because this handler never
                // creates them.
                updates.add(info);
            } else if ("setting".equals(name)) {
                // A repeated setting name keeps its last value, and a setting without a name is
                // stored under the null key.
                settings.put(attrs.getValue("name"), attrs.getValue("value"));
            }
        }

        static int parseInt(String s) {
            // A missing attribute gives 0 and spaces are trimmed (" 42 " gives 42). Any other
            // non-number throws NumberFormatException and stops the parse.
            return s == null ? 0 : Integer.parseInt(s.trim());
        }
    }
}
