/*
 * Lists the advance applications kept in the local database, opens a bottom sheet for creating or
 * viewing one, and syncs these records with a remote server. onCreate reads the API base URL, the
 * user and the channel from LocalStorage, opens a DBHelper scoped to that channel and user, and
 * fills the list through loadData. The sync menu item calls sendAdvanceApplicationToERP, which
 * uploads local records as a JSON array and, on a 200 reply, chains into
 * getAdvApplicationrecordsFromERP. That method rewrites the local table from the server reply and
 * calls loadData again. The internetconnected flag is set by a connectivity receiver registered in
 * onResume and unregistered in onPause, and it gates the sync.
 */
package com.albevel.expandhr.advanceapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.albevel.expandhr.adapter.AdavanceAplicationAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.OnAdvanceApplicationClickListener;
import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.ConnectivityChangeReceiver;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.expandhr.utility.NetworkUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvanceApplicationListing extends AppCompatActivity {

    /**
     * Source of the base URL, the logged-in user and the channel pair; everything is read once in
     * onCreate.
     */
    private LocalStorage localStorage;
    private String mApiUrl;
    private ConstraintLayout rootLayout;
    /**
     * Registered in onResume through getConnectivityStatus and unregistered in onPause, so each
     * register is matched by exactly one unregister per resume/pause cycle.
     */
    private ConnectivityChangeReceiver mReceiver;
    /**
     * Starts false, so a sync tapped before the receiver reports a connection only shows the
     * no-internet snackbar.
     */
    private boolean internetconnected = false;
    private User user;
    /**
     * Index 0 of the channel details array; sent with every server call and used to scope
     * DBHelper.
     */
    private String channelID = "";
    private String mpId = "";
    /**
     * Replaced on each loadData call with a fresh read from the database and handed to a new
     * adapter.
     */
    private List<AdvanceApplication> advanceApplication = new ArrayList<>();

    private DBHelper dbHelper;
    private JSONParser parser;

    private RecyclerView recyclerAdvApplicationListing;

    private static final String TAG = "AdvApplicationListing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_application_listing);

        // getUserDetails must return a user here, since getMpId and getUserName are called on it
        // without a null check.
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        user = localStorage.getUserDetails();
        mpId = user.getMpId();
        // getChannelDetails is read as a two-element array: index 1 is the display name and index
        // 0 is the ID.
        String channelName = localStorage.getChannelDetails()[1];
        channelID = localStorage.getChannelDetails()[0];

        // Scoping by channel ID and user name means the listing and the sync read and write only
        // this user's records for this channel.
        dbHelper = new DBHelper(this, channelID, user.getUserName());
        parser = new JSONParser();

        // Only created here; it starts listening when onResume registers it.
        mReceiver = new ConnectivityChangeReceiver();

        Toolbar toolbar = findViewById(R.id.appBar);
        // The title, subtitle (channel name) and up arrow are set only when the layout provides
        // the toolbar.
        if (toolbar != null) {
            toolbar.setTitle("Advance Applications");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = findViewById(R.id.rootLayout);

        FloatingActionButton fab = findViewById(R.id.fab);
        // New applications open AdvanceDetailsFragment with true and an empty ID, whereas list
        // items pass false and the record's ID; setCancelable(false) stops the sheet from being
        // dismissed by an outside tap or back press.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AdvanceDetailsFragment bottomSheetFragment;
                bottomSheetFragment = AdvanceDetailsFragment.newInstance(true,"");
                bottomSheetFragment.setCancelable(false);
                bottomSheetFragment.show(getSupportFragmentManager(),"advance_bottom_sheet_dialog_fragment");
            }
        });

        // A caller can return here with an "IsApplied" or "IsDeleted" extra; only the exact value
        // "1" shows a snackbar, and the null checks come first so equals is never called on a
        // missing extra.
        if(getIntent()!=null)
        {
            if(getIntent().getStringExtra("IsApplied")!=null)
            {
                if(getIntent().getStringExtra("IsApplied").equals("1"))
                Snackbar.make(rootLayout, "Advance application applied successfully!", Snackbar.LENGTH_LONG).show();
            }
            if(getIntent().getStringExtra("IsDeleted")!=null)
            {
                if(getIntent().getStringExtra("IsDeleted").equals("1"))
                    Snackbar.make(rootLayout, "Advance application deleted successfully!", Snackbar.LENGTH_LONG).show();
            }
        }

        // The list is filled from the database straight away, so it shows without any network
        // call.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again on every resume; onPause undoes it.
        getConnectivityStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because Android throws when
        // unregistering a receiver that is not registered.
        unregisterReceiver(mReceiver);
    }

    /**
     * Reads the summary rows from DBHelper and rebuilds the RecyclerView setup; it is called from
     * onCreate and after every parsed server reply so the screen reflects the table.
     */
    public void loadData()
    {
        advanceApplication = dbHelper.getAdvanceApplicationSummery();

        recyclerAdvApplicationListing = this.findViewById(R.id.recyclerAdvApplicationListing);
        // A grid with a span count of 1 gives a single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerAdvApplicationListing.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerAdvApplicationListing.setItemAnimator(new DefaultItemAnimator());
        recyclerAdvApplicationListing.addItemDecoration(dividerItemDecoration);

        // Tapping a row opens the same details sheet with false and the application's ID.
        recyclerAdvApplicationListing.setAdapter(new AdavanceAplicationAdapter(this, advanceApplication,
                new OnAdvanceApplicationClickListener()
                {
                    @Override
                    public void onItemClick(AdvanceApplication app)
                    {
                        AdvanceDetailsFragment bottomSheetFragment;
                        bottomSheetFragment = AdvanceDetailsFragment.newInstance(false,app.getAdvAppID());
                        bottomSheetFragment.setCancelable(false);
                        bottomSheetFragment.show(getSupportFragmentManager(),"outofoffice_bottom_sheet_dialog_fragment");
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // Supplies the menu that contains action_sync, handled below.
        inflater.inflate(R.menu.sync_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Sync is push-then-pull: local records go up first, then the server list comes back
            // down.
            case R.id.action_sync:
                sendAdvanceApplicationToERP();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing but show a snackbar unless the receiver has reported a connection.
     */
    void sendAdvanceApplicationToERP()
    {
        if(internetconnected)
        {
            // Records to upload come from getAdvanceApplicationRecord, a different query from the
            // summary shown in the list; when it returns null or an empty list, the upload is
            // skipped and only the pull runs.
            List<AdvanceApplication> apps = dbHelper.getAdvanceApplicationRecord();
            if(apps != null && apps.size()>0)
            {
                try
                {
                    JSONArray array = new JSONArray();

                    AdvanceApplication item;
                    for (Iterator<AdvanceApplication> it = apps.iterator(); it.hasNext(); ) {
                        item = it.next();
                        // Builds one JSON object per record from key/value pairs; for example, two
                        // local records produce an array of two objects, each keyed EmpAdvanceID,
                        // AdvanceAmount, AdvanceDate and so on.
                        array.put(parser.generateJSONObjectWithNotNull("", "EmpAdvanceID",item.getAdvAppID(), "AdvanceAmount", item.getAppliedAmount(),
                                "AdvanceDate", item.getAppliedDate(), "AdvanceDueDate", item.getTentReturnDate(),
                                "AdvancePurpose", item.getPurpose(), "AdvanceComments", item.getComments(),
                                "AdvanceStatusIndex",item.getAdvanceStatusIndex(),"AdvanceAgainst",item.getAdvAgainst()));
                    }

                    // The whole array travels as one string argument of the request.
                    String jsonstring = array.toString();

                    final ProgressDialog dialog = new ProgressDialog(this);
                    // Keeps the screen on so the device does not sleep while the upload is
                    // running.
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    dialog.setMessage("Syncing Advance Application Data...");

                    GetDataService service = RetrofitClientInstance.
                            getRetrofitInstance(mApiUrl).create(GetDataService.class);
                    // Credentials, MP ID and channel ID go with every call, next to the content
                    // type and the JSON payload.
                    Call<Object> call = service.setAdvanceApplicationRecords("application/json", user.getUserName(), user.getPassword(), user.getMpId(), channelID, jsonstring);
                    dialog.show();

                    // The request runs asynchronously; the dialog is dismissed on every path
                    // through both callbacks.
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {

                            Gson gson;
                            // Re-serializes the untyped body to a string so org.json can parse it;
                            // a null body becomes the text "null", which the next check catches.
                            gson = new GsonBuilder().serializeNulls().create();// Adding SerializeNulls option
                            String jsonInString = gson.toJson(response.body());

                            if (jsonInString != null && !jsonInString.toLowerCase().equals("null")) {
                                try {
                                    JSONObject object = new JSONObject(jsonInString);
                                    // The reply must hold a RESPONSE array whose first element
                                    // carries ResponseCode and ResponseMessage; an empty array
                                    // throws JSONException, which is only logged.
                                    JSONArray array = object.getJSONArray("RESPONSE");
                                    JSONObject r = array.getJSONObject(0);

                                    String responsecode = r.getString("ResponseCode");
                                    String responsemessage = r.getString("ResponseMessage");
                                    // Only "200" moves on to the pull; any other code is shown as
                                    // code and message, for example "500: Server error".
                                    if (responsecode.equals("200"))
                                    {
                                        dialog.dismiss();
                                        getAdvApplicationrecordsFromERP();
                                    } else {
                                        dialog.dismiss();
                                        ModalDialog.showDialog(AdvanceApplicationListing.this, "Error", responsecode + ": " + responsemessage);
                                    }
                                } catch (JSONException je) {
                                    dialog.dismiss();
                                    Log.e("TAG", je.toString());
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    Log.e("TAG", e.toString());
                                }
                            } else {
                                dialog.dismiss();
                                ModalDialog.showDialog(AdvanceApplicationListing.this, "Error", "Response not available!");
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            dialog.dismiss();
                            Log.e("TAG", t.toString());
                        }
                    });
                }
                catch(Exception ex)
                {
                    ModalDialog.showDialog(AdvanceApplicationListing.this, "Error", ex.getMessage());
                    Log.e("TAG", ex.toString());
                }
            }
            else
                getAdvApplicationrecordsFromERP();
        }else
            Snackbar.make(rootLayout, "Internet is not available!!", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Does not check connectivity itself; its only caller checks before reaching it.
     */
    void getAdvApplicationrecordsFromERP()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Syncing Advance Application Records..." );
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<Object> call = service.getAdvanceApplicationRecords(user.getUserName(), user.getPassword(), user.getMpId(), channelID,"application/json");
        dialog.show();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Gson gson;
                gson = new GsonBuilder().serializeNulls().create();// Adding SerializeNulls option
                // A null body gives "null", and new JSONObject("null") throws, so that case ends
                // in the catch block and then loadData.
                String jsonInString = gson.toJson(response.body());
                try
                {
                    JSONObject object = new JSONObject(jsonInString);

                    JSONArray array = object.getJSONArray("RESPONSE");
                    // An empty RESPONSE array is reported as "Response not available!".
                    if (array.length() > 0) {
                        JSONObject r = array.getJSONObject(0);
                        String responsemessage = r.getString("ResponseMessage");
                        String responsecode = r.getString("ResponseCode");

                        if (responsecode.equals("200"))
                        {
                            // The table is cleared before inserting, so the server list replaces
                            // the local rows instead of being added to them.
                            dbHelper.truncateAdvanceApplicationRecords();
                            JSONArray savedRecords = object.getJSONArray("AdvanceData");
                            if (savedRecords.length() > 0)
                            {
                                // Holds only the last insert's result, so the toast depends on the
                                // final record alone: with three records where the last insert
                                // returns 0, "No new records" is shown even if the first two went
                                // in.
                                long id = 0;

                                for (int i = 0; i < savedRecords.length(); i++)
                                {
                                    JSONObject json_data = savedRecords.getJSONObject(i);
                                    AdvanceApplication advApplication = parser.convertJSONtoAdvanceApplication(json_data);
                                    // Each record is inserted with the flag 1.
                                    id = dbHelper.insertAdvanceApplication(advApplication,1);
                                }

                                // When AdvanceData is empty, no toast is shown and the dialog
                                // simply closes.
                                if (id > 0)
                                    Toast.makeText(getApplicationContext(), "Advance Application Records synced!", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        } else if (responsecode.equals("204")) {
                            // A 204 also clears the local records, so the list ends up empty.
                            dbHelper.truncateAdvanceApplicationRecords();
                            Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            // Any other code is shown to the user as code and message.
                            ModalDialog.showDialog(AdvanceApplicationListing.this, "Expand HR", responsecode + ": " + responsemessage);
                        }
                    }
                    else
                    {
                        dialog.dismiss();
                        ModalDialog.showDialog(AdvanceApplicationListing.this, "Expand HR", "Response not available!");
                    }
                }
                catch (Exception ex)
                {
                    dialog.dismiss();
                    Log.e(TAG, ex.toString());
                }

                // Runs after every reply that reached onResponse, including error codes and parse
                // failures, so the list is re-read from whatever the table now holds.
                loadData();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dialog.dismiss();
                Log.e(TAG, String.valueOf(t.getMessage()));
                ModalDialog.showDialog(AdvanceApplicationListing.this, "Error", t.toString());
            }
        });
    }

    void getConnectivityStatus()
    {
        // Listens for the system connectivity-change broadcast so the flag updates while the
        // screen is visible.
        IntentFilter iFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, iFilter);

        // The listener is bound statically on ConnectivityChangeReceiver, and its callback copies
        // the reported state into internetconnected.
        ConnectivityChangeReceiver.bindListener(new NetworkUtility() {
            @Override
            public void checkConnectionStatus(boolean isConnected) {
                if (isConnected)
                	internetconnected = true;
                else
                    internetconnected = false;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        Intent homeintent = new Intent(this, UserHomeActivity.class);
        startActivity(homeintent);
        finish();
    }
}
