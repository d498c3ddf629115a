/*
 * Shows the signed-in user's leave counts for the stored channel in a one-column list. onCreate
 * reads the API base URL, the user and the channel from LocalStorage, sets up the toolbar and
 * views, adds a progress overlay and then starts one request. getNetleaveStatus checks
 * connectivity and hands a listener to getLeavesCount, which enqueues the Retrofit call, stores
 * the returned list in the netLeaveStatuses field and reports the result through that listener.
 * The success callback builds the adapter from that field, so the field must be assigned before
 * onSuccess is called.
 */
package com.albevel.expandhr.activities.leave;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.LeaveCountAdapter;
import com.albevel.expandhr.listener.OnApiResponseReceiveListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.netleavecount.NetLeaveStatus;
import com.albevel.expandhr.model.netleavecount.NetLeaveStatusResponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveCountActivity extends AppCompatActivity {

    private static final String TAG = "LeaveCountActivity";
    private ConstraintLayout rootLayout;
    private ProgressBar progressBar;
    private String ContactID, channelId,channelName;
    private String mApiUrl;
    private User user;
    private RecyclerView recyclerLeaveCount ;
    private LocalStorage storage;
    /**
     * Stays null until a "200" or "204" response assigns it inside the request callback.
     */
    private List<NetLeaveStatus>netLeaveStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_count);

        storage = new LocalStorage(this) ;
        mApiUrl = storage.getApiBaseUrl();
        user = storage.getUserDetails();
        ContactID = user.getContactID();
        // Index 0 of the channel details is the ID sent with the request, and index 1 is the name
        // shown as the toolbar subtitle.
        channelId = storage.getChannelDetails()[0];
        channelName = storage.getChannelDetails()[1];

        Toolbar toolbar = findViewById (R.id.appBar);
        if (toolbar != null ) {
            toolbar.setTitle( "Leaves" );
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because the toolbar was installed on the line
            // above.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The views and the progress bar must be set up before the request starts, because its
        // callbacks use progressBar, recyclerLeaveCount and rootLayout.
        initViews();
        initRecyclerView();
        initProgressBar();
        getNetleaveStatus();
    }


    void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        recyclerLeaveCount = findViewById(R.id.recyclerLeaveCount) ;
    }

    private void initRecyclerView() {
        // A span count of 1 lays the items out as a single column.
        recyclerLeaveCount.setLayoutManager(new GridLayoutManager(this,1));
        recyclerLeaveCount.setItemAnimator(new DefaultItemAnimator());
    }

    private void initProgressBar() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(progressBar);

        // The wrapper fills the screen and centres its only child, so the spinner sits in the
        // middle on top of the content from setContentView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Hidden until a request starts; each listener callback hides it again.
        progressBar.setVisibility(View.INVISIBLE);
        addContentView(layout, params);
    }

    private void getNetleaveStatus(){
        // Without a connection no request is made, the spinner stays hidden and only the
        // no-internet alert appears.
        if (NetworkHelper.isConnectedToInternet(this)){
            progressBar.setVisibility(View.VISIBLE);
            getLeavesCount(new OnApiResponseReceiveListener() {
                @Override
                public void onSuccess(String successMessage) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The field holds either a non-empty list from code "200" or an empty list
                    // from code "204" at this point.
                    recyclerLeaveCount.setAdapter(new LeaveCountAdapter(LeaveCountActivity.this,netLeaveStatuses));
                }

                @Override
                public void onUnAuthorized(String notice) {
                    progressBar.setVisibility(View.INVISIBLE);
                   ModalDialog.showLogoutDialog(LeaveCountActivity.this, "getNetleaveStatus", notice);
                }

                @Override
                public void onFailure(String message) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The failure text comes from the exception or throwable message that
                    // getLeavesCount passes on.
                    Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                }
            });
        }else AlertHelper.showNoInternet(this);
    }

    private void getLeavesCount(final OnApiResponseReceiveListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        // Each request carries the stored user's credentials, mpId and contact ID together with
        // the channel ID, and "application/json" as the last argument.
        Call<NetLeaveStatusResponse> call = service.getGetNetLeaves(user.getUserName(), user.getPassword()
                , user.getMpId(),channelId,user.getContactID(),"application/json");
        // Retrofit runs the call in the background and delivers these callbacks on Android's main
        // thread, so the listener can update views directly.
        call.enqueue(new Callback<NetLeaveStatusResponse>() {
            @Override
            public void onResponse(Call<NetLeaveStatusResponse> call, Response<NetLeaveStatusResponse> response) {
                try {
                    NetLeaveStatusResponse netLeaveResponse = response.body();
                    // Only the first RESPONSE entry decides the outcome. A null body or a null or
                    // empty response list becomes the "Response not available from server"
                    // failure.
                    if (netLeaveResponse != null && netLeaveResponse.getResponseArrayList() != null && netLeaveResponse.getResponseArrayList().size() > 0) {
                        RESPONSE response1 = netLeaveResponse.getResponseArrayList().get(0);
                        // Codes are compared as strings. Any code other than "200" or "204" turns
                        // the server's response message into a failure.
                        switch (response1.getResponseCode()) {
                            case "200":
                                List<NetLeaveStatus> netLeaveStatuses = netLeaveResponse.getNetLeaveStatuses();
                                // The list is stored before it is checked, so an empty "200" list
                                // is kept in the field but reported as "Record not available".
                                LeaveCountActivity.this.netLeaveStatuses = netLeaveStatuses;
                                if (netLeaveStatuses != null && netLeaveStatuses.size() > 0) {
                                    listener.onSuccess("Record synced");
                                    Log.e(TAG, netLeaveStatuses.toString());
                                } else {
                                    // Every exception thrown in this block reaches the catch
                                    // below, which passes its message to onFailure. This is how
                                    // each non-success path in onResponse reaches the listener.
                                    throw new Exception("Record not available");
                                }
                                break;
                            case "204":
                                // No leave counts: the list is shown empty and no failure is reported.
                                LeaveCountActivity.this.netLeaveStatuses = new ArrayList<>();
                                listener.onSuccess("No record found");
                                break;
                            default:
                                throw new Exception(response1.getResponseMessage());
                        }
                    } else {
                        throw new Exception("Response not available from server");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<NetLeaveStatusResponse> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                listener.onFailure(t.getMessage());
            }
        });
    }


}
