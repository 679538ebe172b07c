package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's LoginClient: only its Request is used. */
public final class LoginClient {

    /** Stand-in for LoginClient.Request: what the sign-in screen is asked for. */
    public static final class Request implements Parcelable {
        /** Login behaviour. */
        public final int loginBehavior;
        /** Permissions. */
        public final Set<String> permissions;
        /** Default audience. */
        public final int defaultAudience;
        /** Auth id. */
        public final String authId;
        /** Whether a current token was active (re-authorization). */
        public boolean isRerequest;

        /**
         * authType and applicationId are dropped in this stub; the SDK's Request keeps both.
         */
        public Request(int loginBehavior, Set<String> permissions, int defaultAudience, String authType,
                String applicationId, String authId) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authId = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(loginBehavior);
            out.writeStringList(new ArrayList<>(permissions));
            out.writeInt(defaultAudience);
            out.writeString(authId);
            out.writeInt(isRerequest ? 1 : 0);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                int behavior = in.readInt();
                ArrayList<String> permissions = new ArrayList<>();
                in.readStringList(permissions);
                Request request = new Request(behavior, new HashSet<>(permissions), in.readInt(), null, null,
                    in.readString());
                request.isRerequest = in.readInt() != 0;
                return request;
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }
}
