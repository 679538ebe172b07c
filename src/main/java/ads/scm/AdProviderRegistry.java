/*
 * Maps a JSON config's "type" to an AdProvider and then configures it. Four types are built in,
 * and any other type is looked up among the factories registered in the providers map. An
 * unregistered type, a missing "type" or a config that throws JSONException yields an
 * EmptyProvider, which never produces an ad. Built-in names are checked first, so a registered
 * factory cannot replace them.
 */
package ads.scm;

import android.app.Activity;
import android.content.Context;

import com.appbrain.AdId;
import com.appbrain.mediation.AdMobAppBrainBannerAdapter;

import callback.AdClickCallback;

import app.support.Logger;
import app.support.UiUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.scm.SCMView.AdHolder;

/**
 * Creates providers from their JSON configuration. Factories for further provider types can be
 * registered globally.
 */
public final class AdProviderRegistry {
  /**
   * Registered in providers under a type name; createProvider applies the config after create
   * returns.
   */
  public interface ProviderFactory {
    AdProvider create(Context context);
  }

  public static final class MediationProvider extends AdProvider {
    public MediationProvider(Context context) {
      super(context);
    }

    public String unitId;

    @Override
    public final void configure(JSONObject conf) {
      // optString never throws, so a missing id leaves an empty unit id instead of falling back to
      // EmptyProvider.
      unitId = conf.optString("id", "");
    }

    @Override
    public final int getHeight(Context context) {
      // Reports the adapter's computed banner height, so SCMView reserves at least that much space
      // when it measures.
      return AdMobAppBrainBannerAdapter.calcAdSize(context).getHeightInPixels(context);
    }

    @Override
    public final AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickCallback) {
      // The holder builds its AdView from an Activity, and returning null here tells callers such
      // as MultiProvider to try another provider.
      Activity activity = UiUtil.findActivity(context);
      if (activity == null) {
        Logger.warn("ViewProvider context not an activity");
        return null;
      }
      return new AdMobBannerHolder(this, activity, size, context);
    }
  }

  public static final class AdUnitProvider extends AdProvider {
    public AdUnitProvider(Context context) {
      super(context);
    }

    public AdId adUnit;

    @Override
    public final void configure(JSONObject conf) throws JSONException {
      // getString throws when "id" is missing, so createProvider returns an EmptyProvider instead.
      adUnit = AdId.of(conf.getString("id"));
    }

    @Override
    public final AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickCallback) {
      return new AppBrainBannerHolder(this, context, size);
    }
  }

  public static final class EmptyProvider extends AdProvider {
    public EmptyProvider(Context context) {
      super(context);
    }

    @Override
    public final void configure(JSONObject conf) {
    }

    @Override
    public final AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickCallback) {
      return null;
    }
  }

  /**
   * Synchronized so factories can be registered from any thread; each createProvider lookup is a
   * single get.
   */
  public static final Map<String, ProviderFactory> providers = Collections
      .synchronizedMap(new HashMap<String, ProviderFactory>());

  /** Creates a provider from the given configuration. */
  public static AdProvider createProvider(Context context, JSONObject conf) {
    try {
      String type = conf.getString("type");
      AdProvider result;
      if (type.equals("Multi")) {
        result = new MultiProvider(context);
      } else if (type.equals("mediation")) {
        result = new MediationProvider(context);
      } else if (type.equals("ad_adapt")) {
        result = new CustomEventProvider(context);
      } else if (type.equals("appbrain_banner")) {
        result = new AdUnitProvider(context);
      } else {
        ProviderFactory factory = providers.get(type);
        if (factory == null) {
          return new EmptyProvider(context);
        }
        result = factory.create(context);
      }
      result.configure(conf);
      return result;
    } catch (JSONException e) {
      return new EmptyProvider(context);
    }
  }
}
