package com.beltanor.cooper.ui.fragments.matches_list;

import com.beltanor.cooper.data.model.Role;

/**
 * The Mentees tab of MatchesFragment: MentoringFragment for the user's mentee matches.
 */
public class MenteesFragment extends MentoringFragment {

    public MenteesFragment() {
        // Same screen, keyed to the mentee role for its list, texts, limit and search.
        super(Role.MENTEE.getRole());
    }
}
