/*
 * Shows programs as tappable rows and, on a tap, either switches the user into that program or
 * sends them to a passcode screen. A program with a positive user account id is first compared
 * with the program selected in LocalDataSingleton. If it differs, its id is saved on the server,
 * stored under the Hawk key onBoardingProgramId, and the current user is fetched again. The
 * fetched user replaces the InstanceSingleton data, and checkIncompleteUserProfiles then picks the
 * onboarding or the main program activity. Programs without a positive account id open the
 * passcode fragment instead.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.Routing;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ProgramsViewHolder> {

    /**
     * Kept by reference, not copied, so the row count and the lookups in the click listener read
     * whatever the caller's list holds at that moment.
     */
    private final List<Program> programList;
    private final Context context;
    private final FragmentActivity activity;

    public ProgramsAdapter(FragmentActivity activity, Context context, List<Program> programList) {
        this.activity = activity;
        this.context = context;
        this.programList = programList;
    }

    @NonNull
    @Override
    public ProgramsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.me_row_layout, parent, false);
        return new ProgramsViewHolder(view);
    }


    /**
     * The click listener captures the bind-time position and reads the program from programList
     * again only when the row is tapped.
     */
    public void onBindViewHolder(@NonNull ProgramsViewHolder holder, int position) {
        holder.rowTitle.setText(programList.get(position).getName());
        holder.itemView.setOnClickListener(view -> {

            // A positive account id takes the switch path below; zero or a negative id hands the
            // program id to MainActivity's passcode fragment with the flag true.
            if (programList.get(position).getUserAccountId() > 0) {

                // Ids are compared with equals; tapping the already selected program only shows a
                // toast and sends no request.
                if (programList.get(position).getId().equals(LocalDataSingleton.getInstance().getSelectedProgram().getId())) {
                    Toast.makeText(context, "You already are in this program..", Toast.LENGTH_SHORT).show();
                } else {
                    saveProgramId(programList.get(position).getId());
                }

            } else {
                MainActivity.switchToPasscodeFragment(true, programList.get(position).getId());
            }

        });

    }

    /**
     * The steps run strictly in order: the id is stored locally and the user refetched only after
     * the save call succeeds. A response outside the 2xx range ends quietly with nothing logged,
     * and only transport errors reach onFailure.
     */
    private void saveProgramId(final int programId) {
        Call<Void> saveProgramCall = QooperApp.apiEndpoints.saveProgramId(programId);
        saveProgramCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Timber.v("saveProgramId successful");
                    // Stored before the user is refetched, so the program id stays persisted even
                    // if getMe fails afterwards.
                    Hawk.put("onBoardingProgramId", programId);

                    meRequestForNewProgram(programId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e("saveProgramId error " + t.getMessage());
            }
        });
    }

    /**
     * getMe runs on the io scheduler and its result is delivered on the main thread, so the
     * singleton update and the routing happen there.
     */
    private void meRequestForNewProgram(final int programId) {
        QooperApp.apiEndpoints.getMe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userQResponse -> {

                    Timber.i("getMe success");
                    // Has to come before checkIncompleteUserProfiles, which reads the profiles
                    // from this singleton; in the other order the previous user's profiles would
                    // be checked.
                    InstanceSingleton.setInstanceSingletonInstance(userQResponse.getData());
                    if (checkIncompleteUserProfiles()) { // Do some stuff to onboard user
                        Routing.routeToProgramOnboardingActivity(activity, context, 1, programId);
                    } else {
                        Routing.routeToProgramMainActivity(activity, context, 1, programId);
                        // Proceed to main application
                    }
                }, throwable -> Timber.e("getMe1 Request failure: %s", throwable.getMessage()));
    }


    /**
     * Returns true only when the user has two or fewer profiles and at least one of them is not
     * onboarded; with three or more profiles the loop is skipped and the result is false. Example:
     * profiles [onboarded, not onboarded] give size 2, one profile is collected, and the method
     * returns true. An empty profile list returns false.
     */
    private static boolean checkIncompleteUserProfiles() {
        List<UserProfile> incompleteOnboardUserProfiles = new ArrayList<>();

        boolean isOnboardingComplete = InstanceSingleton.getInstance().getUserProfiles().size() > 2;

        if (!isOnboardingComplete) {

            for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
                if (!userProfile.isOnboard()) {
                    incompleteOnboardUserProfiles.add(userProfile);
                }
            }
        }

        return incompleteOnboardUserProfiles.size() != 0;
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public class ProgramsViewHolder extends RecyclerView.ViewHolder {

        TextView rowTitle;


        public ProgramsViewHolder(@NonNull View itemView) {
            super(itemView);

            rowTitle = itemView.findViewById(R.id.row_title);


        }

        public void setTitle(FormSection formSection) {
            rowTitle.setText(formSection.getFormSectionCredential().getLabel());
        }
    }
}
