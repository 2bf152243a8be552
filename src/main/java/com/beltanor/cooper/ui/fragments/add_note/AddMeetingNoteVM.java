package com.beltanor.cooper.ui.fragments.add_note;

import android.content.Context;
import android.widget.Toast;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.MeetingNote;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Sends note create, update and delete calls and mirrors each result into the cached upcoming and
 * past meeting lists, so those screens show the change without reloading.
 */
class AddMeetingNoteVM {
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;

    AddMeetingNoteVM(Context context) {
        this.mContext = context;
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Only the success branch touches the caches and navigates; on failure the error is logged, no
     * toast is shown and the user stays on this screen.
     */
    void postMeetingNote(int meetingId, String note) {

        mCompositeDisposable.add(QooperApp.apiEndpoints.postMeetingNote(meetingId, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("postMeetingNote successful: " + meetingId);
                    // The server's returned note is written into both lists because a meeting id
                    // may be found in either; an empty list is skipped before any lookup.
                    if (InstanceSingleton.getInstance().getUpcomingMeetingsList().size() > 0) {
                        updateUpcomingMeetingNote(meetingId, response.getData());
                        Timber.v("updated upcoming meeting note: " + response.getData().getId());
                    }
                    if (InstanceSingleton.getInstance().getPastMeetingsList().size() > 0) {
                        updatePastMeetingNote(meetingId, response.getData());
                        Timber.v("updated past meeting note: " + response.getData().getId());
                    }
                    Toast.makeText(mContext, "Saved Successfully!", Toast.LENGTH_SHORT).show();
                    // This runs after the caches are updated, so the next screen reads the new
                    // note.
                    MainActivity.switchToGroupsFromTabClick();
                }, throwable -> {
                    Timber.e("postMeetingNote error: " + throwable.getMessage());
                }));
    }

    /**
     * Only noteId goes to the server; meetingId is needed solely to find the cached meeting whose
     * note is replaced.
     */
    void updateMeetingNote(int meetingId, int noteId, String note) {

        mCompositeDisposable.add(QooperApp.apiEndpoints.updateMeetingNote(noteId, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("updateMeetingNote successful: " + noteId);
                    if (InstanceSingleton.getInstance().getUpcomingMeetingsList().size() > 0) {
                        updateUpcomingMeetingNote(meetingId, response.getData());
                        Timber.v("updated upcoming meeting note: " + response.getData().getId());
                    }
                    if (InstanceSingleton.getInstance().getPastMeetingsList().size() > 0) {
                        updatePastMeetingNote(meetingId, response.getData());
                        Timber.v("updated past meeting note: " + response.getData().getId());
                    }
                    Toast.makeText(mContext, "Saved Successfully!", Toast.LENGTH_SHORT).show();
                    MainActivity.switchToGroupsFromTabClick();
                }, throwable -> {
                    Timber.e("updateMeetingNote error: " + throwable.getMessage());
                }));
    }

    /**
     * On success the cached note is set to null rather than removed, which the add-note screen
     * reads as "no note" and treats as a new note next time.
     */
    void deleteMeetingNote(int meetingId, int noteId) {

        mCompositeDisposable.add(QooperApp.apiEndpoints.deleteMeetingNote(noteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("deleteMeetingNote successful: " + meetingId);
                    if (InstanceSingleton.getInstance().getUpcomingMeetingsList().size() > 0) {
                        updateUpcomingMeetingNote(meetingId, null);
                    }
                    if (InstanceSingleton.getInstance().getPastMeetingsList().size() > 0) {
                        updatePastMeetingNote(meetingId, null);
                    }
                    // The same text as for a save is shown after a delete.
                    Toast.makeText(mContext, "Saved Successfully!", Toast.LENGTH_SHORT).show();
                    MainActivity.switchToGroupsFromTabClick();
                }, throwable -> {
                    Timber.e("deleteMeetingNote: " + throwable.getMessage());
                }));
    }

    /**
     * A meeting id absent from the list leaves it unchanged; the lookup runs twice, first to test
     * and then to take the position.
     */
    private void updateUpcomingMeetingNote(int meetingId, MeetingNote note) {
        if (ObjectFinder.findMeeting(meetingId, InstanceSingleton.getInstance().getUpcomingMeetingsList()).isObjectFound()) {
            InstanceSingleton.getInstance().getUpcomingMeetingsList().get(ObjectFinder.findMeeting(meetingId,
                    InstanceSingleton.getInstance().getUpcomingMeetingsList()).getPosition()).setMeetingNote(note);
        }
    }

    private void updatePastMeetingNote(int meetingId, MeetingNote note) {
        if (ObjectFinder.findMeeting(meetingId, InstanceSingleton.getInstance().getPastMeetingsList()).isObjectFound()) {
            InstanceSingleton.getInstance().getPastMeetingsList().get(ObjectFinder.findMeeting(meetingId,
                    InstanceSingleton.getInstance().getPastMeetingsList()).getPosition()).setMeetingNote(note);
        }
    }
}
