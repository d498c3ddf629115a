/*
 * Shows and edits per-user settings: the active channel, the account email and device token shown
 * on screen, and when the leave-type and claim-type master tables were last downloaded. onCreate
 * reads the stored user and channel through LocalStorage, wires the views and listeners, and then
 * requests the channel list from the server. Each server call runs through a Retrofit service
 * built from the stored base URL and reports back through a listener with success, unauthorized or
 * failure callbacks. Choosing a channel in the spinner writes it back to LocalStorage. Each master
 * sync replaces its local table through DBHelper and then stores and shows a new sync time.
 */
package com.albevel.expandhr.activities.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.OnApiResponseReceiveListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.ClaimTypes;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.SimInfo;
import com.albevel.expandhr.model.apiresponse.ChannelResponse;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.syncstatus.SyncStatus;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.Library;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";
    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;
    private TextView tvLeaveSyncStatus;
    private TextView tvClaimSyncStatus;
    private TextView tvAccEmailId;
    private TextView tvDeviceId;
    private ImageButton ibLeaveTypeSync;
    private ImageButton ibClaimTypeSync;
    private Spinner spChannel;
    private Button btn1;
    private RadioGroup rgSim;
    private RadioButton radSim1;
    private RadioButton radSim2;


    /**
     * Helpers are built in onCreate and stay null until then, so no method that uses them may run
     * before onCreate has set them up.
     */
    private LocalStorage localStorage = null;
    private JSONParser parser = null;
    private UiHelper mUiHelper = null;
    private DBHelper dbHelper = null;


    private String mApiUrl;
    /**
     * Replaced on every channel fetch. The spinner listener reads it by position, so it must be
     * the same list that backs the spinner's adapter.
     */
    private List<Channel> channelList;
    private User user;
    /**
     * Both start empty and are filled from stored channel details or from a spinner choice.
     * channelID is sent with the leave master request and stamped onto each parsed leave type.
     */
    private String channelID = "";
    private String channelName = "";
    private String userName;
    private boolean isInternetAvailable = false;

    private List<SimInfo> simInfoList;
    private Channel mChannel = null;

    /**
     * Tags the account chooser request so that onActivityResult can tell its result apart from any
     * other.
     */
    private static final int REQUEST_CODE_EMAIL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews and the toolbar lookup, or every findViewById
        // call returns null.
        setContentView(R.layout.activity_settings);

        // Created first because the base URL, the channel, the user and the stored email are all
        // read from it below.
        localStorage = new LocalStorage(this);

        //Set base url
        mApiUrl = localStorage.getApiBaseUrl();

        // Index 1 of the stored channel details holds the name and index 0 holds the id, as the
        // assignments further down show.
        String currentChannelName = localStorage.getChannelDetails()[1];

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Settings");
            toolbar.setSubtitle(currentChannelName);
            setSupportActionBar(toolbar);
            // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, and
            // that returns to the home screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initViews();

        parser = new JSONParser();

        mUiHelper = new UiHelper();

        user = localStorage.getUserDetails();

        // mChannel is taken from storage here and is later read by loadUiData and by the channel
        // fetch to find the current selection.
        if (localStorage.getChannelDetails().length > 0) {
            channelID = localStorage.getChannelDetails()[0];
            channelName = localStorage.getChannelDetails()[1];
            mChannel = localStorage.getChannel();
        }
        userName = user.getUserName();

        // The database helper is built once, with the channel id and user name known at this
        // point.
        dbHelper = new DBHelper(SettingsActivity.this, channelID, userName);

        // initialize progress bar
        mUiHelper.initProgressBar(this);

        // Listeners are attached before any data loads, so the spinner listener is already in
        // place when the channel fetch sets the adapter.
        createEvents();

        processIntent();

        // Shows the stored sync times straight away, so they appear even when offline.
        loadSyncStatus();

        loadUiData();

        // Set channels
        if (NetworkHelper.isConnectedToInternet(SettingsActivity.this)) {
            // Each of the three callbacks hides this progress bar, so it never stays on screen
            // after any result.
            mUiHelper.showProgressBar();
            getChannelNew(new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    mUiHelper.hideProgressBar();
                    Toast.makeText(getApplicationContext(), "Channel data updated...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUnAuthorized(String message) {
                    mUiHelper.hideProgressBar();
                    // A 401 from the server leads to the logout dialog rather than a plain error
                    // message.
                    ModalDialog.showLogoutDialog(SettingsActivity.this, "onCreate", message);
                }

                @Override
                public void onFailure(String message) {
                    mUiHelper.hideProgressBar();
                    ModalDialog.showDialog(SettingsActivity.this, "onCreate", message);
                }
            });
        } else {
            // Show alert for internet.
            ModalDialog.showDialog(SettingsActivity.this, "onCreate", getString(R.string.no_internet));
        }
    }

    /**
     * Catch the hardware back button of the device.
     */
    @Override
    public void onBackPressed() {
        navToBack();
    }


    /**
     * Catch action of the app title tool bar back arrow button.
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Catch action of the app title tool bar back arrow button.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow and the hardware back button both go through navToBack, so
                // they behave the same.
                navToBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that is not OK shows the snackbar whatever the request code was, so a
        // cancelled account chooser ends here.
        if (resultCode == RESULT_OK) {
            // Make sure the request was successful
            if (requestCode == REQUEST_CODE_EMAIL) {
                // The chosen account name is saved as the calendar email and shown at once,
                // without calling loadUiData again.
                String accEmail = data
                        .getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                localStorage.setCalenderEmail(accEmail);
                tvAccEmailId.setText(accEmail);
            }
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout,
                    "You didn't have select any account", Snackbar.LENGTH_LONG);
            snackbar.show();

        }
    }

    /**
     * Builds the two sync labels from stored dates. An empty date shows the "not synced" text in
     * one colour, and a stored date is reformatted from the pattern that getDateTime writes and
     * shown in another colour. Any exception, such as a date that does not match that pattern, is
     * shown as a toast and leaves the labels as they were.
     */
    private void loadSyncStatus() {
        try {
            SyncStatus syncStatus = localStorage.getSyncStatus();

            String syncText;
            if (TextUtils.isEmpty(syncStatus.getLastLeaveMSyncDate())) {
                tvLeaveSyncStatus.setTextColor(Color.parseColor("#ea9797"));
                syncText = getText(R.string.tv_leave_sync_status_text).toString();
            } else {
                tvLeaveSyncStatus.setTextColor(Color.parseColor("#525252"));
                // The input pattern here must match the one in getDateTime, because the date
                // stored after a sync comes from that method.
                syncText = "Last synced on: " + Library.getDateWithDay(syncStatus.getLastLeaveMSyncDate(), "dd/MM/yyyy HH:mm:ss", "dd-MM-yyyy hh:mm a");
            }

            String claimSyncText;
            if (TextUtils.isEmpty(syncStatus.getLastClaimMSyncDate())) {
                tvClaimSyncStatus.setTextColor(Color.parseColor("#ea9797"));
                claimSyncText = getText(R.string.tv_claim_sync_status_text).toString();
            } else {
                tvClaimSyncStatus.setTextColor(Color.parseColor("#525252"));
                claimSyncText = "Last synced on: " + Library.getDateWithDay(syncStatus.getLastClaimMSyncDate(), "dd/MM/yyyy HH:mm:ss", "dd-MM-yyyy hh:mm a");
            }
            tvLeaveSyncStatus.setText(syncText);
            tvClaimSyncStatus.setText(claimSyncText);


        } catch (Exception ex) {
            Toast.makeText(SettingsActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view used elsewhere except the toolbar, which onCreate fetches on its own.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.layout_root);
        tvAccEmailId = findViewById(R.id.tv_acc_email_id);
        ibLeaveTypeSync = findViewById(R.id.ibLeaveTypeSync);
        ibClaimTypeSync = findViewById(R.id.ibClaimTypeSync);
        spChannel = findViewById(R.id.spChannel);
        tvLeaveSyncStatus = findViewById(R.id.tv_leave_sync_status);
        tvClaimSyncStatus = findViewById(R.id.tv_claim_sync_status);
        tvDeviceId = findViewById(R.id.tv_device_id);
    }

    private void createEvents() {

        spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is an index into channelList, which holds because the adapter is built
                // on that same list.
                channelID = channelList.get(position).getChannelID();
                channelName = channelList.get(position).getChannelName();

                // Saving here makes the choice stick for later screens. Setting the adapter and
                // selection in getChannelNew also fires this listener, so the stored channel is
                // rewritten after every fetch.
                localStorage.setChannelDetails(channelID, channelName);

                mChannel = localStorage.getChannel();
                loadUiData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Leave Type Master Sync button (Download)
        ibLeaveTypeSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blocking dialog with the screen kept on stays up until one of the three
                // callbacks below closes it.
                final ProgressDialog dialog = new ProgressDialog(SettingsActivity.this);
                dialog.setMessage("Syncing Leave Types Master...");
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                syncLeaveMaster(new OnApiResponseReceiveListener() {
                    @Override
                    public void onSuccess(String message) {
                        dialog.dismiss();

                        Toast.makeText(getApplicationContext(), "Data synced successfully.", Toast.LENGTH_LONG).show();

                        // The sync time is stored only after a successful sync, then the labels
                        // are redrawn from storage.
                        localStorage.setLeaveMSyncStatus(getDateTime());
                        loadSyncStatus();
                    }

                    @Override
                    public void onUnAuthorized(String message) {
                        dialog.dismiss();
                        // The dialog is closed before the logout dialog opens, so the two never
                        // stack.
                        ModalDialog.showLogoutDialog(SettingsActivity.this, "Leave-Type Sync", message);
                    }

                    @Override
                    public void onFailure(String message) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // A failed sync leaves the last sync date as it was.
                        loadSyncStatus();
                    }
                });

            }
        });
        // Claim Type Master Sync button(download)
        ibClaimTypeSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the leave sync, but aimed at the claim master and its own stored
                // time.
                final ProgressDialog dialog = new ProgressDialog(SettingsActivity.this);
                dialog.setMessage("Syncing Claim Master...");
                dialog.show();
                dialog.setCancelable(false);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                syncClaimMaster(new OnApiResponseReceiveListener() {
                    @Override
                    public void onSuccess(String message) {
                        dialog.dismiss();

                        Toast.makeText(getApplicationContext(), "Data synced successfully.", Toast.LENGTH_LONG).show();
                        localStorage.setClaimMSyncStatus(getDateTime());
                        loadSyncStatus();
                    }

                    @Override
                    public void onUnAuthorized(String message) {
                        dialog.dismiss();
                        ModalDialog.showLogoutDialog(SettingsActivity.this, "Claim-Type Sync", message);
                    }

                    @Override
                    public void onFailure(String message) {
                        dialog.cancel();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // As with leave types, a failure leaves the last sync time as it was.
                        loadSyncStatus();
                    }
                });
            }
        });

        // Sync ends here

        tvAccEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label works as the button that picks or reads the calendar account.
                initAccount();
            }
        });
    }

    /**
     * Get all data from the intent
     */
    private void processIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // hasExtra together with the default of false means the dialog opens only when the
            // caller passed the flag set to true.
            if (intent.hasExtra("IsSyncNeed") && intent.getBooleanExtra("IsSyncNeed", false)) {
                showSyncDialog("Sync Required", "Sync master data first!");
            }
        }
    }

    /**
     * Fetches the user's channels and fills the spinner, then reports the result through the
     * listener. A missing body or empty response list, a response code other than "200" or "401",
     * an empty channel list, or any other exception ends in onFailure with the exception message.
     * A network error also ends in onFailure.
     */
    public void getChannelNew(ApiResponseListener responseListener) {

        // Reset before the request, so until the reply arrives the spinner listener sees an empty
        // list.
        channelList = new ArrayList<>();
        GetDataService service = RetrofitClientInstance
                .getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<ChannelResponse> objectCall = service.getChannelMasterNew(user.getUserName(), user.getPassword(), user.getMpId());

        objectCall.enqueue(new Callback<ChannelResponse>() {
            @Override
            public void onResponse(Call<ChannelResponse> call, Response<ChannelResponse> response) {
                try {
                    ChannelResponse channelResponse = response.body();
                    // Checking for null and size stops the get(0) below from failing on an empty
                    // reply.
                    if (channelResponse == null || channelResponse.getResponses() == null || channelResponse.getResponses().size() <= 0) {
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }

                    List<RESPONSE> responses = channelResponse.getResponses();
                    RESPONSE response1 = responses.get(0);

                    // Only the first response entry sets the outcome. For example, code "200" with
                    // two channels fills the spinner, while "200" with none skips the if block and
                    // reaches the throw below.
                    switch (response1.getResponseCode()) {
                        case "200":
                            channelList = channelResponse.getChannelList();

                            if (channelList.size() > 0) {
                                ArrayAdapter<Channel> adapter = new ArrayAdapter(SettingsActivity.this, R.layout.layout_spinner_line_1, channelList);
                                spChannel.setAdapter(adapter);

                                // Selects the stored channel by name. getChannelIndex gives -1
                                // when no channel has that name.
                                int channelIdx = getChannelIndex(mChannel.getChannelName());
                                spChannel.setSelection(channelIdx);

                                // Dialog and progress bar dismiss after initializing the other component.
                                // Spinner is one of them.
                                responseListener.onSuccess(response1.getResponseMessage());
                                break;
                            }

                            throw new CustomException("Channel not available...");

                        case "401":
                            // The 401 case does not throw, so it is the one failure path that
                            // skips onFailure.
                            responseListener.onUnAuthorized(response1.getResponseMessage());
                            break;
                        default:
                            throw new CustomException(response1.getResponseMessage());
                    }
                } catch (Exception ex) {
                    // The catch also turns the CustomException thrown above into an onFailure
                    // call, which carries its message text.
                    Log.e(TAG, ex.getMessage());
                    responseListener.onFailure(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ChannelResponse> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                responseListener.onFailure(t.getMessage());
            }
        });

    }

    /**
     * A second way to load channels: it parses a raw JSON body and fills the spinner with plain
     * name strings instead of Channel objects. It reports through dialogs, not a listener.
     */
    public void getChannel() {

        channelList = new ArrayList<>();
        GetDataService service = RetrofitClientInstance
                .getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<Object> objectCall = service.getChannelMaster(user.getUserName(), user.getPassword(), user.getMpId(), "application/json");

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // jsonParse returns an empty list when the body has no readable channel array, and
                // that leads to the "not available" dialog below.
                channelList = jsonParse(response.body());
                ArrayList<String> spinnerArray = new ArrayList<String>();

                // channelList has object. I need only the name so extract it
                for (Channel channel : channelList) {
                    spinnerArray.add(channel.getChannelName());
                }

                if (spinnerArray.size() > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this, R.layout.layout_spinner_line_1, spinnerArray);
                    spChannel.setAdapter(adapter);

                    // ArrayAdapter.getPosition returns -1 when the stored name is not in the list.
                    int position = adapter.getPosition(channelName);
                    spChannel.setSelection(position);
                } else {
                    ModalDialog.showDialog(SettingsActivity.this, "Alert", "Channel not available!");
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                ModalDialog.showDialog(SettingsActivity.this, "Alert", t.getMessage());
            }
        });
    }

    /**
     * Returns true and checks the radio button for the given SIM's slot when its ICC number
     * matches an entry in simInfoList. Slot index 0 picks the first button and any other index
     * picks the second. A null argument or no match returns false and leaves the buttons
     * untouched.
     */
    boolean loadDefaultSim(SimInfo simInfo) {
        boolean isDefault = false;
        if (simInfo == null) return isDefault;

        for (SimInfo sInfo : simInfoList) {
            if (sInfo.getIccNum().equals(simInfo.getIccNum())) {
                if (simInfo.getSimSlotIndex() == 0)
                    radSim1.setChecked(true);
                else
                    radSim2.setChecked(true);

                isDefault = true;
                break;
            }
        }

        return isDefault;
    }

    public List<Channel> jsonParse(Object json) {

        // The body arrives as a generic Object, so it is written back to JSON text and then read
        // with org.json to reach the CHANNELMASTER array.
        String objString = new Gson().toJson(json);
        List<Channel> channelMasters = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(objString);
            JSONArray jsonArray = jsonObject.getJSONArray("CHANNELMASTER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Channel cm = parser.convertJSONtoChannel(jsonObj);

                channelMasters.add(cm);
            }
        } catch (JSONException e) {

        }

        return channelMasters;
    }

    /**
     * Downloads leave types for the current channel and user and replaces the local leave type
     * table with them. Every outcome goes to the listener: onSuccess when the final insert returns
     * a positive value, and onFailure for a null body, a missing or empty array, a non-positive
     * result from the final insert, a parse error or a network error.
     */
    public void syncLeaveMaster(OnApiResponseReceiveListener apiResponseListener) {
        GetDataService service = RetrofitClientInstance
                .getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<Object> objectCall = service.getLeaveMaster(user.getUserName(), user.getPassword(),
                user.getMpId(), "application/json", channelID, user.getContactID());

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Gson turns a null body into the text "null", which is why the check below
                // compares against that string as well as against null.
                String leaveTypeMaster = new Gson().toJson(response.body());

                try {

                    if (leaveTypeMaster != null && !leaveTypeMaster.equalsIgnoreCase("null")) {

                        JSONObject jsonReceipt = new JSONObject(leaveTypeMaster);
                        JSONArray jsonArrayMaster = jsonReceipt.getJSONArray("LeaveTypes");

                        if (jsonArrayMaster.length() > 0) {
                            // The table is cleared only after a non-empty array is confirmed, so
                            // an empty reply keeps the existing rows.
                            dbHelper.truncateLeaveTypeMaster();
                            long res = 0;
                            for (int i = 0; i < jsonArrayMaster.length(); i++) {
                                JSONObject jsonobject = jsonArrayMaster.getJSONObject(i);
                                // Each leave type is stamped with channelID, which is the channel
                                // selected when the request was sent.
                                LeaveTypes leaveTypes = parser.convertJSONtoLeaveTypes(jsonobject, channelID);

                                res = dbHelper.insertLeaveTypes(leaveTypes);
                            }

                            // res holds only the return value of the final insert. For example,
                            // with three entries only the third insert's result decides between
                            // success and failure.
                            if (res > 0) {
                                apiResponseListener.onSuccess("'Leave Type Master' synced!");
                            } else {
                                throw new Exception("One or more record could not updated!");
                            }
                        } else {
                            throw new Exception("No records available in 'Leave Type Master'!");
                        }
                    } else {
                        throw new Exception("Response not available from server!!");
                    }
                } catch (Exception e) {
                    // An exception partway through the loop leaves the rows inserted before it in
                    // the table and reports onFailure.
                    Log.e(TAG, e.toString());
                    apiResponseListener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, t.toString());
                apiResponseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Same download-then-replace flow as syncLeaveMaster, but for claim types. The request carries
     * no channel id, and the parsed entries are not stamped with one.
     */
    private void syncClaimMaster(OnApiResponseReceiveListener apiResponseListener) {
        GetDataService service = RetrofitClientInstance
                .getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<Object> objectCall = service.getClaimMaster(user.getUserName(), user.getPassword(),
                user.getMpId(), "application/json");

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                String claimTypeMaster = new Gson().toJson(response.body());
                try {

                    if (claimTypeMaster != null && !claimTypeMaster.equalsIgnoreCase("null")) {

                        JSONObject jsonReceipt = new JSONObject(claimTypeMaster);
                        JSONArray jsonArrayMaster = jsonReceipt.getJSONArray("ClaimTypes");

                        if (jsonArrayMaster.length() > 0) {
                            // As with leave types, the table is cleared only once the array is
                            // known to hold at least one entry.
                            dbHelper.truncateClaimTypeMaster();
                            long res = 0;
                            for (int i = 0; i < jsonArrayMaster.length(); i++) {
                                JSONObject jsonObject = jsonArrayMaster.getJSONObject(i);
                                ClaimTypes claimTypes = parser.convertJSONtoClaimTypes(jsonObject);

                                res = dbHelper.insertClaimTypes(claimTypes);
                            }

                            // Success again depends on the final insert's result alone.
                            if (res > 0) {
                                apiResponseListener.onSuccess("Claim Type Master' synced!");
                            } else {
                                throw new Exception("One or more record could not updated!");
                            }
                        } else {
                            throw new Exception("No records available in 'Claim Type Master'!");
                        }
                    } else {
                        throw new Exception("Response not available from server!!");
                    }

                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                    apiResponseListener.onFailure(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, t.toString());
                apiResponseListener.onFailure(t.getMessage());
            }
        });
    }


    /**
     * Shows a modal message that can only be closed with its OK button. processIntent uses it to
     * tell the user that master data must be synced first.
     */
    private void showSyncDialog(String header, String message) {
        final Dialog dialog = new Dialog(this);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove the title
        // With cancel turned off, back presses and outside taps do not close it, so OK is the only
        // way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_simple_dialog);

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvMessage = dialog.findViewById(R.id.tv_dialog_msg);
        Button btnOk = dialog.findViewById(R.id.dialog_ok);

        tvHeader.setText(header);
        tvMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void initAccount() {

        // On SDK 21 and below there is no chooser. The first account whose name matches the email
        // pattern is saved silently and shown in the label. If none matches, nothing is saved.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;

            Account[] accounts = AccountManager.get(SettingsActivity.this).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    localStorage.setCalenderEmail(possibleEmail);
                    tvAccEmailId.setText(possibleEmail);
                    break;
                }
            }
        } else {
            try {
                // On newer systems the chooser lists only accounts of these two types. Its result
                // comes back to onActivityResult under REQUEST_CODE_EMAIL.
                Intent it = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{"com.google", "com.google.android.legacyimap"}, false, null, null, null, null);
                startActivityForResult(it, REQUEST_CODE_EMAIL);
            } catch (ActivityNotFoundException e) {
                // If no activity can handle the chooser, only a log line is written and the label
                // stays unchanged.
                Log.e(TAG, "In exception!");
            }
        }
    }

    /**
     * Refreshes the email label, the device token and the toolbar subtitle from storage and
     * mChannel. It runs from onCreate and after each spinner choice.
     */
    private void loadUiData() {
        // Load account
        String calenderEmail = localStorage.getCalenderEmail();
        // An empty stored email shows a prompt instead, which tells the user to tap the label.
        tvAccEmailId.setText(calenderEmail.length() > 0 ? calenderEmail : "Select account");

        // The device id label shows the stored FCM token.
        tvDeviceId.setText(localStorage.getFcmToken());

        // Replaces the subtitle set in onCreate with the name of the current mChannel.
        toolbar.setSubtitle(mChannel.getChannelName());
    }

    private void navToBack() {
        Intent intent = new Intent(SettingsActivity.this, UserHomeActivity.class);
        // CLEAR_TOP removes any activities above an existing home screen instance. finish then
        // removes this screen, so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The stored sync time uses this pattern, and loadSyncStatus parses with the same one, so the
     * two must change together.
     */
    private String getDateTime() {
        return ValueFormatter.getDate("dd/MM/yyyy HH:mm:ss");
    }


    // Spinner Method to get the index of the list using Channel Name
    private int getChannelIndex(String channelName) {
        // Finds the position by a linear name match. For names A, B, C and target B, the loop
        // passes A with chIndex going to 1, then matches B and stops, giving 1. For target Z,
        // chIndex reaches 3 without a match and the result becomes -1.
        int chIndex = 0;
        boolean isChannelExist = false;
        for (Channel channel : channelList) {
            if (channel.getChannelName().equals(channelName)) {
                isChannelExist = true;
                break;
            }
            chIndex += 1;
        }
        chIndex = isChannelExist ? chIndex : -1;
        return chIndex;
    }
}
