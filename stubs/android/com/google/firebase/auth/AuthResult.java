// Stand-in for Firebase Authentication's AuthResult: the outcome of a successful sign-in or
// account creation in the local FirebaseAuth stand-in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
