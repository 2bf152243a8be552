// Stand-in for Firebase Cloud Storage's StorageReference: a path in the on-device store kept by
// the FirebaseStorage stand-in. putFile copies the uri's bytes there; the download URL is a
// file:// Uri of the stored copy.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * putFile copies on the calling thread and returns a finished Task of this reference, unlike the
 * library's UploadTask, which uploads in the background.
 */
public class StorageReference {
    private final Context context;
    private final File root;
    private final String path;

    StorageReference(Context context, File root, String path) {
        this.context = context;
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(context, root, path.isEmpty() ? child : path + "/" + child);
    }

    public Task<StorageReference> putFile(Uri uri) {
        File target = new File(root, path);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return Tasks.forException(e);
        }
        return Tasks.forResult(this);
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(root, path);
        if (!file.isFile()) {
            return Tasks.forException(new IOException("Nothing is stored at " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
