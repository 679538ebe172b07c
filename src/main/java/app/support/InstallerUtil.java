/*
 * Package helpers for removing a known package prefix and for reading an installed app's version
 * code. For the Play Store package, the signing certificates are also compared against one fixed
 * MD5 digest.
 */
package app.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.billing.Digest;

public final class InstallerUtil {
    public static final List<String> PREFIXES = Collections.unmodifiableList(Arrays.asList(
        "com.appspot.swisscodemonkeys.",
        "com.zalnonex.",
        "com.appbrain.",
        "com.swiss_codemonkeys."));

    /**
     * Prefixes are tried in list order and the first match is removed. A name matching none gives
     * null, and a null pkg throws.
     */
    public static String stripPackagePrefix(String pkg) {
        for (String prefix : PREFIXES) {
            if (pkg.startsWith(prefix)) {
                return pkg.substring(prefix.length());
            }
        }
        return null;
    }

    // For the Play Store a negative version code means its signature is not the expected one
    public static int getVersionCode(String name) {
        PackageInfo info = null;

        try {
            int flags = 0;
            boolean play = name.equals("com.android.vending");
            // On API 28 and above, the signing info is requested with that flag value and read
            // from signingInfo. Older releases use GET_SIGNATURES and info.signatures.
            if (play && Build.VERSION.SDK_INT >= 28) {
                flags = 134217728;
            } else if (play) {
                flags = PackageManager.GET_SIGNATURES;
            }
            info = PackageUtils.getPackageManager().getPackageInfo(name, flags);
            if (play) {
                boolean valid = false;
                android.content.pm.Signature[] signatures;
                if (Build.VERSION.SDK_INT >= 28) {
                    if (info.signingInfo.hasMultipleSigners()) {
                        signatures = info.signingInfo.getApkContentsSigners();
                    } else {
                        signatures = info.signingInfo.getSigningCertificateHistory();
                    }
                } else {
                    signatures = info.signatures;
                }
                for (android.content.pm.Signature entry : signatures) {
                    // Each certificate is hashed with MD5 and encoded as URL-safe Base64 without
                    // padding or line breaks, the same form as the stored digest.
                    String b64 = Base64.encodeToString(Digest.md5(entry.toByteArray()), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    if ("zen2II1nK1Sx2swLcCn16w".equals(b64)) {
                        valid = true;
                        break;
                    }
                }
                int verCode = info.versionCode;
                if (!valid) {
                    // Example: version code 8200 with no matching certificate returns -8200, so
                    // callers must read any negative result as a rejected signature.
                    verCode = -verCode;
                }
                return verCode;
            }
        } catch (Throwable t) {
            // Any failure, including a missing package, returns -1. This cannot be told apart from
            // a rejected Play Store whose version code is 1.
            t.printStackTrace();
            info = null;
        }

        return info == null ? -1 : info.versionCode;
    }
}
