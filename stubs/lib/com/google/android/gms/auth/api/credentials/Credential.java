// Stand-in for Google sign-in's credential: a parcelable account id, display name and optional
// profile picture, as handed back by the hint picker under EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
    /** Extra under which the hint picker returns the chosen Credential. */
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;
    private final String name;
    private final Uri profilePictureUri;

    private Credential(String id, String name, Uri profilePictureUri) {
        this.id = id;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** May be null. */
    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(profilePictureUri == null ? null : profilePictureUri.toString());
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String picture = in.readString();
            return new Credential(id, name, picture == null ? null : Uri.parse(picture));
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    /** Lets the host (the sign-in service's picker) make a credential. */
    public static final class Builder {
        private final String id;
        private String name;
        private Uri profilePictureUri;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setProfilePictureUri(Uri profilePictureUri) {
            this.profilePictureUri = profilePictureUri;
            return this;
        }

        public Credential build() {
            return new Credential(id, name, profilePictureUri);
        }
    }
}
