/*
 * Runs preference setup off the main thread. It loads the default store, makes sure a persistent
 * random 64-bit experiment seed exists and derives a bucket per enabled experiment. It then loads
 * the other two stores, marks PrefsUtil initialized and runs the queued callbacks: main-thread
 * ones are posted to the main handler, and background ones run here after that post.
 */
package app.support;

import android.os.Looper;

import java.security.SecureRandom;

import app.billing.Digest;

public final class InitTask implements Runnable {
	public final PrefsUtil owner;
	
	public InitTask(PrefsUtil owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		PrefsUtil owner = this.owner;
		PrefsUtil.Store.load(owner.defaultStore);
		
		Shadow prefs = owner.defaultStore.prefs;
		String pkg = AppContext.getAppContext().getPackageName();
		
		boolean hasExpBits;
		synchronized (prefs) {
			// Pending values count too, so a seed that is written but not yet flushed is not
			// replaced.
			hasExpBits = prefs.values.containsKey("expbits") || prefs.pendingValues.containsKey("expbits");
		}
		if (!hasExpBits) {
			long digest = Digest.longHash(pkg + Long.toHexString(new SecureRandom().nextLong()));
			Experiments.exp_bits = digest;
			PreferencesEditor ed = new PreferencesEditor(prefs);
			ed.putLong("expbits", digest);
			ed.apply();
		} else {
			Experiments.exp_bits = prefs.getLong("expbits", -1L);
		}
		Experiments.buckets = new long[Experiments.Experiment.values().length];
		String hexBits = Long.toHexString(Experiments.exp_bits);
		for (int i = 0; i < Experiments.buckets.length; ++i) {
			Experiments.Experiment exp = Experiments.Experiment.values()[i];
			if (!exp.enabled)
				continue;
			String bits = hexBits + Integer.toString(i);
			// Each bucket hashes the seed's hex text with the experiment index appended; for
			// example, seed 0x1f with index 3 hashes "1f3". Disabled experiments keep bucket 0.
			Experiments.buckets[i] = Digest.longHash(bits);
		}
		// Released only after all buckets are filled, so threads waiting on the latch see complete
		// values.
		Experiments.bucketed.countDown();
		
		// parity of bucket 7, read as an unsigned value
		long bucket = Experiments.buckets[7];
		// Clearing the sign bit keeps the remainder at 0 or 1; an odd bucket switches the main
		// handler to an asynchronous one.
		if ((int) ((bucket < 0L ? bucket ^ 0x8000000000000000L : bucket) % 2) == 1) {
			UiUtil.mainHandler = PlatformCompat.get().createAsyncHandler(Looper.getMainLooper());
		}
		
		PrefsUtil.Store.load(owner.secondaryStore);
		PrefsUtil.Store.load(owner.tertiaryStore);
		// Set before draining so the callbacks can rely on all three stores being loaded.
		owner.status = PrefsUtil.InitStatus.INITIALIZED;
		
		UiUtil.postToMain(new Runnable() {
			@Override
			public void run() {
				for (Runnable runnable : PrefsUtil.Callbacks.drain(InitTask.this.owner.mainThreadCallbacks)) {
					runnable.run();
				}
			}
		});
		for (Runnable runnable : PrefsUtil.Callbacks.drain(owner.backgroundCallbacks)) {
			runnable.run();
		}
	}
}
