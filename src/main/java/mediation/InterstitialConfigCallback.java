/*
 * Handles the config fetched for an interstitial manager: results after destruction are ignored,
 * and a null or empty config destroys the manager and reports mediation as unavailable to its
 * listener. Otherwise the config id is recorded, the picker gets the adapter list and loading of
 * the first adapter begins.
 */
package mediation;

import app.support.ResultCallback;

import proto.model.MediationConfig;

import java.util.Objects;

/** Receives the mediation config for an interstitial manager */
public final class InterstitialConfigCallback implements ResultCallback {

    public final InterstitialManager manager;

    public InterstitialConfigCallback(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Object result) {
        MediationConfig config = (MediationConfig) result;
        InterstitialManager manager = this.manager;
        if (manager.destroyed) {
            return;
        }
        if (config == null || config.adapters.size() == 0) {
            Objects.toString(config);
            manager.destroy();
            manager.listener.onMediationUnavailable();
            return;
        }
        MediationStats.getInstance().setConfigId(manager.configKey, config.configId);
        manager.picker.setConfig(config);
        manager.loadNext();
    }
}
