/*
 * Shows the claims stored locally for the current channel and user, and opens
 * ClaimApplicationActivity for a new claim from the button or an existing one from a row tap. The
 * sync menu item first uploads the claims DBHelper returns, with their files, as one JSON body in
 * setClaimDetails. Only a 200 reply, or having nothing to upload, leads to getClaimDetailsFromERP,
 * which downloads the server's claims and file details, replaces both local tables and rebuilds
 * the list through loadData. Both requests use the API base URL and user credentials read from
 * LocalStorage in onCreate. The screen also keeps a connectivity receiver registered from creation
 * until onDestroy and posts sync reminder notifications.
 */
package com.albevel.expandhr.claim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.adapter.ClaimAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.NotificationHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.OnClaimClickListener;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.ConnectivityChangeReceiver;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.utility.NetworkUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimListing extends AppCompatActivity {
    private static final String TAG = "ClaimListing";
    /**
     * Passed as two of the notification arguments in onCreate.
     */
    private static final String PACKAGE_NAME = "com.albevel.expandhr";

    private String Username = "";
    private String channelID = "";
    /**
     * Written by the listener bound in getConnectivityStatus each time a connectivity broadcast
     * reports a state.
     */
    private boolean internetconnected = false;
    private ConnectivityChangeReceiver receiver;

    private DBHelper dbHelper;
    private LocalStorage localStorage;
    private JSONParser parser;
    private User user;
    private String mApiUrl;
    private ClaimFunction claimFunction;

    private ConstraintLayout rootLayout;
    private RecyclerView recyclerClaimListing;
    /**
     * Replaced by the database's claim summary on each loadData call; setClaimDetails works on its
     * own local list of the same name instead.
     */
    List<PersonnelClaim> personnelClaims  = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_listing);


        localStorage = new LocalStorage(ClaimListing.this);

        // Index 1 holds the channel name for the subtitle; index 0 holds the channel ID, read
        // again below for DBHelper and for both requests.
        String channelDetails [] = localStorage.getChannelDetails();
        String channelName = channelDetails[1];

        Toolbar toolbar = findViewById(R.id.appBar);
        if (toolbar != null) {
            toolbar.setTitle("Claim Listing");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        channelID = localStorage.getChannelDetails()[0];
        user = localStorage.getUserDetails();
        mApiUrl = localStorage.getApiBaseUrl();
        Username = user.getUserName();

        // This helper serves the list, the upload body and the table replacement after a download.
        dbHelper = new DBHelper(this, channelID, Username);
        parser = new JSONParser();
        claimFunction = new ClaimFunction();

        NotificationHelper notificationHelper = new NotificationHelper(this);

        rootLayout = findViewById(R.id.rootLayout);
        recyclerClaimListing = findViewById(R.id.recyclerClaimListing);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerClaimListing.setItemAnimator(new DefaultItemAnimator());
        recyclerClaimListing.addItemDecoration(dividerItemDecoration);

        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens the form with IsNew set to "1"; rows opened from loadData send "0" plus the
        // claim's PersonnelArrearID instead.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(ClaimListing.this, ClaimApplicationActivity.class);
                intent.putExtra("IsNew","1");
                startActivity(intent);
            }
        });
        // loadData sets its own layout manager, so it only needs recyclerClaimListing to have been found
        // above.
        loadData();

        getConnectivityStatus();

        // When the IsSaved extra is "1", a snackbar and a notification with id 2 tell the user
        // that a sync is needed.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("IsSaved")) {
                String isSaved = intent.getStringExtra("IsSaved");
                if(isSaved.equals("1")) {
                    Snackbar.make(rootLayout, "Claim application saved successfully!", Snackbar.LENGTH_LONG).show();
                    notificationHelper.showSimpleNotification(
                            2,
                            PACKAGE_NAME,
                            PACKAGE_NAME,
                            "Sync Required",
                            "New claim application received! Sync with ERP to get updated data!"
                    );
                }
            }
        }

        // This reminder is posted on every creation of the screen, after the optional one above,
        // under its own id so that it doesn't replace that one.
        notificationHelper.showSimpleNotification(
                3,
                PACKAGE_NAME,
                PACKAGE_NAME,
                "Don't forget to sync!",
                "Always sync data before closing the app, get updated with server."
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sync runs only when NetworkHelper reports a connection; otherwise a snackbar is shown
        // and nothing is sent.
        if (item.getItemId() == R.id.action_sync) {
            if(NetworkHelper.isConnectedToInternet(this)) {
                setClaimDetails();
            }
            else{
                Snackbar.make(rootLayout,"Internet is not available.",Snackbar.LENGTH_LONG).show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadData(){
        // Each call builds a fresh layout manager and adapter over the database's claim summary,
        // so calling it after a download shows the replaced tables.
        personnelClaims = dbHelper.getClaimSummery();

        recyclerClaimListing.setLayoutManager(new GridLayoutManager(ClaimListing.this, 1));


        recyclerClaimListing.setAdapter(new ClaimAdapter(ClaimListing.this, personnelClaims, new OnClaimClickListener() {
            @Override
            public void onItemClick(PersonnelClaim item) {
                Intent intent= new Intent(ClaimListing.this, ClaimApplicationActivity.class);
                intent.putExtra("IsNew","0");
                intent.putExtra("PersonnelArrearID",item.getPersonnelArrearID());
                startActivity(intent);
            }
        }));
    }

    void getClaimDetailsFromERP() {

        // The dialog is shown before the request is queued, and each branch of both callbacks
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(ClaimListing.this);
        progressDialog.setMessage("Syncing Claim Records...");
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        Call<Object> objectCall = getDataService.getPersonnelClaimRecords(user.getUserName(), user.getPassword(), user.getMpId(), channelID, user.getContactID());

        progressDialog.show();

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                // The body arrives as a generic Object, so Gson writes it back to a JSON string
                // and org.json reparses it; a null body becomes the text "null", which fails to
                // parse as an object and lands in the catch below.
                Object jsonObject = response.body();
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                String resBody = gson.toJson(jsonObject);
                JSONObject obj;

                try {

                    obj = new JSONObject(resBody);
                    // The reply must hold a RESPONSE array whose first element carries
                    // ResponseCode and ResponseMessage; the codes are compared as strings.
                    JSONArray jsonArray = obj.getJSONArray("RESPONSE");


                    if (jsonArray.length() > 0) {
                        JSONObject ResObj = jsonArray.getJSONObject(0);
                        String ResponseMessage = ResObj.getString("ResponseMessage");
                        String ResponseCode = ResObj.getString("ResponseCode");

                        // Each insert overwrites these, so they hold only the value returned by
                        // the last insert call, not a running total; with three claims, the log
                        // and the later check above zero reflect the third insert alone.
                        long ClaimDetailCount = 0;
                        long ClaimFileCount = 0;

                        if (ResponseCode.equals("200")) {

                            // Both arrays are read before the tables are truncated, so a reply
                            // missing either key throws into the catch while the old local records
                            // are still in place.
                            JSONArray ClaimDetailArray = obj.getJSONArray("ClaimDetail");
                            JSONArray ClaimFileDetailArray = obj.getJSONArray("ClaimFileDetail");
                            // Both tables are replaced by the server's records; a 204 empties them
                            // and any other reply keeps them.
                            dbHelper.truncatePersonnelClaimRecords();
                            dbHelper.truncatePersonnelClaimFileDetail();

                            // With a 200 and an empty ClaimDetail array the tables stay empty, no
                            // toast is shown and the list reloads empty; file details are inserted
                            // only when the last claim insert returned more than zero.
                            if (ClaimDetailArray.length() > 0) {

                                JSONObject jsonRequestObject;
                                for (int i = 0; i < ClaimDetailArray.length(); i++) {

                                    jsonRequestObject = ClaimDetailArray.getJSONObject(i);
                                    PersonnelClaim claim = parser.convertJSONtoClaim(jsonRequestObject);
                                    ClaimDetailCount = dbHelper.insertPersonnelClaim(claim,1);
                                }

                                Log.i(TAG,"ClaimDetail Count: "+ClaimDetailCount);


                                if(ClaimDetailCount > 0) {

                                    if (ClaimFileDetailArray.length() > 0) {

                                        for (int i = 0; i < ClaimFileDetailArray.length(); i++) {

                                            jsonRequestObject = ClaimFileDetailArray.getJSONObject(i);
                                            PersonnelClaimFileDetail fileDetail = parser.convertJSONtoPersonnelClaimFileDetail(jsonRequestObject);
                                            ClaimFileCount = dbHelper.insertPersonnelClaimFileDetail(fileDetail, 1);
                                        }
                                        Log.i(TAG, "ClaimFileDetail Count: " + ClaimFileCount);
                                    }

                                    Toast.makeText(getApplicationContext(), "Claim Records synced!", Toast.LENGTH_LONG).show();

                                }
                                else{
                                    Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();
                                }
                            }
                            // The list is reloaded whether or not any records were inserted, and
                            // the dialog is closed after that.
                            loadData();

                            progressDialog.dismiss();
                        }
                        else if (ResponseCode.equals("204")) {
                            dbHelper.truncatePersonnelClaimRecords();
                            dbHelper.truncatePersonnelClaimFileDetail();
                            loadData();
                            Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                        else {
                            progressDialog.dismiss();
                            // Any other code shows the server's code and message together in a
                            // dialog.
                            ModalDialog.showDialog(ClaimListing.this,"Expand HR",ResponseCode+": "+ResponseMessage);
                        }
                    }
                    else{
                        progressDialog.dismiss();
                        ModalDialog.showDialog(ClaimListing.this,"Expand HR","Response not available!");
                    }
                } catch (Exception ex) {
                    // This catch covers JSON errors and exceptions from the parser or the inserts;
                    // it only dismisses and logs, so the user sees no message, and if the
                    // exception comes after truncation the list isn't reloaded.
                    progressDialog.dismiss();
                    Log.e(TAG, ex.toString());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable ex) {
                // A transport failure shows the throwable's text in a dialog.
                progressDialog.dismiss();
                Log.e(TAG, String.valueOf(ex.getMessage()));
                ModalDialog.showDialog(ClaimListing.this,"Error",ex.toString());
            }
        });
    }



    void setClaimDetails() {

        // getArrearDocs attaches file records to each claim before serialization; with no local
        // claims the upload is skipped and the download runs straight away.
        ArrayList<PersonnelClaim> personnelClaims = claimFunction.getArrearDocs(dbHelper);
        if(personnelClaims!=null && personnelClaims.size()>0) {
            try {
                // objectToJSON returns an empty string if Gson fails, and that string is still
                // sent as the body.
                final String body = claimFunction.objectToJSON(personnelClaims);
                final ProgressDialog progressDialog = new ProgressDialog(ClaimListing.this);
                // Keeps the screen on while the upload is in flight.
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressDialog.setMessage("Syncing Claim data...");
                progressDialog.show();
                GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
                Call<Object> objectCall = getDataService.setPersonnelClaimRecords("application/json", user.getUserName(), user.getPassword(), user.getMpId(), channelID, user.getContactID(), body);
                objectCall.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Object jsonObject = response.body();
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        String resBody = gson.toJson(jsonObject);
                        // Gson writes a null body as "null", so this check sends an absent body to
                        // the "No records" toast instead of to the parser.
                        if (resBody != null && !resBody.toLowerCase().equals("null")) {
                            try {
                                JSONObject obj = new JSONObject(resBody);

                                // A missing RESPONSE key or an empty array throws a JSONException,
                                // which is shown as a toast.
                                obj = obj.getJSONArray("RESPONSE").getJSONObject(0);
                                String ResponseCode = obj.getString("ResponseCode");
                                String ResponseMessage = obj.getString("ResponseMessage");
                                // Only an accepted upload leads to the download, which then
                                // replaces the local tables with the server's copy; any other code
                                // shows the server's message and keeps local data.
                                if (ResponseCode.equals("200")) {
                                    progressDialog.dismiss();
                                    getClaimDetailsFromERP();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(ClaimListing.this, ResponseMessage, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                Toast.makeText(ClaimListing.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ClaimListing.this, "No records are available...", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable ex) {
                        progressDialog.dismiss();
                        Toast.makeText(ClaimListing.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception ex) {
                // Catches exceptions thrown while building the body or queuing the request; no
                // dialog has been left open by the code before this point that could fail.
                Toast.makeText(ClaimListing.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            getClaimDetailsFromERP();
        }
    }

    /**
     * Registers a receiver for CONNECTIVITY_ACTION broadcasts, which onDestroy unregisters. The
     * bound listener mirrors each reported state into internetconnected.
     */
    void getConnectivityStatus() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityChangeReceiver();
        this.registerReceiver(receiver, intentFilter);

        ConnectivityChangeReceiver.bindListener(new NetworkUtility() {
            @Override
            public void checkConnectionStatus(boolean isConnected) {
                if(isConnected){
                    internetconnected = true;
                }
                else {
                    internetconnected = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in getConnectivityStatus, which onCreate always
        // makes.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen; super.onBackPressed isn't called, so the default back
        // handling doesn't run here.
        startActivity(new Intent(this, UserHomeActivity.class));
    }


}
