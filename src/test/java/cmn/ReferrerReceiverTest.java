/*
 * Checks that the install referrer receiver stores a referrer only when the intent carries one and
 * keeps the first value it gets; retrieve returns null until then.
 */
package cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {
    @Test
    public void keepsOnlyTheFirstReferrer() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ReferrerReceiver.retrieve());
        ReferrerReceiver receiver = new ReferrerReceiver();
        // This intent has the install-referrer action but no referrer extra, so nothing is stored.
        receiver.onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER"));
        assertNull(ReferrerReceiver.retrieve());
        receiver.onReceive(context, new Intent().putExtra("referrer", "utm_source=first"));
        receiver.onReceive(context, new Intent().putExtra("referrer", "utm_source=second"));
        // The second referrer is ignored once a first one is kept.
        assertEquals("utm_source=first", ReferrerReceiver.retrieve());
    }
}
