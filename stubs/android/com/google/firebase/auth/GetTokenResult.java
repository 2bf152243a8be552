// Stand-in for Firebase Authentication's GetTokenResult: holds the id token ("local:<email>").
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
