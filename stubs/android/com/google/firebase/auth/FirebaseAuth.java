// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): a sign-in service
// that keeps email/password accounts on the device, in the app's SharedPreferences. Passwords are
// stored as salted SHA-256 hashes. An account's id token is "local:<email>", which the app's
// backend replacement trusts as naming that account.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

public class FirebaseAuth {
    private static final String PREFS = "firebase_auth_accounts";
    private static final String CURRENT = "current_user";
    private static final String ACCOUNT = "account:";
    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** All state is in the preferences, so each call may hand out a fresh view of them. */
    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
    }

    public FirebaseUser getCurrentUser() {
        String email = prefs.getString(CURRENT, null);
        return email == null ? null : new FirebaseUser(this, email);
    }

    public void signOut() {
        prefs.edit().remove(CURRENT).apply();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        if (!Patterns.EMAIL_ADDRESS.matcher(key).matches()) {
            // Failures here are plain FirebaseException objects carrying a message. The SDK raises
            // FirebaseAuthException subclasses such as FirebaseAuthInvalidCredentialsException,
            // FirebaseAuthWeakPasswordException and FirebaseAuthUserCollisionException, so checks
            // on those types never match.
            return Tasks.forException(new FirebaseException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseException("The password must be at least 6 characters long."));
        }
        if (prefs.contains(ACCOUNT + key)) {
            return Tasks.forException(new FirebaseException("An account already exists for this email address."));
        }
        prefs.edit().putString(ACCOUNT + key, hash(password, newSalt())).putString(CURRENT, key).apply();
        // Each task is already complete when it is returned, where the SDK's tasks complete later,
        // after a call to the server.
        return Tasks.forResult(new AuthResult(new FirebaseUser(this, key)));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        Exception failure = checkPassword(key, password);
        if (failure != null) {
            return Tasks.forException(failure);
        }
        prefs.edit().putString(CURRENT, key).apply();
        return Tasks.forResult(new AuthResult(new FirebaseUser(this, key)));
    }

    /** No mail leaves the device: the request is recorded (time of the last request) and logged. */
    public Task<Void> sendPasswordResetEmail(String email) {
        String key = normalize(email);
        if (!prefs.contains(ACCOUNT + key)) {
            return Tasks.forException(new FirebaseException("No account exists for this email address."));
        }
        prefs.edit().putLong("reset:" + key, System.currentTimeMillis()).apply();
        Log.i("FirebaseAuth", "password reset requested for " + key);
        return Tasks.forResult(null);
    }

    // ---- used by FirebaseUser ----

    boolean exists(String email) {
        return prefs.contains(ACCOUNT + email);
    }

    /** Returns null when the password matches the account, else the failure to report. */
    Exception checkPassword(String email, String password) {
        String stored = prefs.getString(ACCOUNT + email, null);
        if (stored == null) {
            return new FirebaseException("No account exists for this email address.");
        }
        String salt = stored.substring(0, stored.indexOf(':'));
        if (password == null || !stored.equals(hash(password, salt))) {
            return new FirebaseException("The password is incorrect.");
        }
        return null;
    }

    Exception changeEmail(String oldEmail, String newEmail) {
        String key = normalize(newEmail);
        if (!Patterns.EMAIL_ADDRESS.matcher(key).matches()) {
            return new FirebaseException("The email address is badly formatted.");
        }
        if (prefs.contains(ACCOUNT + key)) {
            return new FirebaseException("An account already exists for this email address.");
        }
        String stored = prefs.getString(ACCOUNT + oldEmail, null);
        if (stored == null) {
            return new FirebaseException("No account exists for this email address.");
        }
        SharedPreferences.Editor editor = prefs.edit().remove(ACCOUNT + oldEmail).putString(ACCOUNT + key, stored);
        if (oldEmail.equals(prefs.getString(CURRENT, null))) {
            editor.putString(CURRENT, key);
        }
        editor.apply();
        return null;
    }

    void deleteAccount(String email) {
        SharedPreferences.Editor editor = prefs.edit().remove(ACCOUNT + email);
        if (email.equals(prefs.getString(CURRENT, null))) {
            editor.remove(CURRENT);
        }
        editor.apply();
    }

    static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP);
    }

    private static String hash(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] out = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            return salt + ":" + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
