package com.albevel.expandhr.activities.leave;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.LeaveAdapter;
import com.albevel.expandhr.common.Constants;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.OnApiResponseReceiveListener;
import com.albevel.expandhr.listener.OnItemClickListener;
import com.albevel.expandhr.listener.dialog.OnLeaveApplyBtnClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.apiresponse.ApiGetLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's leave applications in the current channel. When online it first replaces the
 * local copy with the server's list; the rows shown always come from the local database. The FAB
 * opens the apply sheet and a row opens the leave's details.
 */
public class LeavesFragment extends Fragment implements OnLeaveApplyBtnClickListener {

    private static final String TAG = "LeavesFragment";

    private CoordinatorLayout rootLayout;
    private FloatingActionButton fabNewLeave;
    private RecyclerView recyclerLeaves;
    private TextView tvMsg;
    private SwipeRefreshLayout layoutSwpRef;

    private User user;
    private Channel mChannel = null;
    private String mApiUrl;
    private DBHelper dbHelper = null;
    private UiHelper mUiHelper = null;

    /**
     * True while the swipe spinner is the running indicator, false for the progress bar.
     */
    private boolean isSwipeCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInstances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leaves, container, false);

        // Snackbars anchor to the activity's root layout, so the views come first.
        initViews(view);
        processIntent();
        mUiHelper.initProgressBar(getActivity());
        createEvents();
        initRecyclerView();
        loadData();

        return view;
    }

    private void initInstances() {
        LocalStorage localStorage = new LocalStorage(getContext());
        mApiUrl = localStorage.getApiBaseUrl();
        user = localStorage.getUserDetails();
        mChannel = localStorage.getChannel();

        dbHelper = new DBHelper(getContext(), mChannel.getChannelID(), user.getUserName());
        mUiHelper = new UiHelper();
    }

    private void initViews(View view) {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Leaves");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = getActivity().findViewById(R.id.root_layout);
        fabNewLeave = view.findViewById(R.id.fab_new_leave);
        recyclerLeaves = view.findViewById(R.id.recyclerLeaves);
        tvMsg = view.findViewById(R.id.txt_msg);
        layoutSwpRef = view.findViewById(R.id.layout_swp_ref);
    }

    private void processIntent() {
        if (getArguments() != null && getArguments().getBoolean(Constants.IntentKey.IS_APPLIED))
            Snackbar.make(rootLayout, "Leave applied.", Snackbar.LENGTH_LONG).show();

        if (getArguments() != null && getArguments().getBoolean(Constants.IntentKey.IS_DELETED))
            Snackbar.make(rootLayout, "Leave deleted.", Snackbar.LENGTH_LONG).show();
    }

    private void createEvents() {
        fabNewLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.IntentKey.IS_NEW, true);

                NewLeaveFragment newLeaveFragment = NewLeaveFragment.newInstance();
                newLeaveFragment.setBundleData(bundle);
                newLeaveFragment.setOnLeaveApplyBtnClickListener(LeavesFragment.this);
                newLeaveFragment.show(getFragmentManager(), "leave_bottom_sheet_dialog_fragment");
            }
        });

        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isSwipeCalled = true;
                if (NetworkHelper.isConnectedToInternet(getContext()))
                    sync();
                else {
                    swipeRefreshFalse();
                    AlertHelper.showNoInternet(getActivity());
                    loadLocalData();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerLeaves.setLayoutManager(new GridLayoutManager(getContext(), 1));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerLeaves.setItemAnimator(new DefaultItemAnimator());
        recyclerLeaves.addItemDecoration(itemDecoration);
    }

    @Override
    public void onSaveClick() {
        Snackbar.make(rootLayout, "Leave applied.", Snackbar.LENGTH_LONG).show();
        loadData();
    }

    @Override
    public void onDeleteClick() {
        Snackbar.make(rootLayout, "Leave deleted.", Snackbar.LENGTH_LONG).show();
        loadData();
    }

    private void loadData() {
        if (NetworkHelper.isConnectedToInternet(getContext())) {
            isSwipeCalled = false;
            sync();
        } else {
            AlertHelper.showNoInternet(getActivity());
            loadLocalData();
        }
    }

    private void sync() {
        if (!isSwipeCalled)
            mUiHelper.showProgressBar();

        getLeavesFromERP(new OnApiResponseReceiveListener() {
            @Override
            public void onSuccess(String message) {
                swipeRefreshFalse();

                if (isSwipeCalled)
                    Toast.makeText(getContext(), Constants.CommonMessage.DATA_SYNCED_MSG, Toast.LENGTH_SHORT).show();

                loadLocalData();
            }

            @Override
            public void onUnAuthorized(String message) {
                swipeRefreshFalse();
                ModalDialog.showLogoutDialog(getContext(), "sync", message);
            }

            @Override
            public void onFailure(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                loadLocalData();
            }
        });
    }

    /**
     * "200" with rows replaces the local leaves and "204" empties them; any other reply keeps
     * them.
     */
    private void getLeavesFromERP(final OnApiResponseReceiveListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        Call<ApiGetLeave> call = service.getPersonalLeaves(user.getUserName(), user.getPassword(), user.getMpId(),
                mChannel.getChannelID(), user.getContactID(), "application/json");
        call.enqueue(new Callback<ApiGetLeave>() {
            @Override
            public void onResponse(Call<ApiGetLeave> call, Response<ApiGetLeave> response) {
                // The screen may have been left while the request ran.
                if (!isAdded())
                    return;
                try {
                    ApiGetLeave apiGetLeave = response.body();
                    if (apiGetLeave != null && apiGetLeave.getResponses() != null && apiGetLeave.getResponses().size() > 0) {
                        RESPONSE response1 = apiGetLeave.getResponses().get(0);
                        switch (response1.getResponseCode()) {
                            case "200":
                                List<PersonnelLeave> leaveList = apiGetLeave.getLeaveList();
                                if (leaveList != null && leaveList.size() > 0) {
                                    dbHelper.truncatePersonnelLeave();
                                    for (PersonnelLeave leave : leaveList) {
                                        dbHelper.insertLeaveApplication(leave);
                                    }
                                    listener.onSuccess("Record synced.");
                                } else {
                                    throw new CustomException("Record not available in PersonnelLeave.");
                                }
                                break;

                            case "204":
                                dbHelper.truncatePersonnelLeave();
                                listener.onSuccess("No record found.");
                                break;

                            case "401":
                                listener.onUnAuthorized(response1.getResponseMessage());
                                break;

                            default:
                                throw new CustomException(response1.getResponseMessage());
                        }
                    } else {
                        throw new CustomException(Constants.CommonMessage.NO_RESP_MSG);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiGetLeave> call, Throwable t) {
                if (!isAdded())
                    return;
                Log.e(TAG, t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }

    private void loadLocalData() {
        List<PersonnelLeave> leaves = dbHelper.getLeavesSummery();
        if (leaves != null && leaves.size() > 0) {
            recyclerLeaves.setAdapter(new LeaveAdapter(getContext(), leaves, new OnItemClickListener() {
                @Override
                public void onItemClick(PersonnelLeave item) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(Constants.IntentKey.IS_NEW, false);
                    bundle.putString(Constants.IntentKey.EMPLOYEE_LEAVE_ID, item.getEmployeeLeaveID());
                    NavigationHelper.loadFragment(getContext(), new LeaveDetailsFragment(), bundle,
                            R.id.layout_container, Constants.FragmentTag.LEAVE_DETAILS, false);
                }
            }));
            showNoLeave(false);
        } else {
            showNoLeave(true);
        }
    }

    private void swipeRefreshFalse() {
        if (isSwipeCalled)
            layoutSwpRef.setRefreshing(false);
        else
            mUiHelper.hideProgressBar();
    }

    private void showNoLeave(boolean isVisible) {
        if (isVisible) {
            recyclerLeaves.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_leave_text));
        } else {
            recyclerLeaves.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }
}
