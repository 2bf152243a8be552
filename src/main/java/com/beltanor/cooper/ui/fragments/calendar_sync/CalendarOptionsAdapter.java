/*
 * Shows a list of calendars, one row each, using the account name as the row text. Tapping a row
 * hands that calendar to two fragments given at construction, first the parent and then the child,
 * each cast to CalendarSelectionListener. A fragment that does not implement the interface fails
 * with a ClassCastException on the first tap, not when the adapter is built.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;

import java.util.List;

import me.everything.providers.android.calendar.Calendar;

public class CalendarOptionsAdapter extends RecyclerView.Adapter<CalendarOptionsAdapter.ViewHolder> {
    private List<Calendar> mCalendarOptions;
    private Fragment mChildFragment;
    private Fragment mParentFragment;

    public interface CalendarSelectionListener {
        void onCalendarSelected(Calendar calendar);
    }

    /**
     * The list reference is kept as given, so the row count and row contents always follow that
     * same list object.
     */
    CalendarOptionsAdapter(Fragment parentFragment, Fragment childFragment, List<Calendar> calendarOptions) {
        mCalendarOptions = calendarOptions;
        mParentFragment = parentFragment;
        mChildFragment = childFragment;
    }

    @Override
    public CalendarOptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.just_text, parent, false);

        return new CalendarOptionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row shows the calendar's accountName field, not a display name.
        holder.textView.setText(mCalendarOptions.get(position).accountName);
        // Both the hosting fragment and the selection dialog are notified of the choice
        holder.textView.setOnClickListener(view -> {
            ((CalendarSelectionListener) mParentFragment).onCalendarSelected(mCalendarOptions.get(position));
            ((CalendarSelectionListener) mChildFragment).onCalendarSelected(mCalendarOptions.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return mCalendarOptions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView textView;

        ViewHolder(View view) {
            super(view);

            // Fills textView from the inflated row through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
