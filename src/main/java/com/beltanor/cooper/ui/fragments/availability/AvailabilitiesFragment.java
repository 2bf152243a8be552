/*
 * Lists meeting availabilities in a RecyclerView, or shows an empty-state message when there are
 * none. With a "match" argument it shows the matched user's availabilities straight from that
 * object. Otherwise it fetches the current user's own list from the API and caches it in
 * LocalDataSingleton. setUI decides between the list and the empty message. For the user's own
 * list it also sets up the host activity's shared action button to open the add-slot screen in
 * MainActivity or OnboardingActivity. onStop and onStart save and restore that button's
 * visibility, and onDestroyView clears the pending subscription.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ProgramUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AvailabilitiesFragment extends Fragment {

    TextView submitTextView;
    Button addAvailabilityButton;
    /**
     * Comes from the match object or, for the user's own list, from LocalDataSingleton in setUI.
     */
    private List<Availability> availabilityList;
    /**
     * True only when a "match" argument was supplied.
     */
    private boolean isMatch;
    private Match match;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Remembers whether the shared action button was showing when this fragment stopped.
     */
    private boolean addButtonShown;

    @BindView(R.id.availabilities_recycler_view)
    RecyclerView availabilitiesRecyclerView;
    @BindView(R.id.no_availability_found_text_view)
    TextView noAvailabilityFoundTextView;

    @BindString(R.string.msg_no_availability)
    String msg_no_availability;
    @BindString(R.string.msg_no_availability_submitted)
    String no_availability_of_mentor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Get matched availabilities
        if (getArguments() != null)
            if (getArguments().containsKey("match")) {
                this.match = (Match) getArguments().getSerializable("match");
                availabilityList = match.getUser().getAvailabilities();
                isMatch = true;
            } else {
                getAvailabilities();
            }
        else {
            getAvailabilities();
        }

        // With a match the UI is built at once; otherwise setUI runs later from the network
        // callback, on success or error.
        if (isMatch) {setUI();}
    }

    private void getAvailabilities() {
        // The subscription is kept in a field and cleared when the view is destroyed.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getAvailabilities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // setUI then reads the list back from the singleton, which holds this
                            // same data.
                            availabilityList = response.getData();
                            LocalDataSingleton.getInstance().setAvailabilities(response.getData());
                            setUI();
                        },
                        throwable -> {
                            Timber.e("getAvailabilities error: " + throwable.getMessage());
                            // On error setUI reads the singleton, so it shows any list cached
                            // earlier, or the empty message if there is none.
                            setUI();
                        }
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_availabilities, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button stays null until the runnable posted in setUI has run.
        if (addAvailabilityButton!=null && addButtonShown)addAvailabilityButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        // The activity's button is shared with other screens, so it is hidden when this fragment
        // stops, and shown again on restart only if it was showing.
        if (addAvailabilityButton!=null) {
            addButtonShown = addAvailabilityButton.getVisibility() == View.VISIBLE;
            addAvailabilityButton.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    @OnClick(R.id.no_availability_found_text_view)
    public void noAvailabilityFoundClick() {
        // Only mentors are taken to the add-slot screen from the empty message; for other roles
        // the tap does nothing.
        if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
            if (getActivity() instanceof MainActivity) {
                MainActivity.switchToAddMeetingSlot(null);
            } else {
                OnboardingActivity.switchToAdMeetingSlot(null);
            }
        }
    }

    private void setUI(){
        if (match == null) {
            // In the own-list case the list is re-read from the singleton, which getAvailabilities
            // fills on success.
            availabilityList = LocalDataSingleton.getInstance().getAvailabilities();
            // Runs on the main looper after about 1 ms. It checks getActivity again because the
            // fragment may have been detached by then.
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                if (getActivity() != null) {
                    addAvailabilityButton = getActivity().findViewById(R.id.action_button);
                    addAvailabilityButton.setVisibility(View.VISIBLE);
                    addAvailabilityButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_plus));
                    addAvailabilityButton.setEnabled(true);
                    if (getActivity() instanceof MainActivity) {
                        addAvailabilityButton.setOnClickListener((v) -> MainActivity.switchToAddMeetingSlot(null));
                    } else {
                        addAvailabilityButton.setOnClickListener((v) -> OnboardingActivity.switchToAdMeetingSlot(null));
                    }
                }
            },1);
        }
        if (availabilityList!=null) {
            // A null list and an empty list both show the empty message.
            if (availabilityList.size() == 0) {
                noAvailabilityFound();
            } else {
                initializeAdapter(getContext(), availabilityList);
                availabilitiesRecyclerView.setVisibility(View.VISIBLE);
                noAvailabilityFoundTextView.setVisibility(View.GONE);
            }
        }else {noAvailabilityFound();}
    }

    private void initializeAdapter(Context mContext, List<Availability> availabilityList) {
        // match is null for the user's own list, so the adapter can tell the two cases apart.
        AvailabilityAdapter availabilityAdapter = new AvailabilityAdapter(getContext(), match, availabilityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        availabilitiesRecyclerView.setLayoutManager(linearLayoutManager);
        availabilitiesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        availabilitiesRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        availabilitiesRecyclerView.setAdapter(availabilityAdapter);
    }

    private void noAvailabilityFound(){
        availabilitiesRecyclerView.setVisibility(View.GONE);
        noAvailabilityFoundTextView.setVisibility(View.VISIBLE);
        // Mentors and other roles see different empty-state text.
        if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
            noAvailabilityFoundTextView.setText(no_availability_of_mentor);
        }else{noAvailabilityFoundTextView.setText(msg_no_availability);}
    }



}
