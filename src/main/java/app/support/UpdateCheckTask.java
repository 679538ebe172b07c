/*
 * Runs the update check in the background. It downloads an XML description built from the update
 * base URL, the app key, the last notification id and the shared request parameters. It stores the
 * returned settings in the default preferences, runs the registered hooks and picks this package's
 * update entry. The outcome goes into the checker's fields. A Runnable posted to the checker's
 * handler then records the success or failure time, shows an update dialog once per popup id and
 * clears checkRunning. AppUpdateHelper.onActivityResume sets checkRunning before submitting this
 * task, and it reads the recorded times to decide when to check again.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class UpdateCheckTask implements Runnable
{
    public final cmn.UpdateChecker checker;

    public UpdateCheckTask(cmn.UpdateChecker checker)
    {
        this.checker = checker;
    }

    public final void run()
    {
        cmn.UpdateChecker checker = this.checker;

        // Remember the time we completed this check in the preferences,
        // including potential errors, so we don't perform the check too often.
        // Success means downloading the file, error means any problem
        // during that.

        Runnable r = new Runnable()
        {
            public final void run()
            {
                cmn.UpdateChecker checker = UpdateCheckTask.this.checker;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(checker.context).edit();
                String key;

                // Which timestamp is written decides the next wait in AppUpdateHelper:
                // lastUpdateCheck delays the next check by a day, and lastFailedCheck delays it by
                // ten minutes.
                if(checker.failed) {
                    key = "lastFailedCheck";
                } else {
                    key = "lastUpdateCheck";
                }

                editor.putLong(key, System.currentTimeMillis());
                PreferencesStore.apply(editor);

                // A failed check shows nothing; it only releases checkRunning so a later resume
                // can start again.
                if(checker.failed)
                {
                    try
                    {
                        cmn.UpdateChecker.lock.lock();
                        cmn.UpdateChecker.checkRunning = false;
                        return;
                    }
                    finally
                    {
                        cmn.UpdateChecker.lock.unlock();
                    }
                }

                if(checker.updateAvailable)
                {
                    cmn.UpdateChecker.UpdateInfo updateinfo = checker.updateInfo;
                    int popupId = updateinfo.popupId;
                    Context context = checker.context;
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

                    // If this update hasn't been shown yet, show it
                    if(popupId > sharedpreferences.getInt("lastPopup", 0))
                    {
                        // Mark update as shown
                        SharedPreferences.Editor popupEditor = sharedpreferences.edit();
                        // The popup id is stored before the dialog is shown. Example: a stored
                        // lastPopup of 3 and a popupId of 4 show the dialog and store 4; a later
                        // check returning popupId 4 again shows nothing.
                        popupEditor.putInt("lastPopup", popupId);
                        PreferencesStore.apply(popupEditor);

                        String link = updateinfo.link;
                        cmn.UpdateDialogListener updatedialoglistener = new cmn.UpdateDialogListener(checker, link);
                        String positiveButton = updateinfo.positiveButton;

                        // Texts missing from the server fall back to fixed English labels; the
                        // negative button only closes the dialog.
                        if(positiveButton == null) {
                            positiveButton = "Update";
                        }

                        String negativeButton = updateinfo.negativeButton;

                        if(negativeButton == null) {
                            negativeButton = "Cancel";
                        }

                        String title = updateinfo.title;

                        if(title == null) {
                            title = "New version available";
                        }

                        (new android.app.AlertDialog.Builder(context)).setMessage(updateinfo.message).setTitle(title).setPositiveButton(positiveButton, updatedialoglistener).setNegativeButton(negativeButton, null).create().show();
                    }
                }

                // Clearing checkRunning on this path too lets onActivityResume start the next
                // check once the time gates allow it.
                try
                {
                    cmn.UpdateChecker.lock.lock();
                    cmn.UpdateChecker.checkRunning = false;
                    return;
                }
                finally
                {
                    cmn.UpdateChecker.lock.unlock();
                }
            }
        };

        ArrayList list = new ArrayList();
        boolean updateAvailable = false;
        // checkFailed starts true and changes only when an entry for this package is found.
        boolean checkFailed = true;
        boolean success = false;

        try
        {
            SAXParserFactory parserfactory = SAXParserFactory.newInstance();
            SAXParser parser = parserfactory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // Never load external entities referenced by the downloaded document
            reader.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    // Every external entity resolves to empty input.
                    return new InputSource(new StringReader(""));
                }
            });
            cmn.UpdateChecker.UpdateXmlHandler handler = new cmn.UpdateChecker.UpdateXmlHandler();
            handler.updates = new ArrayList();
            handler.settings = new HashMap();
            reader.setContentHandler(handler);
            String appKey = AppInfo.get().appKey;
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(checker.context);
            // The stored value is read as an int and widened to fill the %d placeholder.
            long lastNotification = sharedpreferences.getInt("lastNotification", 0);
            StringBuilder stringbuilder = new StringBuilder();
            HashMap hashmap = RequestParams.buildParams();

            // Each parameter is prefixed with '&' because the fixed query part already starts with
            // "?silent=1".
            for(Map.Entry entry : (Set<Map.Entry>) hashmap.entrySet()) {
                stringbuilder.append("&").append((String)entry.getKey()).append("=").append((String)entry.getValue());
            }

            String url = String.format(Locale.US, "%s/%s.xml?silent=1&nid=%d%s", new Object[] {
                cmn.UpdateChecker.baseUrl, appKey, Long.valueOf(lastNotification), stringbuilder.toString()
            });
            cmn.HttpClient httpclient = cmn.HttpClient.getInstance();
            cmn.HttpClient.HttpResponse httpresponse = cmn.HttpClient.fetch(null, url, false);

            // A non-200 status leaves success false without parsing, and the update list stays
            // empty.
            if(httpresponse.statusCode != 200) {
                success = false;
            }
            else
            {
                reader.parse(new InputSource(new ByteArrayInputStream(httpresponse.body)));
                list.addAll(handler.updates);
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                // Every server setting is written as a string through one editor. The keys
                // scmpconf and scmset also stamp RemoteSettings.lastUpdate.
                Iterator keyIterator = handler.settings.keySet().iterator();
                boolean settingsChanged = false;
                String key;

                while(keyIterator.hasNext())
                {
                    key = (String)keyIterator.next();
                    String value = handler.settings.get(key);
                    editor.putString(key, value);
                    if(key.equals("scmpconf") || key.equals("scmset")) {
                        settingsChanged = true;
                    }
                }

                PreferencesStore.apply(editor);
                if(settingsChanged) {
                    app.settings.RemoteSettings.lastUpdate = System.currentTimeMillis();
                }

                try
                {
                    // Hooks run on this background thread, under the shared lock, and only after a
                    // successful download and parse.
                    cmn.UpdateChecker.lock.lock();
                    for(Iterator hookIterator = cmn.UpdateChecker.hooks.iterator(); hookIterator.hasNext();) {
                        ((Runnable)hookIterator.next()).run();
                    }
                }

                finally
                {
                    cmn.UpdateChecker.lock.unlock();
                }

                // Reached only if parsing and every hook finished without throwing; any exception
                // goes to the empty catch with success still false.
                success = true;
            }
        }
        catch(Exception exception)
        {
        }

        boolean failed = !success;
        cmn.UpdateChecker.UpdateInfo updateinfo = null;

        // The last entry for this package wins
        for(cmn.UpdateChecker.UpdateInfo info : (ArrayList<cmn.UpdateChecker.UpdateInfo>) list) {
            if(info.packageName.equals(checker.context.getPackageName())) {
                updateinfo = info;
            }
        }

            // With no entry for this package, checkFailed stays true, so the result is treated as
            // failed even after a good download.
            if(updateinfo != null)
            {
                // Example: an installed version code of 50 and an entry version of 52 mark an
                // update. An equal or lower entry version leaves updateAvailable false but still
                // counts as a successful check.
                if(AppInfo.get().versionCode < updateinfo.versionCode) {
                    updateAvailable = true;
                }
                checkFailed = failed;
            }

            // The fields are set before posting, so r reads this run's results on the handler's
            // thread.
            checker.failed = checkFailed;
            checker.updateInfo = updateinfo;
            checker.updateAvailable = updateAvailable;
            checker.handler.post(r);
    }

}
