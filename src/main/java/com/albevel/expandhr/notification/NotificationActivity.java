/*
 * Shows the user's notifications, kept in a local database that mirrors the server. On every
 * resume it fetches from the server when online, clears the local log, inserts each received item
 * and renders from the database. When offline it renders the stored copy instead. Tapping an item
 * marks it read and re-renders, and the Clear button empties the log. onCreate must read the
 * stored channel and user before it builds DBHelper, and must create the progress bar before
 * onResume calls loadData.
 */
package com.albevel.expandhr.notification;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.adapter.NotificationAdapter;
import com.albevel.expandhr.common.Constants;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.listener.OnNotificationClickListener;
import com.albevel.expandhr.listener.OnNotificationResponseListener;
import com.albevel.expandhr.listener.RecyclerViewReadyCallback;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.notificationlog.Notification;
import com.albevel.expandhr.model.notificationlog.NotificationResponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the layout-ready callback, but onLayoutReady does nothing here.
 */
public class NotificationActivity extends AppCompatActivity implements  RecyclerViewReadyCallback {
    /**
     * Replaced with a new instance on every refresh, not updated in place.
     */
    NotificationAdapter adapter = null;
    private RecyclerView rvNotificationList;
    private ProgressBar progressBar;
    private String mApiUrl = "";
    private DBHelper mDBHelper = null;
    private TextView tvUnReadCount;
    private  Button btnClear;
    private CardView cvTop;
    private ImageView ivNoNotification;
    private ImageView ivNoInternet;
    private LocalStorage mLocalStorage = null;
    private User mUser = null;
    private Channel mChannel = null;
    private CoordinatorLayout rootLayout;
    /**
     * Set to this in onCreate and fired at most once, after the list's first layout pass.
     */
    private RecyclerViewReadyCallback recyclerViewReadyCallback = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mLocalStorage = new LocalStorage(this);
        mApiUrl = mLocalStorage.getApiBaseUrl();
        mChannel = mLocalStorage.getChannel();
        mUser = mLocalStorage.getUserDetails();
        // The database is scoped by channel id and user name, so a null channel or user from
        // storage throws here and the screen never opens.
        mDBHelper = new DBHelper(this, mChannel.getChannelID(), mUser.getUserName());
        recyclerViewReadyCallback = this;
        initViews();
        initRecyclerView();
        createEvents();
        hideNoNotification();
        // Must run in onCreate, because onResume calls loadData, which uses progressBar straight
        // away.
        initProgressBar();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning to this screen refetches the data and
        // replaces the local log again.
        loadData();
    }
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("Notifications");
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar has just been
            // called.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        rootLayout = findViewById(R.id.rootLayout);
        cvTop = findViewById(R.id.cvTop);
        rvNotificationList = findViewById(R.id.rvNotificationList);
        ivNoNotification = findViewById(R.id.ivNoNotification);
        ivNoInternet = findViewById(R.id.ivNoInternet);
        tvUnReadCount = findViewById(R.id.tvUnReadCount);
        btnClear = findViewById(R.id.btnClear);
    }

    public void initRecyclerView() {
        rvNotificationList = findViewById(R.id.rvNotificationList);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvNotificationList.setLayoutManager(gridLayoutManager);
        rvNotificationList.setItemAnimator(new DefaultItemAnimator());
        // The listener removes itself after its first call, so onLayoutReady runs once per
        // activity instance rather than on every relayout.
        rvNotificationList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recyclerViewReadyCallback != null) {
                    recyclerViewReadyCallback.onLayoutReady();
                }
                rvNotificationList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void createEvents()
    {
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-rendering an emptied log gives an adapter with zero items, which hides the
                // Clear button again.
                if(mDBHelper.truncateNotificationLog()) {
                    loadLocalNotifications();
                    Snackbar.make(rootLayout, "Notification cleared...", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
    private  void loadData()
    {   String imei = mLocalStorage.getImei();
        // Online: the server copy replaces local data. Offline: the cached database rows are
        // shown.
        if (NetworkHelper.isConnectedToInternet(this)) {
            progressBar.setVisibility(View.VISIBLE);
            getNotificationLog(imei, new OnNotificationResponseListener() {
                @Override
                public void onSuccess(ArrayList<Notification> notificationArrayList) {
                    try {
                        int iResult = 0;
                        // Truncating before inserting makes the local log an exact copy of the
                        // latest server list.
                        mDBHelper.truncateNotificationLog();
                        // iResult counts only successful inserts; for example, 3 received with 2
                        // stored gives 2 and renders those 2. A null list throws here and ends in
                        // the catch toast.
                        for (Notification notification : notificationArrayList) {
                            if (mDBHelper.addNotificationLog(notification)) {
                                iResult++;
                            }
                        }
                        if (iResult > 0) {
                            loadLocalNotifications();
                        } else {
                            // Reached when the server list is empty or every insert failed.
                            showNoNotification();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(NotificationActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    finally {
                        // Runs on every path, including the toast path, so the spinner never stays
                        // visible after a success callback.
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(String responseCode, String responseMessage) {
                    progressBar.setVisibility(View.INVISIBLE);
                    showNoNotification();
                    // A body status of "204" means no notifications and gets a fixed message; any
                    // other status shows the server's message.
                    if(responseCode.equals("204"))
                    {
                        Toast.makeText(NotificationActivity.this, "No new notifications available.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(String errMsg) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(NotificationActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    showNoNotification();
                }
            });

        } else {
            Toast.makeText(this, "Internet is not available!", Toast.LENGTH_SHORT).show();
            // The placeholder is hidden so the cached list, even an empty one, is shown instead.
            hideNoNotification();
            loadLocalNotifications();
        }

    }

    public void getNotificationLog(String imei, final OnNotificationResponseListener receivedDataResponseListener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        // The package name is a fixed constant, not read from the Context.
        Call<NotificationResponse> call = service.getNotificationData(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),imei,Constants.PACKAGE_NAME);
        // The call is asynchronous, and Retrofit on Android delivers these callbacks on the main
        // thread, so the listener can update views directly.
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {

                // Retrofit gives a null body for non-2xx HTTP replies, which the outer else
                // reports with the HTTP code and message.
                NotificationResponse notificationResponse = response.body();
                try {
                    if(null != notificationResponse)
                    {
                        // Only the first status entry is read, and success depends on its code
                        // being the string "200", not on the HTTP status.
                        if (notificationResponse.getResponseArrayList().size()>0) {
                            RESPONSE respMsg = notificationResponse.getResponseArrayList().get(0);
                            String respCode = respMsg.getResponseCode();
                            String respMessage = respMsg.getResponseMessage();
                            if (respCode.equals("200")) {
                                receivedDataResponseListener.onSuccess(notificationResponse.getNotificationArrayList());
                            } else {
                                receivedDataResponseListener.onFailure(respCode, respMessage);
                            }
                        } else {
                            receivedDataResponseListener.onFailure("Response not available from server. Please try after sometime.");
                        }
                    } else {
                        receivedDataResponseListener.onFailure(String.valueOf(response.code()), response.message());
                    }
                }
                catch (Exception ex)
                {
                    receivedDataResponseListener.onFailure(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // Network or conversion failure, reported with the throwable's message only.
                receivedDataResponseListener.onFailure(t.getMessage());
            }
        });

    }
    public  void loadLocalNotifications()
    {
        // Shown here and hidden at the end of refreshNotificationList, which reads the whole log
        // synchronously.
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<Notification> notifications = mDBHelper.getNotificationLog();
        refreshNotificationList(notifications);
    }

    public  void refreshNotificationList(ArrayList<Notification> notifications)
    {
        adapter = new NotificationAdapter(this, notifications, new OnNotificationClickListener() {
            @Override
            public void onClick(String notificationID) {
             // Marks the tapped item read with status "1", then re-renders so that the list and
             // the unread count reflect it.
             if( mDBHelper.updateNotificationLog("1",notificationID)) {
                 loadLocalNotifications();
             }
            }
        });
        rvNotificationList.setAdapter(adapter);
        adapter.notifyDataSetChanged(); // notify adapter
        progressBar.setVisibility(View.INVISIBLE);
        // This also sets the Clear button visible, so the item-count check below must follow it to
        // hide the button when the list is empty.
        hideNoNotification();
        // The header comes from the database's unread count, not from the list size; for example,
        // 2 unread gives "2 New Notification(s)".
        String title = mDBHelper.getUnreadCount()+" New Notification(s)";
        tvUnReadCount.setText(title);

        if(adapter.getItemCount() > 0)
        {
             btnClear.setVisibility(View.VISIBLE);
        }
        else
        {
            btnClear.setVisibility(View.INVISIBLE);
        }
    }

    private void initProgressBar () {
        // A small indeterminate spinner centred in a full-screen RelativeLayout, added with
        // addContentView so that it sits over the inflated layout.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);
        rl.addView(progressBar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar.setVisibility( View.INVISIBLE);
        addContentView(rl, params);
    }

    /**
     * Empty state: the list and header are removed, and INVISIBLE keeps the Clear button's space
     * in the layout.
     */
    private void showNoNotification()
    {
        rvNotificationList.setVisibility(View.GONE);
        cvTop.setVisibility(View.GONE);
        btnClear.setVisibility(View.INVISIBLE);
        ivNoNotification.setVisibility(View.VISIBLE);
        ivNoInternet.setVisibility(View.GONE);
    }
    private void hideNoNotification()
    {
        rvNotificationList.setVisibility(View.VISIBLE);
        cvTop.setVisibility(View.VISIBLE);
        btnClear.setVisibility(View.VISIBLE);
        ivNoNotification.setVisibility(View.GONE);
        ivNoInternet.setVisibility(View.GONE);
    }
    /**
     * Offline state: only the no-internet image is left visible.
     */
    private void showNoInternet()
    {
        rvNotificationList.setVisibility(View.GONE);
        cvTop.setVisibility(View.GONE);
        btnClear.setVisibility(View.INVISIBLE);
        ivNoNotification.setVisibility(View.GONE);
        ivNoInternet.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLayoutReady() {

    }
}
