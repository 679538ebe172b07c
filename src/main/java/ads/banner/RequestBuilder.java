/*
 * Base class for request builders. buildRequest lets the subclass fill a proto builder taken from
 * the message factory, serializes the result, and wraps those bytes and the URL into a
 * RequestMessage builder. The constructor keeps the timestamp list as given and starts with
 * enabled options.
 */
package ads.banner;

import java.util.ArrayList;
import java.util.List;

import api.RequestMessage;
import core.Bytes;
import core.MessageFactory;
import proto.ClientInfo;

public abstract class RequestBuilder {

    public final RequestOptions options;
    public final List<Long> timestamps;

    public RequestBuilder(ArrayList<Long> timestamps) {
        this.timestamps = timestamps;
        RequestOptions o = new RequestOptions();
        o.enabled = true;
        this.options = o;
    }

    public abstract void fillRequest(MessageFactory.ProtoBuilder b, ClientInfo o);

    public final RequestMessage.Builder buildRequest(MessageFactory lf, String u, ClientInfo o) {
        MessageFactory.ProtoBuilder b = lf.toBuilder();
        fillRequest(b, o);
        RequestMessage.Builder mb = RequestMessage.newBuilder();
        byte[] bytes = b.build().toByteArray();
        Bytes.Literal content = Bytes.copyOf(0, bytes, bytes.length);
        // copyOnWrite runs before each write to the builder's instance; the OR with 4 and with 2
        // sets the presence bits for content and url.
        mb.copyOnWrite();
        RequestMessage message = mb.instance;
        message.bitField0 |= 4;
        message.content = content;
        mb.copyOnWrite();
        RequestMessage urlMessage = mb.instance;
        // u.getClass() throws NullPointerException on a null URL, before the url field is written.
        u.getClass();
        urlMessage.bitField0 |= 2;
        urlMessage.url = u;
        return mb;
    }
}
