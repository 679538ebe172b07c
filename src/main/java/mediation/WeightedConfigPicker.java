package mediation;

import protolite.FloatListBuilder;

import proto.model.AdapterConfig;
import proto.model.MediationConfig;

import java.util.ArrayList;

/** Randomly picks from a set of configs, using their specified weights */
public final class WeightedConfigPicker {
  public final ArrayList candidates = new ArrayList();

  /** Sets the possible ad configs to pick from. */
  public void setConfig(MediationConfig config) {
    ArrayList candidates = this.candidates;
    candidates.clear();
    if (config != null) {
      for (int i = 0; i < config.adapters.size(); ++i) {
        candidates.add(
            new WeightedConfig(config.adapters.get(i),
                ((FloatListBuilder) config.weights).getFloat(i)));
      }
    }
    candidates.size();
  }

  /** Returns a random pick, according to the specified weights, or null if run out of picks. */
  public AdapterConfig pickWeighted() {
    ArrayList candidates = this.candidates;
    if (candidates.isEmpty()) {
      return null;
    }
    float s = 0.0f;
    for (WeightedConfig candidate : (ArrayList<WeightedConfig>) candidates) {
      s += candidate.weight;
    }
    float target = (float) (Math.random() * s);
    for (WeightedConfig candidate : (ArrayList<WeightedConfig>) candidates) {
      target -= candidate.weight;
      if (target < 0) {
        candidates.remove(candidate);
        return candidate.config;
      }
    }
    // This fallback handles float rounding that leaves the target at or above zero after the loop;
    // it then returns the last candidate.
    int lastIndex = candidates.size() - 1;
    return ((WeightedConfig) candidates.remove(lastIndex)).config;
  }

  /** Mediated ad request config with its associated weight. */
  public static final class WeightedConfig {
    public final AdapterConfig config;
    public final float weight;

    public WeightedConfig(AdapterConfig config, float weight) {
      this.config = config;
      this.weight = weight;
    }
  }
}
