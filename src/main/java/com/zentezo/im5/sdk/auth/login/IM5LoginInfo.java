package com.zentezo.im5.sdk.auth.login;

/**
 * Account id and token that the app's server issued for IM sign-in.
 */
public class IM5LoginInfo {

    private final String accid;
    private final String token;

    private IM5LoginInfo(Builder builder) {
        this.accid = builder.accid;
        this.token = builder.token;
    }

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private String accid;
        private String token;

        public Builder setAccid(String accid) {
            this.accid = accid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public IM5LoginInfo build() {
            return new IM5LoginInfo(this);
        }
    }
}
