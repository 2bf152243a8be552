package com.beltanor.cooper.ui.fragments.add_note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.utils.ui.UIutils;

import timber.log.Timber;

/**
 * One screen covers create, edit and delete of a single meeting's note, chosen from whether the
 * meeting already has a note and what the field holds.
 */
public class AddNoteFragment extends Fragment {

    @BindString(R.string.msg_empty_note)
    String msg_empty_note;
    @BindString(R.string.msg_no_note_change)
    String msg_no_note_change;

    @BindView(R.id.add_note_edit_text)
    EditText addNoteEditText;

    private AddMeetingNoteVM addMeetingNoteVM;
    private Meeting meeting;
    private boolean isNewNote = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QooperApp.mFirebaseAnalytics.logEvent("vw_add_note", null);
        Timber.v("onCreate");

        // Without a "meeting" argument, meeting stays null and onActivityCreated throws on its
        // first use.
        if (getArguments() != null) {
            if (getArguments().containsKey("meeting"))
                meeting = (Meeting) getArguments().getSerializable("meeting");
            } else {
                Timber.w("getArguments shouldn't be null but it is");
            }

        addMeetingNoteVM = new AddMeetingNoteVM(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_note, container, false);

        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An existing note fills the field and switches the action from post to update or delete.
        if (meeting.getMeetingNote() != null) {
            addNoteEditText.setText(meeting.getMeetingNote().getContent());
            isNewNote = false;
        }

        // The action button belongs to the activity, so each time this runs its click listener
        // replaces the one set before.
        TextView actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setOnClickListener(v -> {
            if (isNewNote) { // post note
                if (!addNoteEditText.getText().toString().isEmpty()) {
                    addMeetingNoteVM.postMeetingNote(meeting.getId(), addNoteEditText.getText().toString());
                }
                else {
                    Toast.makeText(getContext(), msg_empty_note, Toast.LENGTH_SHORT).show();
                }
            }
            else { // update note
                // Clearing the text of an existing note deletes it instead of saving an empty
                // note.
                if (addNoteEditText.getText().toString().isEmpty()) { // delete note
                    addMeetingNoteVM.deleteMeetingNote(meeting.getId(), meeting.getMeetingNote().getId());
                }
                else if (!addNoteEditText.getText().toString().isEmpty() && !addNoteEditText.getText().toString().equals(meeting.getMeetingNote().getContent())) {
                    addMeetingNoteVM.updateMeetingNote(meeting.getId(), meeting.getMeetingNote().getId(), addNoteEditText.getText().toString());
                }
                else {
                    Toast.makeText(getContext(), msg_no_note_change, Toast.LENGTH_SHORT).show();
                }

            }
        });

        addNoteEditText.requestFocus();
        UIutils.showSoftKeyboard(getActivity());
    }

    @Override
    public void onStop() {
        // The keyboard opened in onActivityCreated is hidden here before the fragment stops.
        UIutils.hideSoftKeyboard(getActivity());
        super.onStop();
    }
}
