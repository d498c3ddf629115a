package com.albevel.expandhr.activities.leave;

import androidx.fragment.app.Fragment;

// Placeholder: the leave list is being written.
public class LeavesFragment extends Fragment {
}
