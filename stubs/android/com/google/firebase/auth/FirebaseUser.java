// Stand-in for Firebase Authentication's FirebaseUser: the account signed in through the local
// FirebaseAuth stand-in. Its id token is "local:<email>".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Each method checks the owning FirebaseAuth at once and returns an already finished Task.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private String email;

    FirebaseUser(FirebaseAuth auth, String email) {
        this.auth = auth;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * forceRefresh is ignored, unlike the library, where true forces a new token from the server.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.exists(email)) {
            return Tasks.forException(new FirebaseException("This account no longer exists."));
        }
        return Tasks.forResult(new GetTokenResult("local:" + email));
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!FirebaseAuth.normalize(credential.email).equals(email)) {
            return Tasks.forException(new FirebaseException("The credential belongs to another account."));
        }
        Exception failure = auth.checkPassword(email, credential.password);
        return failure == null ? Tasks.forResult(null) : Tasks.forException(failure);
    }

    public Task<Void> updateEmail(String newEmail) {
        Exception failure = auth.changeEmail(email, newEmail);
        if (failure != null) {
            return Tasks.forException(failure);
        }
        email = FirebaseAuth.normalize(newEmail);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        if (!auth.exists(email)) {
            return Tasks.forException(new FirebaseException("This account no longer exists."));
        }
        auth.deleteAccount(email);
        return Tasks.forResult(null);
    }
}
