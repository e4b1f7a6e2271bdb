// Stand-in for the ad request of the Google Mobile Ads SDK: a plain value that keeps what its
// builder was given. No ad network is contacted.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int GENDER_MALE = 1;

    final Set<String> testDevices;
    final Set<String> keywords;
    final int gender;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.keywords));
        this.gender = builder.gender;
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();
        private final Set<String> keywords = new LinkedHashSet<String>();
        private int gender;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
