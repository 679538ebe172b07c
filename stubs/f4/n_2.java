package f4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's LoginClient (obfuscated f4.n_2): only its Request is used. */
public final class n_2 {

    /** Stand-in for LoginClient.Request: what the sign-in screen is asked for. */
    public static final class d_2 implements Parcelable {
        /** Login behaviour. */
        public final int e;
        /** Permissions. */
        public final Set<String> f;
        /** Default audience. */
        public final int g;
        /** Auth id. */
        public final String i;
        /** Whether a current token was active (re-authorization). */
        public boolean j;

        public d_2(int loginBehavior, Set<String> permissions, int defaultAudience, String authType,
                String applicationId, String authId) {
            this.e = loginBehavior;
            this.f = permissions;
            this.g = defaultAudience;
            this.i = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(e);
            out.writeStringList(new ArrayList<>(f));
            out.writeInt(g);
            out.writeString(i);
            out.writeInt(j ? 1 : 0);
        }

        public static final Creator<d_2> CREATOR = new Creator<d_2>() {
            @Override
            public d_2 createFromParcel(Parcel in) {
                int behavior = in.readInt();
                ArrayList<String> permissions = new ArrayList<>();
                in.readStringList(permissions);
                d_2 request = new d_2(behavior, new HashSet<>(permissions), in.readInt(), null, null,
                    in.readString());
                request.j = in.readInt() != 0;
                return request;
            }

            @Override
            public d_2[] newArray(int size) {
                return new d_2[size];
            }
        };
    }
}
