/*
 * Produces a pair of device identifiers derived from the ANDROID_ID setting, or from a random
 * string when that setting is unusable. A 32-bit and a 64-bit hash are stored as scmid and
 * newscmid on first use and reused afterwards. Each hash is then turned into URL-safe Base64
 * without padding or line wraps (flag 11).
 */
package app.support;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.util.Random;

import app.billing.Digest;

public final class DeviceIdSupplier implements ValueSupplier {
	@Override
	public Object get() {
		int scmid;
		long newscmid;
		{
			Shadow prefs = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
			
			scmid = 0;
			// A read failure leaves the value at 0, which is then treated as not yet stored.
			try {
				scmid = prefs.getInt("scmid", 0);
			} catch (Exception ex) {
			}
			prefs = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
			newscmid = 0;
			try {
				newscmid = prefs.getLong("newscmid", 0L);
			} catch (Exception ex) {
			}
			
			// New values are generated only when neither is stored; if just one is nonzero, the
			// stored values are used as they are.
			if (scmid == 0 && newscmid == 0) {
				Context AppCtx = AppContext.getAppContext();
				//noinspection deprecation
				String aid = Settings.Secure.getString(AppCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
				// A missing setting and these two fixed values are treated as no usable ID.
				if (aid == null || aid.equals("9774d56d682e549c") || aid.equals("67ef2b122f51423f"))
					aid = "";
				if (aid.length() == 0) {
					Random random = new Random();
					StringBuilder sb = new StringBuilder();
					int i = 0;
					while (i < 16) {
						// append(int) writes the number's decimal digits, so each step adds one
						// value from 97 to 112 as two or three digits.
						sb.append(random.nextInt(16) + 97);
						++i;
					}
					aid = sb.toString();
				}
				scmid = aid.hashCode();
				newscmid = Digest.longHash(aid);
				
				Shadow p = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
				PreferencesEditor ed = new PreferencesEditor(p);
				ed.putInt("scmid", scmid);
				ed.putLong("newscmid", newscmid);
				PrefsUtil.commit(ed);
			}
		}
		
		// Four bytes, most significant first; without padding they encode to 6 Base64 characters.
		String oldId = Base64.encodeToString(new byte[]{(byte) (scmid >> 24 & 255)
			, (byte) (scmid >> 16 & 255)
			, (byte) (scmid >> 8 & 255)
			, (byte) (scmid & 255)}, 11);

		// long based: 8 bytes, 11 base64 chars for 64 bits
		byte[] newIdBytes = new byte[8];
		
		for (int i = 0; i < newIdBytes.length; ++i) {
			// Least significant byte first: byte 0 holds bits 0 to 7 and byte 7 holds bits 56 to
			// 63, giving 11 Base64 characters.
			newIdBytes[i] = (byte) ((newscmid >> i*8) & 0xffL);
		}
		
		String newId = Base64.encodeToString(newIdBytes, 11);
		
		return new AppConfig.ScmIds(oldId, newId);
	}
}
