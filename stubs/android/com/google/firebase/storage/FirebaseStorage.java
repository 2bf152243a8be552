// Stand-in for Firebase Cloud Storage (com.google.firebase.storage.FirebaseStorage): files are
// kept on the device, under the app's files dir in "firebase-storage/<reference path>".
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /**
     * Each call gives a new object, unlike Firebase's shared instance.
     */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(FirebaseApp.getInstance().getApplicationContext(), root, "");
    }
}
