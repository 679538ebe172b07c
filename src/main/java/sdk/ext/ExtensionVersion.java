/*
 * Returns the SDK extension version of the AD_SERVICES module from
 * SdkExtensions.getExtensionVersion.
 */
package sdk.ext;

import android.os.ext.SdkExtensions;

public final class ExtensionVersion {

  private static final int VERSION_ENUM = SdkExtensions.AD_SERVICES;

  public static int getVersion() {
    return SdkExtensions.getExtensionVersion(VERSION_ENUM);
  }
}
