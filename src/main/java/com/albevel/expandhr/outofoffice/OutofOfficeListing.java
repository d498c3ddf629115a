/*
 * Shows the current channel's out-of-office schedules from a local database and syncs them with a
 * remote server. onCreate reads the API base URL, user and channel from LocalStorage, opens a
 * channel-specific DBHelper, starts listening for connectivity changes and fills the list through
 * loadData. The sync menu item calls sendScheduleToERP, which uploads the locally stored records
 * and, once the server accepts them, calls getOutofOfficerecordsFromERP to replace the local table
 * with the server's copy and rebuild the list. Both network paths depend on the internetconnected
 * flag, which the connectivity listener keeps up to date.
 */
package com.albevel.expandhr.outofoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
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
import com.albevel.expandhr.adapter.OutofOfficeAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.listener.OnOutofOfficeClickListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists out-of-office entries. The floating button opens OutofOfficeActivity for a new
 * entry, and tapping a row opens the same activity for that row's schedule ID.
 */
public class OutofOfficeListing extends AppCompatActivity {

    private ConstraintLayout rootLayout;
    private User user;
    private LocalStorage localStorage;
    private DBHelper dbHelper;
    private RecyclerView recyclerOutofOfficeListing;
    private JSONParser parser;
    private String mApiUrl;
    /**
     * Holds the rows last read from the database. loadData replaces it with a fresh list each time
     * it runs and builds the adapter from that list.
     */
    List<OutofOffice> outofOffices = new ArrayList<>();
    /**
     * Channel ID read from LocalStorage. It scopes the DBHelper and is sent with both the upload
     * and the download requests.
     */
    private String channelID="";
    private static final String TAG="OutofOfficeListing";

    /**
     * Written only by the connectivity listener. Upload and download check it first and show a
     * snackbar instead of calling the server while it is false.
     */
    private boolean internetconnected=false;
    private ConnectivityChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_office_listing);
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        user =  this.localStorage.getUserDetails();
        // getChannelDetails returns an array whose element 0 is used as the channel ID and element
        // 1 as the display name, which becomes the toolbar subtitle.
        String channelName=this.localStorage.getChannelDetails()[1];
        this.channelID=this.localStorage.getChannelDetails()[0];
        this.dbHelper = new DBHelper(this,this.channelID,channelName);
        parser = new JSONParser();

        Toolbar toolbar = findViewById(R.id.appBar);
        if(toolbar!=null) {
            toolbar.setTitle("Out Of Office Listing");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just called
            // with this toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rootLayout = findViewById(R.id.rootLayout);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OutofOfficeListing.this, OutofOfficeActivity.class);
                // A new entry is launched with IsNew "1" and an empty schedule ID, while the row
                // click in loadData passes "0" and the row's ID. Both extras are strings.
                i.putExtra("IsNew","1");
                i.putExtra("OutOfOfficeScheduleID","");
                startActivity(i);
            }
        });
        // Registers the receiver before the first load so the flag can change while the screen is
        // open. The receiver is released in onDestroy.
        getConnectivityStatus();
        // When the launching intent carries IsApplied equal to "1", a confirmation snackbar is
        // shown. A missing extra or any other value skips it.
        if(getIntent()!=null && getIntent().getStringExtra("IsApplied")!=null && getIntent().getStringExtra("IsApplied").equals("1")){
            Snackbar.make(rootLayout, "Applied!", Snackbar.LENGTH_LONG).show();
        }
        loadData();
    }

    /**
     * Reads the schedule summary from the database and attaches a new adapter, so it serves both
     * the first display and every refresh after a download. It touches views, so it must run on
     * the main thread, which holds for the Retrofit callbacks that call it on Android.
     */
    public void loadData(){

        this.outofOffices=this.dbHelper.getOutofOfficeSummery();

        recyclerOutofOfficeListing=findViewById(R.id.recyclerOutofOfficeListing);
        // A grid with one span lays the items out as a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,1);
        recyclerOutofOfficeListing.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recyclerOutofOfficeListing.setItemAnimator( new DefaultItemAnimator());
        recyclerOutofOfficeListing.addItemDecoration(itemDecoration);

        // Row clicks open OutofOfficeActivity in edit mode, passing IsNew "0" and the tapped
        // item's schedule ID.
        OutofOfficeAdapter outofOfficeAdapter=new OutofOfficeAdapter(OutofOfficeListing.this, outofOffices, new OnOutofOfficeClickListener() {
            @Override
            public void onItemClick(OutofOffice item) {
                Intent i = new Intent(OutofOfficeListing.this, OutofOfficeActivity.class);
                i.putExtra("IsNew","0");
                i.putExtra("OutOfOfficeScheduleID",item.getOutOfOfficeScheduleID());
                startActivity(i);

            }
        });
        recyclerOutofOfficeListing.setAdapter(outofOfficeAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sync_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sync item is handled here. The up button and any other item fall through to the
        // superclass.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sync) {
            sendScheduleToERP();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers a ConnectivityChangeReceiver for CONNECTIVITY_ACTION broadcasts and, on KitKat and
     * later, binds a listener that copies each reported state into internetconnected. On older SDK
     * levels no listener is bound here, so the flag keeps its false start value and both sync
     * paths show the no-internet snackbar.
     */
    void getConnectivityStatus() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityChangeReceiver();
        registerReceiver(receiver, intentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            ConnectivityChangeReceiver.bindListener(new NetworkUtility() {
                @Override
                public void checkConnectionStatus(final boolean isConnected) {
                    if (isConnected) {
                        internetconnected=true;

                    } else {
                        internetconnected=false;
                    }
                }

            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered once in onCreate, so released here.
        unregisterReceiver(receiver);
    }

    /**
     * Uploads every locally stored schedule record as one JSON array and then refreshes from the
     * server. If the database returns null or an empty list, the upload is skipped and the
     * download runs directly, so the sync button still refreshes the list. For example, three
     * stored records become a JSON array string of three objects sent in a single request.
     */
    void sendScheduleToERP() {

        if (this.internetconnected) {
           List<OutofOffice> localOutofOffices=this.dbHelper.getScheduleRecord();
            if(localOutofOffices!=null && localOutofOffices.size()>0 ) {

                try {
                    JSONArray jsonArray = new JSONArray();

                    for(OutofOffice outofOffice:localOutofOffices){
                        // Each record becomes one object under the key names the upload call
                        // sends. The time fields come from getDateOfStartOut and getDateOfEndOut,
                        // and IsOfficial carries the schedule type index.
                        JSONObject jsonObject=this.parser.generateJSONObjectWithNotNull("",
                                "OutOfOfficeScheduleID",outofOffice.getOutOfOfficeScheduleID(),
                                "DateOfDayOut",outofOffice.getDateOfDayOut(),
                                "OutStartTime",outofOffice.getDateOfStartOut(),
                                "OutEndTime",outofOffice.getDateOfEndOut(),
                                "IsOfficial",outofOffice.getScheduleTypeIndexID(),
                                "OutOfOfficeComments",outofOffice.getRemarks(),
                                "OutOfOfficePurpose",outofOffice.getPurpose(),
                                "OutOfOfficeStatusIndex",outofOffice.getStatusIndexID()
                                );
                        jsonArray.put(jsonObject);
                    }
                    String data = jsonArray.toString();

                    final ProgressDialog progressDialog = new ProgressDialog(OutofOfficeListing.this);
                    // Keeps the screen on while this dialog's window exists.
                    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressDialog.setMessage("Syncing Attendance Data...");
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
                    // User name, password, the getMpId value and the channel ID go as separate
                    // arguments alongside the serialized array. How they are placed in the request
                    // is defined by GetDataService.
                    Call<Object> answer = service.setOutofOfficeRecords("application/json", user.getUserName(), user.getPassword(), user.getMpId(),this.channelID,data);
                    answer.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            // Re-serializes the body, which Gson parsed into a generic object,
                            // back to JSON text so org.json can read it. A null body becomes the
                            // text "null", which the next check catches.
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            String jsonResponse = gson.toJson(response.body());


                            if (jsonResponse != null && !jsonResponse.toLowerCase().equals("null")) {
                                try {
                                    JSONObject rootObject = new JSONObject(jsonResponse);
                                    // The server's status sits in the first element of the
                                    // RESPONSE array. A missing key or an empty array throws and
                                    // lands in the catch blocks, which only dismiss the dialog and
                                    // log.
                                    JSONArray arr = rootObject.getJSONArray("RESPONSE");
                                    JSONObject object = arr.getJSONObject(0);
                                    String responseCode = object.getString("ResponseCode");
                                    String responseMessage = object.getString("ResponseMessage");
                                    // Response codes are compared as strings, so only the exact
                                    // text "200" counts as success.
                                    if (responseCode.equals("200") ) {
                                        progressDialog.dismiss();
                                        // Upload accepted; refresh the local list from the server
                                        getOutofOfficerecordsFromERP();
                                    } else {
                                        progressDialog.dismiss();
                                        ModalDialog.showDialog(OutofOfficeListing.this, "Error", responseCode + ": " + responseMessage);
                                    }
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    Log.e("TAG", e.toString());
                                }catch (Exception e) {
                                    progressDialog.dismiss();
                                    Log.e("TAG", e.toString());
                                }

                            } else {
                                progressDialog.dismiss();
                                ModalDialog.showDialog(OutofOfficeListing.this, "Error", "Response not available!");
                            }

                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.e("TAG", t.toString());
                        }
                    });

                } catch (Exception e) {
                    // Any exception while building the JSON or creating the call shows an error
                    // dialog with the exception's message.
                    ModalDialog.showDialog(OutofOfficeListing.this, "Error", e.getMessage());
                    Log.e("TAG", e.toString());
                }
            }else{
                getOutofOfficerecordsFromERP();
            }

        } else {
            Snackbar.make(rootLayout, "Internet is not available!!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads all out-of-office records for the user and channel and replaces the local table
     * with them. On code 200 the table is truncated and then refilled from OutOfOfficeSchedule. On
     * 204 it is only truncated. In both cases loadData rebuilds the list from the database. Other
     * codes or an empty RESPONSE array leave the table as it was and show a dialog.
     */
    void getOutofOfficerecordsFromERP(){
        if (this.internetconnected) {
            final ProgressDialog progressDialog=new ProgressDialog(OutofOfficeListing.this);
            progressDialog.setMessage("Syncing Out of Office Records...");
            GetDataService service = RetrofitClientInstance.getRetrofitInstance(
                    mApiUrl).create(GetDataService.class);
            Call<Object> callOutofOffices = service.getOutofOfficeRecords(user.getUserName(),user.getPassword(),user.getMpId(),this.channelID,"application/json");
            progressDialog.show();
            callOutofOffices.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    String jsonResponse = gson.toJson(response.body());

                    try {
                        // There is no null check here. A null body becomes "null", which
                        // JSONObject rejects, so the request ends in the catch that dismisses the
                        // dialog and logs.
                        JSONObject rootObject=new JSONObject(jsonResponse);
                        JSONArray arr=rootObject.getJSONArray("RESPONSE");
                        if(arr.length()>0){
                            JSONObject object=arr.getJSONObject(0);
                            String responseMessage=object.getString("ResponseMessage");
                            String responseCode=object.getString("ResponseCode");

                            if(responseCode.equals("200")){
                                // Truncation happens before OutOfOfficeSchedule is read. A 200
                                // response without that array therefore clears the table, then
                                // throws into the catch and skips loadData.
                                dbHelper.truncateOutofOfficeRecords();
                                arr=rootObject.getJSONArray("OutOfOfficeSchedule");
                                if(arr.length()>0){
                                    long insertedResult=0;
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject jsonObject = arr.getJSONObject(i);
                                        OutofOffice outofOffice=parser.convertJSONtoOutofOffice(jsonObject);
                                        // insertOutofOffice is called with 1 as its second
                                        // argument for every downloaded record. Only the last
                                        // call's return value is kept, so the toast below reflects
                                        // the final insert. For example, five records whose last
                                        // insert returns 0 show the "No new records" toast.
                                        insertedResult=dbHelper.insertOutofOffice(outofOffice,1);
                                    }
                                    if (insertedResult > 0) {
                                        Toast.makeText(getApplicationContext(), "Out of Office Records synced!", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();

                                    }
                                }
                                // Runs even when the schedule array is empty, so a 200 response
                                // with no rows shows an empty list and no toast.
                                loadData();

                                progressDialog.dismiss();
                            }else if (responseCode.equals("204")) {
                                    // A 204 code clears the local table and the list in the same
                                    // way, then shows a fixed toast.
                                    dbHelper.truncateOutofOfficeRecords();
                                    loadData();
                                    Toast.makeText(getApplicationContext(), "DB: No new records available !", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                ModalDialog.showDialog(OutofOfficeListing.this, "Expand HR", responseCode + ": " + responseMessage);
                            }
                        }else{
                            progressDialog.dismiss();
                            ModalDialog.showDialog(OutofOfficeListing.this, "Expand HR", "Response not available!");
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.e(TAG, e.toString());
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Unlike the upload callback, a failed download also shows the throwable in a
                    // dialog.
                    progressDialog.dismiss();
                    Log.e(TAG, String.valueOf(t.getMessage()));
                    ModalDialog.showDialog(OutofOfficeListing.this,"Error", t.toString() );
                }
            });

        } else {
            Snackbar.make(rootLayout,"Internet is not available!!", Snackbar.LENGTH_LONG).show();
        }

    }
}
