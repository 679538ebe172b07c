/*
 * Holds weighted sub-providers built from the "pw" and "pconf" arrays. For each request it tries
 * them in weighted random order, without repeats, until one returns an ad.
 */
package ads.scm;

import android.content.Context;

import callback.AdClickCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.scm.SCMView.AdHolder;

/** A provider that picks one of multiple other providers by weight. */
public final class MultiProvider extends AdProvider {

  public static final class WeightedProvider {
    public AdProvider provider;
    public double weight;
  }

  public final ArrayList<WeightedProvider> providers = new ArrayList<>();

  public MultiProvider(Context context) {
    super(context);
  }

  @Override
  public final void configure(JSONObject conf) throws JSONException {
    JSONArray weights = conf.getJSONArray("pw");
    JSONArray confs = conf.getJSONArray("pconf");
    // Entries pair by index and the count follows "pw"; a shorter "pconf" throws, which turns the
    // whole config into an EmptyProvider.
    for (int i = 0; i < weights.length(); i++) {
      WeightedProvider weightedProvider = new WeightedProvider();
      JSONObject c = confs.getJSONObject(i);
      weightedProvider.provider = AdProviderRegistry.createProvider(context, c);
      weightedProvider.weight = weights.getDouble(i);
      providers.add(weightedProvider);
    }
  }

  @Override
  public final AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickListener) {
    // Copied so the removals made during this call leave the configured list intact.
    ArrayList<WeightedProvider> otherProviders = new ArrayList<>(providers);
    while (otherProviders.size() > 0) {
      double sum = 0;
      for (WeightedProvider p : otherProviders) {
        sum += p.weight;
      }
      double val = Math.random();
      int chosen = 0;
      // Example: weights 3 and 1 give shares 0.75 and 0.25, so a draw of 0.6 stops at index 0,
      // while a draw of 0.8 drops to 0.05 and then stops at index 1.
      for (chosen = 0; chosen < otherProviders.size(); chosen++) {
        val -= otherProviders.get(chosen).weight / sum;
        if (val < 0) {
          break;
        }
      }
      if (chosen >= otherProviders.size()) {
        // Covers the case where rounding leaves val at or above 0 after the last share.
        chosen = otherProviders.size() - 1;
      }
      AdProvider provider = otherProviders.get(chosen).provider;
      AdHolder view = provider.createView(context, size, onAdClickListener);
      if (view != null) {
        return view;
      }
      // Remove already tried provider, retry with remaining.
      otherProviders.remove(chosen);
    }
    return null;
  }
}
