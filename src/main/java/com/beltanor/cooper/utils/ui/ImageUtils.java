package com.beltanor.cooper.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.utils.strings.StringUtils;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class ImageUtils {

    /**
     * Opens the cropper for a square picture; the result comes back to the activity with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public static void cropImageForProfilePicture(AppCompatActivity activity) {
        CropImage.activity().start(activity);
    }

    /**
     * Opens the cropper for an image to send; the result comes back to the fragment.
     */
    public static void cropImageForMediaSharing(Context context, Fragment fragment) {
        CropImage.activity().start(context, fragment);
    }

    /**
     * The size in bytes of a local file or content, 0 when it is unknown (for example for a web
     * address).
     */
    public static long getUriSize(Uri uri) {
        // Content URIs have no file path to measure, so the size comes from the provider's
        // OpenableColumns.SIZE column; a provider that returns no cursor or no row gives 0.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = QooperApp.getAppContext().getContentResolver()
                    .query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
        }
        // Any other scheme is read as a local path, and File.length() gives 0 for a path that does
        // not exist, which is how a web address ends up as 0.
        return uri.getPath() == null ? 0 : new File(uri.getPath()).length();
    }

    /**
     * Uploads the picture to storage, then saves its download url as the value of the profile's
     * entry for the form input: a new entry, or the existing one updated.
     */
    public static void uploadProfileImage(Activity activity, Uri uri, UserProfile userProfile, int formInputId, boolean isNewEntry) {
        // Each upload gets its own name from StringUtils.getAlphaNumericString(); two uploads
        // given the same name would write to the same storage object.
        StorageReference imageRef = FirebaseStorage.getInstance().getReference()
                .child("user-profile-images/" + StringUtils.getAlphaNumericString() + ".jpg");
        // The download url exists only once the upload has succeeded, so it is asked for from the
        // success listener. Either failure is only logged, and the profile entry is left as it
        // was.
        imageRef.putFile(uri)
                .addOnSuccessListener(taskSnapshot -> imageRef.getDownloadUrl()
                        .addOnSuccessListener(downloadUri -> saveProfileImageEntry(activity, downloadUri.toString(), userProfile, formInputId, isNewEntry))
                        .addOnFailureListener(e -> Timber.e("profile image url error %s", e.getMessage())))
                .addOnFailureListener(e -> Timber.e("profile image upload error %s", e.getMessage()));
    }

    private static void saveProfileImageEntry(Activity activity, String url, UserProfile userProfile, int formInputId, boolean isNewEntry) {
        CompositeDisposable d = new CompositeDisposable();
        if (isNewEntry) {
            d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), url)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("profile image entry created");
                        // The new entry is added to the cached profile, as the form adapter does.
                        for (UserProfile profile : InstanceSingleton.getInstance().getUserProfiles()) {
                            if (profile.getId().equals(userProfile.getId())) {
                                profile.getFormInputEntries().add(response.getData());
                            }
                        }
                    }, error -> Timber.e("profile image entry error %s", error.getMessage())));
        } else {
            // Updating needs the id of the existing entry; getEntryId gives -1 when the profile
            // holds none for this input.
            d.add(QooperApp.apiEndpoints.updateFormInputEntry(getEntryId(userProfile, formInputId), url)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> Toast.makeText(activity, "Successfully updated", Toast.LENGTH_LONG).show(),
                            error -> Timber.e("profile image entry error %s", error.getMessage())));
        }
    }

    /**
     * The id of the profile's entry for the form input, read as the form adapter reads it; -1 when
     * there is none.
     */
    private static int getEntryId(UserProfile userProfile, int formInputId) {
        for (FormInputEntry entry : userProfile.getFormInputEntries()) {
            // Entries with a null entry object are skipped, and the first match wins, so duplicate
            // entries for one input give the first one's id.
            if (entry.getFormInputId().equals(formInputId) && entry.getEntryObject() != null) {
                return entry.getEntryObject().get("form_input_entry_id").getAsInt();
            }
        }
        return -1;
    }
}
