/*
 * Sets up the application and creates the objects the editing screens use. onCreate initialises
 * the shared startup code, loads configuration, styles the overlay banner, registers the featured
 * ad provider and starts the image downloader. The factory methods create a FacialFeatures session
 * fed by an ExampleItemsProvider, a new ActivityHolder per activity, and an ExampleStyle built
 * from the share text, app name and link resources.
 */
package com.appspot.swisscodemonkeys.old;

import android.app.Activity;
import android.graphics.Color;

import ads.banner.OverlayView;
import ads.banner.OverlayViewFactory;
import ads.banner.TextHolder;

import ads.scm.AdProviderRegistry;

import app.config.AppConfig;

import app.editor.EffectsApplication;

import app.effects.ActivityHolder;
import app.effects.ExampleItemsProvider;
import app.effects.ExampleStyle;
import app.effects.FacialFeatures;

import app.session.EditSession;

import app.startup.AppInitializer;

import app.support.ImageLoader;

import app.face.ThreadHandlers;

import java.util.Map;

public class OldApplication extends EffectsApplication {

    @Override
    public final EditSession createSession() {
        ExampleItemsProvider sampleItemsProvider = new ExampleItemsProvider(this, new ThreadHandlers());
        return new FacialFeatures(this, sampleItemsProvider);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

        AppConfig.load();
        TextHolder moreAppsSponsor = new TextHolder(getString(R.string.more_apps));
        OverlayView.backgroundRes = R.drawable.bar;
        OverlayView.textColor = Color.WHITE;
        OverlayView.promoSlot = moreAppsSponsor;

        OverlayViewFactory featuredAdProvider = new OverlayViewFactory();
        Map<String, AdProviderRegistry.ProviderFactory> providers = AdProviderRegistry.providers;
        // The provider is registered under "SCMFeat" only when that key has no entry yet, so an
        // earlier registration is kept.
        if (!providers.containsKey("SCMFeat")) {
            providers.put("SCMFeat", featuredAdProvider);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The downloader is set up while holding the loader's monitor, so this does not overlap
        // other code that synchronizes on the same instance.
        synchronized (imageLoader) {
            imageLoader.initDownloader(this);
        }
    }

    @Override
    public final ActivityHolder createEditor(Activity activity) {
        // A new holder is returned on every call; nothing is cached.
        return new ActivityHolder(activity);
    }

    @Override
    public final ExampleStyle createStorage() {
        ExampleStyle exampleStyle = new ExampleStyle(
                getResources().getString(R.string.share_text_warp),
                getResources().getString(R.string.share_text_warp_twitter),
                getResources().getString(R.string.app_name_old),
                getString(R.string.app_link));
        // The slug (CacheConfig.folderName) is fixed and does not depend on the localized app
        // name.
        return exampleStyle;
    }
}
