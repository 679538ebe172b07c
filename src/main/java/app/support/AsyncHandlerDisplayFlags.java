/*
 * On API 28 and above, builds handlers with Handler.createAsync, whose messages are asynchronous
 * and so are not held back by synchronization barriers on the looper.
 */
package app.support;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

@TargetApi(Build.VERSION_CODES.P)
public final class AsyncHandlerDisplayFlags extends InstantAppDisplayFlags {
	
	@Override
	public Handler createAsyncHandler(Looper looper) {
		return Handler.createAsync(looper);
	}
	
}
