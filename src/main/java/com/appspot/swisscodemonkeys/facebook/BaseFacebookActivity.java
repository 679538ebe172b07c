/*
 * A base activity for the photo-import screens that either shows content at once or first runs a
 * read-permission login. onCreate checks the current access token. If the token is missing or
 * expired, it registers login callbacks, builds a login request for user_photos, logs a
 * login-start event and launches the SDK's login activity; otherwise it calls setupContent.
 * onActivityResult passes results first to callbacks registered on this activity's callback
 * manager, then to the SDK's static callbacks. The options menu adds a logout item that clears the
 * token and profile and finishes with RESULT_FIRST_USER.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import analytics.Analytics;

import app.support.BaseActivity;

import callback.ActivityCallback;

import com.appspot.swisscodemonkeys.old.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ProfileManager;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.login.CallbackLoginHandler;
import com.facebook.login.DefaultAudienceHelper;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginEnumHelper;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.SharedLoginHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFacebookActivity extends BaseActivity {

    /**
     * Read-only permissions requested at login; each one is checked in onCreate, so a publish
     * permission aborts the request.
     */
    public static final List<String> READ_PERMISSIONS = Collections.singletonList("user_photos");

    /**
     * Created only when a login is needed. It stays null when a valid token exists, and then
     * onActivityResult dispatches to no callback at all.
     */
    public CallbackManagerImpl callbackManager;
    public boolean contentReady;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Callbacks registered on this instance take precedence; the static table is consulted
            // only when none matches the request code.
            CallbackManagerImpl.Callback handler = (CallbackManagerImpl.Callback) callbackManager.callbacks.get(requestCode);
            if (handler != null) {
                handler.onActivityResult(data, resultCode);
            } else {
                // Fall back to the statically registered handlers
                CallbackManagerImpl.Callback staticHandler;
                // The static table is shared by all instances, so both the read here and the write
                // in onCreate lock on the CallbackManagerImpl class.
                synchronized (CallbackManagerImpl.class) {
                    staticHandler = (CallbackManagerImpl.Callback) CallbackManagerImpl.staticCallbacks.get(requestCode);
                }
                if (staticHandler != null) {
                    staticHandler.onActivityResult(data, resultCode);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentReady = false;
        Analytics.init();

        AccessToken accessToken = AccessTokenManager.getInstance().currentAccessToken;
        // A token whose expiry date has passed counts as absent, so the user goes through login
        // again.
        if (accessToken == null || new Date().after(accessToken.expires)) {
            callbackManager = new CallbackManagerImpl();

            // Register the login callback
            LoginManager loginManager = LoginManager.getInstance();
            CallbackManagerImpl manager = callbackManager;
            ActivityCallback activityCallback = new ActivityCallback(this);
            if (!(manager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            // This same request code is used for the instance callback, the logged extras, the
            // static handler and startActivityForResult, so the login result reaches these
            // handlers.
            int loginRequestCode = LoginEnumHelper.requestCode(1);
            CallbackLoginHandler loginCallback = new CallbackLoginHandler(loginManager, activityCallback);
            manager.callbacks.put(loginRequestCode, loginCallback);

            // Build the login request with read permissions
            LoginManager readLoginManager = LoginManager.getInstance();
            Collection<String> permissions = READ_PERMISSIONS;
            if (permissions != null) {
                for (String permission : permissions) {
                    // One publish permission is enough to throw FacebookException before any
                    // request is built.
                    if (LoginManager.isPublishPermission(permission)) {
                        String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                                permission);
                        throw new FacebookException(message);
                    }
                }
            }
            int loginBehavior = readLoginManager.loginBehavior;
            // The request carries an unmodifiable copy of the permissions; a null list becomes an
            // empty set.
            Set<String> permissionSet = Collections.unmodifiableSet(
                permissions != null ? new HashSet<>(permissions) : new HashSet<String>());
            int defaultAudience = readLoginManager.defaultAudience;
            String authType = readLoginManager.authType;
            Validate.sdkInitialized();
            String applicationId = FacebookSdk.applicationId;
            // A random id ties the logged start event to this particular login attempt.
            String authId = UUID.randomUUID().toString();
            LoginClient.Request request = new LoginClient.Request(loginBehavior, permissionSet, defaultAudience, authType,
                applicationId, authId);
            // Marks the request as a re-request when a current token is still active.
            request.isRerequest = AccessToken.isCurrentAccessTokenActive();

            // Log the start of the login
            LoginLogger logger = LoginManager.LoginLoggerHolder.getLogger(this);
            // Start-event logging is skipped for loggers in CrashShieldHandler.crashingObjects; failures
            // are passed to CrashShieldHandler.handleThrowable instead of aborting login.
            if (logger != null && !CrashShieldHandler.crashingObjects.contains(logger)) {
                try {
                    Bundle extras = LoginLogger.newAuthorizationLoggingBundle(request.authId);
                    // A JSON failure only drops the extras string; the start event is still logged
                    // without it.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("login_behavior", LoginEnumHelper.loginBehaviorName(loginBehavior));
                        object.put("request_code", LoginEnumHelper.requestCode(1));
                        object.put("permissions", TextUtils.join(",", request.permissions));
                        object.put("default_audience", DefaultAudienceHelper.name(request.defaultAudience));
                        object.put("isReauthorize", request.isRerequest);
                        String facebookVersion = logger.facebookVersion;
                        if (facebookVersion != null) {
                            object.put("facebookVersion", facebookVersion);
                        }
                        extras.putString("6_extras", object.toString());
                    } catch (JSONException e) {
                    }
                    InternalAppEventsLogger eventsLogger = logger.logger;
                    // The start event is sent only when automatic app-event logging is enabled in
                    // the user settings.
                    if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                        eventsLogger.loggerImpl.logEventImplicitly("fb_mobile_login_start", extras);
                    }
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(logger, e);
                }
            }

            int resultRequestCode = LoginEnumHelper.requestCode(1);
            SharedLoginHandler resultHandler = new SharedLoginHandler(readLoginManager);
            synchronized (CallbackManagerImpl.class) {
                HashMap staticHandlers = CallbackManagerImpl.staticCallbacks;
                // Only the first handler registered for this request code is kept, so later
                // onCreate calls do not replace it.
                if (!staticHandlers.containsKey(resultRequestCode)) {
                    staticHandlers.put(resultRequestCode, resultHandler);
                }
            }

            Intent intent = new Intent();
            Validate.sdkInitialized();
            // The intent names the SDK's login activity by class and carries the request bundle
            // under a fixed extra key.
            intent.setClass(FacebookSdk.applicationContext, FacebookActivity.class);
            intent.setAction(LoginEnumHelper.loginBehaviorName(request.loginBehavior));
            Bundle requestBundle = new Bundle();
            requestBundle.putParcelable("request", request);
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
            Validate.sdkInitialized();
            // Starting is tried only when the package manager resolves the activity. If it does
            // not, or if starting throws ActivityNotFoundException, control falls through to the
            // failure path below.
            if (FacebookSdk.applicationContext.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    startActivityForResult(intent, LoginEnumHelper.requestCode(1));
                    // Returning here means onCreate does not call setupContent on the login path.
                    return;
                } catch (ActivityNotFoundException e) {
                }
            }
            FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
            // The failed attempt is recorded through logCompleteLogin with the request before the
            // exception propagates out of onCreate.
            LoginManager.logCompleteLogin(this, 3, null, exception, false, request);
            throw exception;
        } else {
            setupContent();
        }
    }

    /**
     * Called from onCreate only when a valid token already exists; subclasses build their UI here.
     */
    public abstract void setupContent();

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Log out of Facebook
                LoginManager loginManager = LoginManager.getInstance();
                // With the token and profile cleared, the next onCreate of any subclass finds no
                // token and starts a login.
                AccessTokenManager.getInstance().setCurrentAccessToken(null, true);
                ProfileManager.getInstance().setCurrentProfile(null, true);
                SharedPreferences.Editor editor = loginManager.sharedPreferences.edit();
                // Stores express_login_allowed as false in the login manager's preferences; apply
                // writes them asynchronously.
                editor.putBoolean("express_login_allowed", false);
                editor.apply();
                Toast.makeText(BaseFacebookActivity.this, R.string.facebook_logged_out,
                    Toast.LENGTH_SHORT).show();
                // RESULT_FIRST_USER marks a logout for the caller; FacebookAlbumsActivity finishes
                // itself when it receives this code.
                setResult(RESULT_FIRST_USER);
                finish();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
