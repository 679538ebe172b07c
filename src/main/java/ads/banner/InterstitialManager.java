/*
 * Builds the list of interstitial events from a URL-safe Base64 message in remote config, then
 * adjusts it by a stored user-comeback setting that can drop the comeback event or add one.
 * tryShow is synchronized on the manager and checks the enabled flag and a 2-second gap since the
 * last shown interstitial. It then reloads the events, passes each one of the requested type
 * through the caller's filter, and stops at the first event that showInterstitial reports as
 * shown. showInterstitial takes the triggers and skip rate from the event, or from remote config
 * when the event's presence bits are unset.
 */
package ads.banner;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import adsettings.ConfigMode;
import adsettings.InterstitialOptions;
import app.support.ErrorLog;
import app.support.Preferences;
import app.support.UiUtil;
import events.EventTypeMapper;
import formatting.EventFormatter;
import messages.MessageFactory;
import messages.ParseException;
import schema.InterstitialEvent;
import schema.InterstitialEvents;
import schema.OfferWallSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/** Loads interstitial events from remote config and shows interstitials for them. */
@SuppressWarnings("WeakerAccess")
public final class InterstitialManager {
  private static final String CONFIG_KEY = "actintevts";

  public static final int DEFAULT_TYPE = 0;

  /**
   * Event type number of the comeback event, matched against getType() when the stored setting
   * removes or adds that event.
   */
  private static final int USER_COMEBACK_INTERSTITIAL_EVENT = 1;

  private static final String USER_COMEBACK_INTERSTITIAL_NAME = "event_user_comeback";

  /** Minimum time between showing two interstitials. */
  private static final long MIN_DELAY_BETWEEN_INTERSTITIALS_MS = 2000;

  // Interstitials are shown only while this is true
  public boolean enabled = true;

  // Last time an interstitial was shown. The next interstitial is not shown until enough time has
  // passed since then
  public long lastShownTime = Long.MIN_VALUE;

  /**
   * Returns list of all interstitial events that have to be checked.
   *
   * <p>Returned list is mutable.
   */
  public static ArrayList<InterstitialEvent> loadEvents() {
    ArrayList<InterstitialEvent> events = new ArrayList<>();
    // Load events from config
    String eventsString = RemoteConfig.getString(CONFIG_KEY, null);
    // When the key is absent, the list starts empty and only the comeback override below can add
    // to it.
    if (eventsString != null) {
      try {
        byte[] eventBytes = Base64.decode(eventsString, Base64.URL_SAFE);
        InterstitialEvents protoEvents =
            MessageFactory.parseFrom(InterstitialEvents.DEFAULT_INSTANCE, eventBytes);
        events.addAll(protoEvents.events);
      } catch (IllegalArgumentException | ParseException e) {
        // Bad Base64 (IllegalArgumentException) or an unparsable message is logged and leaves the
        // list empty, and the comeback override still runs.
        ErrorLog.error("Couldn't read interstitial events from config", e);
      }
    }

    // Apply overriding settings for user comeback
    Preferences prefs = RemoteConfig.getPreferences();
    // The stored int is used as an index into ConfigMode.values(), so a value outside the enum's
    // range throws ArrayIndexOutOfBoundsException.
    ConfigMode userComeback = ConfigMode.values()[prefs.getInt(0, "usrcmbtr_conf")];
    if (userComeback != ConfigMode.FROM_DASHBOARD) {
      if (userComeback == ConfigMode.OFF) {
        // Remove user comeback
        for (Iterator<InterstitialEvent> it = events.iterator(); it.hasNext(); ) {
          if (it.next().getType() == USER_COMEBACK_INTERSTITIAL_EVENT) {
            it.remove();
          }
        }
      } else if (userComeback == ConfigMode.ON) {
        // Add user comeback event if it's missing
        boolean userComebackFound = false;
        for (InterstitialEvent event : events) {
          if (event.getType() == USER_COMEBACK_INTERSTITIAL_EVENT) {
            userComebackFound = true;
            break;
          }
        }
        // The added event has type 1, the name event_user_comeback, a skip rate of 1.0 and a timer
        // condition of 5 minutes (300000 ms). ensureMutable is called before each write to the
        // builder's instance, and each write also sets a bit in bits.
        if (!userComebackFound) {
          MessageFactory.Builder eventBuilder = InterstitialEvent.newBuilder();
          MessageFactory.Builder timerBuilder = InterstitialEvent.Timer.newBuilder();
          timerBuilder.ensureMutable();
          InterstitialEvent.Timer timer = (InterstitialEvent.Timer) timerBuilder.instance;
          timer.bits |= 1;
          timer.intervalMillis = TimeUnit.MINUTES.toMillis(5);
          eventBuilder.ensureMutable();
          InterstitialEvent comebackEvent = (InterstitialEvent) eventBuilder.instance;
          comebackEvent.condition = timerBuilder.build();
          comebackEvent.conditionCase = 2;
          eventBuilder.ensureMutable();
          comebackEvent = (InterstitialEvent) eventBuilder.instance;
          comebackEvent.bits |= 1;
          comebackEvent.type = 1;
          eventBuilder.ensureMutable();
          comebackEvent = (InterstitialEvent) eventBuilder.instance;
          comebackEvent.bits |= 0x10;
          comebackEvent.name = USER_COMEBACK_INTERSTITIAL_NAME;
          eventBuilder.ensureMutable();
          comebackEvent = (InterstitialEvent) eventBuilder.instance;
          comebackEvent.bits |= 8;
          comebackEvent.skipRate = 1.0;
          events.add((InterstitialEvent) eventBuilder.build());
        }
      } else {
        ErrorLog.error("Unhandled config: " + userComeback);
      }
    }
    return events;
  }

  public interface EventFilter {
    /**
     * Returns true if event can be considered for showing.
     *
     * @param event: event being selected
     * @return whether event passes current criteria
     */
    boolean accept(InterstitialEvent event);
  }

  /**
   * Tries to show interstitial.
   *
   * @param activity: activity making a request
   * @param type: interstitial event type
   * @param accept: callback to check for more specific conditions
   */
  public final synchronized void tryShow(Activity activity, int type, EventFilter accept) {
    if (!enabled) {
      return;
    }
    // With lastShownTime at its initial Long.MIN_VALUE, this never returns. After a show at
    // elapsed time 10000 ms, a call at 11999 returns here (10000 > 9999), and a call at 12000 goes
    // on.
    if (lastShownTime > SystemClock.elapsedRealtime() - MIN_DELAY_BETWEEN_INTERSTITIALS_MS) {
      return;
    }
    // Events are decoded again from config on every call, so a config change takes effect on the
    // next try.
    ArrayList<InterstitialEvent> events = loadEvents();
    for (InterstitialEvent event : events) {
      if (event.getType() != type) {
        continue;
      }
      if (!accept.accept(event)) {
        continue;
      }
      // An event that fails to show is passed over and the next matching event is tried.
      if (showInterstitial(activity, event)) {
        break;
      }
    }
  }

  /**
   * Shows interstitial for given event.
   *
   * @return whether interstitial has been shown
   */
  public final boolean showInterstitial(Activity activity, InterstitialEvent event) {
    InterstitialOptions interstitialOptions = new InterstitialOptions();
    interstitialOptions.setName(event.name);
    // displayStyle is read only when bit 0x80 is set; values other than 1 and 2 leave the options'
    // style untouched.
    if ((event.bits & 0x80) == 0x80) {
      switch (event.displayStyle) {
        case 1:
          interstitialOptions.style = InterstitialOptions.InterstitialStyle.FULLSCREEN;
          break;
        case 2:
          interstitialOptions.style = InterstitialOptions.InterstitialStyle.DIALOG;
          break;
      }
    }
    InterstitialEvent.Trigger interstitialTrigger = getInterstitialTrigger(event);
    InterstitialEvent.Trigger offerWallTrigger = getOfferWallTrigger(event);
    double skipRate = getSkipRate(event);
    OfferWallSource offerWallSource;
    // A mapped value of 0 or 1 picks the source; any other value is logged and a null source is
    // passed to builder.show.
    switch (EventTypeMapper.map(event.getType())) {
      case 0:
        offerWallSource = OfferWallSource.USER_COMEBACK_INTERSTITIAL_EVENT;
        break;
      case 1:
        offerWallSource = OfferWallSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT;
        break;
      default:
        ErrorLog.warn(
            "Missing OfferWallSource for InterstitialEventType "
                + EventFormatter.format(event.getType()));
        offerWallSource = null;
    }
    InterstitialRequest request = new InterstitialRequest(interstitialOptions);
    InterstitialBuilder builder = new InterstitialBuilder(request, interstitialTrigger, null, false);
    // Attach the activity to the builder
    synchronized (builder) {
      Activity resolvedActivity = UiUtil.resolveActivity(activity);
      Activity attachedActivity = builder.activity;
      ErrorLog.check(
          "InterstitialBuilder used with multiple activities",
          attachedActivity == null || attachedActivity == resolvedActivity);
      builder.activity = resolvedActivity;
      builder.refresh();
    }
    // lastShownTime changes only when the show succeeds, so a failed attempt does not start the
    // 2-second gap.
    boolean interstitialShown = builder.show(activity, offerWallTrigger, skipRate, offerWallSource);
    if (interstitialShown) {
      lastShownTime = SystemClock.elapsedRealtime();
    }
    return interstitialShown;
  }

  private static InterstitialEvent.Trigger getInterstitialTrigger(InterstitialEvent event) {
    // Bit 2 marks a trigger supplied by the event; if the bit is set but the field is null, the
    // default Trigger instance is used. Otherwise intldint is read as seconds, so 30 becomes a
    // 30000 ms delay, and intldsam gives the sample rate, defaulting to 1.0.
    if ((event.bits & 2) == 2) {
      InterstitialEvent.Trigger trigger = event.interstitialTrigger;
      return trigger != null ? trigger : InterstitialEvent.Trigger.DEFAULT_INSTANCE;
    } else {
      // Set defaults
      long delay = RemoteConfig.getLong(0, "intldint") * 1000L;
      double sampleRate = RemoteConfig.getDouble("intldsam", 1.0);
      return buildTrigger(delay, sampleRate);
    }
  }

  private static InterstitialEvent.Trigger getOfferWallTrigger(InterstitialEvent event) {
    // Uses the same pattern with bit 4 and the keys offerwall and intshsam; a read of 86400
    // seconds gives a delay of 86400000 ms, one day.
    if ((event.bits & 4) == 4) {
      InterstitialEvent.Trigger trigger = event.offerWallTrigger;
      return trigger != null ? trigger : InterstitialEvent.Trigger.DEFAULT_INSTANCE;
    } else {
      // Set defaults
      long delay = RemoteConfig.getLong(86400, "offerwall") * 1000L;
      double sampleRate = RemoteConfig.getDouble("intshsam", 1.0);
      return buildTrigger(delay, sampleRate);
    }
  }

  /**
   * ensureMutable is called on the builder before each field is written, delay first and then
   * sample rate. Each write sets its own bit, 1 and then 2, and build() returns the finished
   * Trigger.
   */
  private static InterstitialEvent.Trigger buildTrigger(long delay, double sampleRate) {
    MessageFactory.Builder triggerBuilder = InterstitialEvent.Trigger.newBuilder();
    triggerBuilder.ensureMutable();
    InterstitialEvent.Trigger trigger = (InterstitialEvent.Trigger) triggerBuilder.instance;
    trigger.bits |= 1;
    trigger.delayMillis = delay;
    triggerBuilder.ensureMutable();
    trigger = (InterstitialEvent.Trigger) triggerBuilder.instance;
    trigger.bits |= 2;
    trigger.sampleRate = sampleRate;
    return (InterstitialEvent.Trigger) triggerBuilder.build();
  }

  /** Returns skip rate for given event. */
  private static double getSkipRate(InterstitialEvent event) {
    // Bit 8 marks a skip rate supplied by the event, as the added comeback event does with 1.0;
    // otherwise the config key iskip is used, defaulting to 0.0.
    if ((event.bits & 8) == 8) {
      return event.skipRate;
    } else {
      return RemoteConfig.getDouble("iskip", 0.0);
    }
  }

  /**
   * Holds the shared manager, which the JVM creates the first time InstanceHolder is used. Its
   * enabled flag and lastShownTime are seen by every caller that goes through INSTANCE.
   */
  public static final class InstanceHolder {
    public static final InterstitialManager INSTANCE = new InterstitialManager();
  }
}
