/*
 * Obtains the install referrer and caches it in preferences, with one shared fetcher per process
 * from getInstance. The constructor posts work through PreferencesStore.instance that loads any
 * stored referrer and the attempt counter. If nothing is stored and fewer than five attempts have
 * been made, it increments the counter and starts a ReferrerClientWrapper connection with a
 * ReferrerCallback built from this fetcher. Otherwise it releases the latch and notifies the
 * listeners right away. handleReferrerDetails stores the result in memory and in preferences, then
 * notifies the same listener list.
 */
package ads.banner;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import ads2.StatusReceiver;

import app.support.ErrorLog;
import app.support.Preferences;
import app.support.PreferencesEditor;
import app.support.PreferencesStore;
import app.support.ResultCallback;

import installref.ReferrerClientWrapper;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class InstallReferrerFetcher {
  /**
   * Created lazily by getInstance and kept for the application context.
   */
  public static InstallReferrerFetcher instance;

  /**
   * Counted down only in the constructor's branch that does not start a fetch.
   */
  public final CountDownLatch latch = new CountDownLatch(1);
  /**
   * Callbacks receive the referrer string, or null. Iteration holds a lock on this list, so code
   * that adds to it should lock it too.
   */
  public final ArrayList<ResultCallback<String>> listeners = new ArrayList<>();
  /**
   * Persisted under install_referrer_attempts and incremented before each fetch starts, so an
   * interrupted fetch still counts toward the limit of five across launches.
   */
  public int attemptCount;
  /**
   * Declared volatile because it is written from the posted preferences task and from
   * handleReferrerDetails, and may be read on other threads.
   */
  public volatile ReferrerInfo referrer;

  /**
   * Immutable snapshot of the referrer details, with timestamps kept in seconds.
   */
  public static final class ReferrerInfo {
    public final String installReferrer;
    public final int clickTimestamp;
    public final int beginTimestamp;

    public ReferrerInfo(String installReferrer, long referrerClickTimestampSeconds,
        long installBeginTimestampSeconds) {
      this.installReferrer = installReferrer;
      // The long seconds are narrowed to int to match the putInt/getInt storage used for them.
      this.clickTimestamp = (int) referrerClickTimestampSeconds;
      this.beginTimestamp = (int) installBeginTimestampSeconds;
    }

    @Override
    public final String toString() {
      return "InstallReferrerDetails{" +
          "installReferrer='" + installReferrer + '\'' +
          ", referrerClickTimestamp=" + clickTimestamp +
          ", installBeginTimestamp=" + beginTimestamp +
          '}';
    }
  }

  public InstallReferrerFetcher(final Context context) {
    PreferencesStore.instance.post(new Runnable() {
      @Override
      public void run() {
        Preferences store = PreferencesStore.Factory.forContext(
            PreferencesStore.instance.context);
        // getInt takes the default value first and the key second.
        attemptCount = store.getInt(0, "install_referrer_attempts");
        String referrer = store.getString("install_referrer", null);
        if (referrer != null) {
          int clickTimestamp = store.getInt(0, "referrer_click_timestamp");
          int installTimestamp = store.getInt(0, "install_begin_timestamp");
          InstallReferrerFetcher.this.referrer =
              new ReferrerInfo(referrer, clickTimestamp, installTimestamp);
        }
        // Example: a stored count of 4 with no referrer allows one more try, and the count becomes
        // 5; at 5, listeners are notified with null instead.
        if (InstallReferrerFetcher.this.referrer == null && attemptCount < 5) {
          // Haven't successfully read the referrer yet
          attemptCount++;
          Preferences prefs = PreferencesStore.Factory.forContext(
              PreferencesStore.instance.context);
          PreferencesEditor editor = new PreferencesEditor(prefs);
          editor.putInt("install_referrer_attempts", attemptCount);
          PreferencesStore.commit(editor);
          fetchReferrer(context);
        } else {
          latch.countDown();
          synchronized (listeners) {
            for (ResultCallback<String> callback : listeners) {
              ReferrerInfo info = InstallReferrerFetcher.this.referrer;
              // This is null when the attempts are used up and no referrer was ever stored.
              callback.onResult(info != null ? info.installReferrer : null);
            }
          }
        }
      }
    });
  }

  private void fetchReferrer(Context context) {
    try {
      long startTimestampMillis = SystemClock.elapsedRealtime();
      // The null check sits inside the try, so the exception is caught below and logged through
      // ErrorLog instead of reaching the caller.
      if (context == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      final ReferrerClientWrapper referrerClient = new ReferrerClientWrapper(context);
      referrerClient.startConnection(
          new ReferrerCallback(this, context, referrerClient, startTimestampMillis));
    } catch (Throwable t) {
      // A missing referrer library shows up as these linkage errors; they are reported with reason
      // 1 and logged at error level instead of crashing.
      if (t instanceof NoClassDefFoundError || t instanceof ClassNotFoundException) {
        Reporter.instance().report(Reporter.reasonFor(1));
        Log.println(Log.ERROR, "AppBrain", "Couldn't find referrer API dependency. "
            + "Please check https://bit.ly/2LjzK2N for the correct AppBrain SDK setup.");
      } else {
        ErrorLog.error("conn installref", t);
      }
    }
  }

  public static void handleReferrerDetails(InstallReferrerFetcher fetcher,
      InstallReferrerClient installReferrerClient) {
    ReferrerDetails response = installReferrerClient.getInstallReferrer();
    String installReferrer = response.getInstallReferrer();
    if (installReferrer == null) {
      // Just make it non-null
      installReferrer = "";
    }
    fetcher.referrer = new ReferrerInfo(installReferrer,
        response.getReferrerClickTimestampSeconds(),
        response.getInstallBeginTimestampSeconds());

    PreferencesStore preferencesStore = PreferencesStore.instance;
    Preferences prefs = PreferencesStore.Factory.forContext(preferencesStore.context);
    PreferencesEditor editor = new PreferencesEditor(prefs);
    // These are the keys the constructor reads on the next launch, so once they are written, no
    // further fetch attempts happen.
    editor.putString("install_referrer", installReferrer);
    editor.putInt("install_begin_timestamp", fetcher.referrer.beginTimestamp);
    editor.putInt("referrer_click_timestamp", fetcher.referrer.clickTimestamp);
    PreferencesStore.commit(editor);

    int status = StatusReceiver.STATUS_NONE;
    Preferences ps = PreferencesStore.Factory.forContext(preferencesStore.context);
    // The ref key is written only if it is absent, so an earlier value is kept, while
    // install_referrer is overwritten every time.
    if (ps.getString("ref", null) == null) {
      PreferencesEditor refEditor = new PreferencesEditor(
          PreferencesStore.Factory.forContext(preferencesStore.context));
      refEditor.putString("ref", installReferrer);
      PreferencesStore.commit(refEditor);
    }
    synchronized (fetcher.listeners) {
      for (ResultCallback<String> callback : fetcher.listeners) {
        callback.onResult(fetcher.referrer.installReferrer);
      }
    }
  }

  /**
   * Synchronized so that concurrent first calls create only one fetcher; it holds the application
   * context rather than the caller's context.
   */
  public static synchronized InstallReferrerFetcher getInstance(Context context) {
    if (instance == null) {
      instance = new InstallReferrerFetcher(context.getApplicationContext());
    }
    return instance;
  }
}
