/*
 * A request subclass that carries an optional body, optional headers and a zzceb callback. When a
 * response is delivered, it passes the String to the callback before the superclass's own delivery
 * runs.
 */
package ads;

import com.google.android.gms.internal.ads.zzare;
import com.google.android.gms.internal.ads.zzceb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CustomRequest extends zzare {
    public final byte[] body;
    public final Map headers;
    public final zzceb callback;
    public CustomRequest(int method, String url, ResponseCallback listener, UrlLoadFailureListener errorListener, byte[] body, HashMap headers, zzceb callback) {
        super(method, url, listener, errorListener);
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final Map zzl() {
        Map headers = this.headers;
        // Null headers become an immutable empty map, so this never returns null.
        return headers == null ? Collections.emptyMap() : headers;
    }

    @Override
    public final void zzo(Object response) {
        // A response that is not a String fails this cast with ClassCastException.
        zzz((String) response);
    }

    @Override
    public final byte[] zzx() {
        byte[] body = this.body;
        return body == null ? null : body;
    }

    @Override
    public final void zzz(String response) {
        // The callback runs first; if it throws, super.zzz is never reached.
        this.callback.zzg(response);
        super.zzz(response);
    }

}
