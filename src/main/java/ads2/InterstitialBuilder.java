/*
 * Configures and lazily creates one InterstitialController from an InterstitialOptions host. The
 * setters write the ad id and the listener into the host. On first access, lazyRequest builds the
 * controller from the host, two remote-config values and finishOnExit. The listener and
 * finishOnExit are read during that build, so changing them after the first get() does not reach
 * the existing controller.
 */
package ads2;

import android.util.Log;

import ads.banner.InterstitialConfig;
import ads.banner.InterstitialController;
import ads.banner.RemoteConfig;

import app.support.ErrorLog;
import app.support.LazyValue;
import app.support.ValueSupplier;

import events.InterstitialEvent;

import protobuf.LiteMessage;

public final class InterstitialBuilder {
    public final LazyValue lazyRequest = new LazyValue<>(new ValueSupplier() {
        @Override // app.support.ValueSupplier
        public final Object get() {
            InterstitialOptions interstitialOptions = InterstitialBuilder.this.host;
            InterstitialConfig config = new InterstitialConfig(interstitialOptions);
            AdListener adListener = InterstitialBuilder.this.host.listener;
            // The remote value is multiplied by 1000 to give milliseconds, so 30 becomes 30000.
            long intervalMillis = RemoteConfig.getLong(0, "intldint") * 1000L;
            double sampleRate = RemoteConfig.getDouble("intldsam", 1.0d);
            // Before each field write, ensureMutable is called and the field's presence bit is
            // set: 1 for the interval and 2 for the sample rate. build() then produces the
            // trigger.
            LiteMessage.Builder builder = InterstitialEvent.Trigger.newBuilder();
            builder.ensureMutable();
            InterstitialEvent.Trigger trigger = (InterstitialEvent.Trigger) builder.instance;
            trigger.setBits |= 1;
            trigger.intervalMillis = intervalMillis;
            builder.ensureMutable();
            InterstitialEvent.Trigger trigger2 = (InterstitialEvent.Trigger) builder.instance;
            trigger2.setBits |= 2;
            trigger2.sampleRate = sampleRate;
            InterstitialEvent.Trigger trigger3 = (InterstitialEvent.Trigger) builder.build();
            Object controllerLock = InterstitialController.LOCK;
            InterstitialBuilder interstitialBuilder = InterstitialBuilder.this;
            return new InterstitialController(config, trigger3, adListener, interstitialBuilder.finishOnExit);
        }
    });
    public volatile boolean finishOnExit = true;
    public final InterstitialOptions host;

    public InterstitialBuilder(InterstitialOptions interstitialOptions) {
        this.host = interstitialOptions;
    }

    public final void setAdId(AdId adId) {
        // A null adId passes through and clears the host's id. A non-interstitial one is reported,
        // logged at error priority, and leaves the current id unchanged.
        if (adId != null && !adId.isInterstitial) {
            String message = "Cannot set non-interstitial adId " + adId + " on InterstitialBuilder. AdId was not set.";
            ErrorLog.report(message);
            Log.println(6, "AppBrain", message);
            return;
        }
        this.host.adId = adId;
    }

    public final void setListener(AdListener adListener) {
        if (this.host.listener != null) {
            Log.println(6, "AppBrain", "You should only call either setListener() or setFinishOnExit() once");
        }
        this.host.listener = adListener;
    }
}
