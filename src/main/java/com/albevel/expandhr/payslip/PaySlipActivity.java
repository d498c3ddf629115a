/*
 * Lets the signed-in user pick a date range, fetch the pay slips issued in it from the server, and
 * open any one of them as a PDF. onCreate loads stored settings, builds the views, fills the
 * interval spinner, wires the listeners and appends years to the quarter dates. Choosing an
 * interval runs generateDate, which fills the two date fields and decides whether the prev/next
 * arrows and the Go button can be used. Go calls getPSSummary, whose reply builds a
 * PaySlipAdapter; tapping a row calls getReportPDF, and the returned Base64 text is written to one
 * fixed file and handed to a PDF viewer. Arrow navigation walks the shared static calendar
 * cStatic, which generateDate resets on every interval change.
 */
package com.albevel.expandhr.payslip;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.PaySlipAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.OnPaySlipClickListener;
import com.albevel.expandhr.listener.ReportPDFResponseListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.payslip.PaySlip;
import com.albevel.expandhr.model.payslip.PaySlipResponse;
import com.albevel.expandhr.model.pdfbytes.PDFByte;
import com.albevel.expandhr.model.pdfbytes.PDFBytesResponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every server call goes through asynchronous Retrofit callbacks, and the list adapter and the PDF
 * file only exist after a successful reply.
 */
public class PaySlipActivity extends AppCompatActivity {

    /**
     * Pattern for every date shown in the two fields and for the quarter strings; the server calls
     * convert it to yyyy-MM-dd before sending.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";
    private static final String TAG = "PaySlipActivity";
    /**
     * Codes stored in forNav that tell the arrow buttons which step to take; 0 means no arrows
     * apply, as for FY and the quarters.
     */
    private static final int FOR_MONTH = 1;
    private static final int FOR_WEEK = 2;
    private static final int FOR_DAY = 3;
    /**
     * One picker callback shared by both date fields; isFromDate tells it which field to write.
     */
    private DatePickerDialog.OnDateSetListener dpDate;

    private EditText etFromDate, etToDate;
    private String mApiUrl;

    private Button btnGo;
    private ImageButton bprev, bnext;
    private Spinner spInterval;
    private CoordinatorLayout rootLayout;
    private RecyclerView rvPaySlip;

    /**
     * Static cursor for arrow navigation, so it is shared by every instance of this screen; null
     * means the next step starts from the current time, and generateDate sets it back to null on
     * each interval change.
     */
    private static Calendar cStatic = null;

    /**
     * Day-month prefixes of the financial year and its quarters; setDate appends the year once,
     * turning e.g. 01-04- into 01-04-Y, so it must run only once per instance and before any
     * quarter is generated, because generateDate parses these as full dates.
     */
    private String FY_FIRST_DATE = "01-04-",FY_LAST_DATE = "31-03-",
            Q1_FIRST_DATE = "01-04-", Q1_LAST_DATE = "30-06-",
            Q2_FIRST_DATE = "01-07-", Q2_LAST_DATE = "30-09-",
            Q3_FIRST_DATE = "01-10-", Q3_LAST_DATE = "31-12-",
            Q4_FIRST_DATE = "01-01-", Q4_LAST_DATE = "31-03-";

    /**
     * Built in getPSSummary's reply and attached to the list only by the Go handler's onSuccess.
     */
    private PaySlipAdapter paySlipAdapter;

    /**
     * Date the picker opens on and writes into; it is also what getToday formats, so after a pick,
     * "today" means the last picked date.
     */
    private Calendar myCalendar = null;
    /**
     * Channel details from local storage: index 0 is sent with each request and used for the
     * database helper, index 1 is shown as the toolbar subtitle.
     */
    private String[] mChannels;

    private LocalStorage localStorage = null;
    private DBHelper mDBHelper = null;
    private User mUser = null;
    /**
     * Spinner labels; their positions 0 to 7 are the cases handled in generateDate.
     */
    private List<String> intervalList = null;

    /**
     * One of FOR_MONTH, FOR_WEEK, FOR_DAY or 0; set by generateDate and read by the arrow
     * listeners.
     */
    private int forNav = 0;
    private boolean isFromDate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);

        // Order matters: initViews reads mChannels loaded here, setSelection in createEvents needs
        // the adapter from loadSpinnerDS, and getToday needs the myCalendar created in
        // createEvents.
        initInstances();
        initViews();
        loadSpinnerDS();
        createEvents();
        // Appends years to the FY and quarter strings; it must not be called again, as each call
        // appends another year.
        setDate();

    }

    /**
     * Initialize instances
     */
    private void initInstances() {
        // The base URL is used by every Retrofit call, and the user's name, password and id are
        // sent with each request.
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        mUser = localStorage.getUserDetails();
        mChannels = localStorage.getChannelDetails();
        // mChannels needs at least one entry here, and a second one for the toolbar subtitle in
        // initViews.
        mDBHelper = new DBHelper(this, mChannels[0], mUser.getUserName());
    }

    /**
     * Initialize views
     */
    private void initViews() {
        final Toolbar toolbar = findViewById(R.id.appBar);
        if (toolbar != null) {
            toolbar.setTitle("My Pay Slip");
            toolbar.setSubtitle(mChannels[1]);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        spInterval = findViewById(R.id.sp_interval);
        rootLayout = findViewById(R.id.layout_root);
        etFromDate = findViewById(R.id.et_from_date);
        etToDate = findViewById(R.id.et_to_date);
        bprev = findViewById(R.id.ib_prev);
        bnext = findViewById(R.id.ib_next);
        btnGo = findViewById(R.id.btn_go);
        rvPaySlip = findViewById(R.id.rvPaySlip);
        // A one-column grid acts as a vertical list; no adapter is set until a fetch succeeds.
        rvPaySlip.setLayoutManager(new GridLayoutManager(this, 1));

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        rvPaySlip.setItemAnimator(new DefaultItemAnimator());
        rvPaySlip.addItemDecoration(itemDecoration);

    }

    /**
     * Load spinner values manually
     */
    private void loadSpinnerDS(){
        intervalList = new ArrayList<>();
        intervalList.add("FY");
        intervalList.add("Q1");
        intervalList.add("Q2");
        intervalList.add("Q3");
        intervalList.add("Q4");
        intervalList.add("Month");
        intervalList.add("Week");
        intervalList.add("Day");
        // The list order must stay in step with the switch cases in generateDate.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,R.layout.layout_spinner_center_line1,intervalList);
        spInterval.setAdapter(arrayAdapter);
    }

    /**
     * Init all events
     */
    private void createEvents(){
        myCalendar = Calendar.getInstance();
        // Position 5 is Month, so the screen opens on the current month, with arrows enabled once
        // the selection callback runs generateDate.
        spInterval.setSelection(5);
        spInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection clears cStatic and recomputes both dates from the current date.
                generateDate(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dpDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only myCalendar changes here; the text field is written by updateDatePicker
                // according to isFromDate.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);

                updateDatePicker();
            }

        };
        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields open the picker on myCalendar, so the second picker starts from
                // whatever date the first one chose.
                isFromDate = true;
                new DatePickerDialog(PaySlipActivity.this, dpDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                new DatePickerDialog(PaySlipActivity.this, dpDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        bprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fDate = "",tDate = "";
                // With forNav 0 no case matches, but the arrows are hidden then. For months, the
                // first-date call moves cStatic and the last-date call reads the moved calendar,
                // so the two calls must stay in this order.
                switch (forNav) {
                    case FOR_MONTH:
                        fDate = getPrevMonthFirstDate();
                        tDate = getPrevMonthLastDate();
                        break;
                    case FOR_WEEK:
                        fDate = getPrevWeekFirstDate();
                        tDate = getPrevWeekLastDate();
                        break;
                    case FOR_DAY:
                        fDate = getPrevDate();
                        // A day range starts and ends on the same date.
                        tDate = fDate;
                        break;
                }
                etFromDate.setText(fDate);
                etToDate.setText(tDate);
            }
        });

        bnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fDate = "",tDate = "";
                // Same stepping as the previous arrow, but forward; for weeks, the last-date
                // helper works on a clone, so only the first-date call advances cStatic.
                switch (forNav) {
                    case FOR_MONTH:
                        fDate = getNextMonthFirstDate();
                        tDate = getNextMonthLastDate();
                        break;
                    case FOR_WEEK:
                        fDate = getNextWeekFirstDate();
                        tDate = getNextWeekLastDate();
                        break;
                    case FOR_DAY:
                        fDate = getNextDate();
                        tDate = fDate;
                        break;
                }
                etFromDate.setText(fDate);
                etToDate.setText(tDate);
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A dialog that cannot be cancelled blocks input until one of the three listener
                // callbacks dismisses it, and the screen is kept on while the request runs.
                final ProgressDialog progressDialog = new ProgressDialog(PaySlipActivity.this);
                progressDialog.setTitle("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Fetching Pay Slip");
                progressDialog.show();
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getPSSummary(new ApiResponseListener() {
                    @Override
                    public void onSuccess(String message) {
                        progressDialog.dismiss();
                        // Replaces any earlier result with the adapter just built by getPSSummary.
                        rvPaySlip.setAdapter(paySlipAdapter);
                        Snackbar snackbar = Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                    @Override
                    public void onUnAuthorized(String message) {
                        // An unauthorized reply keeps whatever list was already shown, unlike
                        // onFailure, which clears it.
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        // Removing the adapter drops results from an earlier range so they are not
                        // taken for this one.
                        rvPaySlip.setAdapter(null);
                        Snackbar snackbar = Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                });

            }
        });

    }

    /**
     * Get Pay Slip Summary for selected period
     */
    private void getPSSummary(final ApiResponseListener listener){

        // The field text is dd-MM-yyyy and the server receives yyyy-MM-dd; for example, 01-04-Y is
        // sent as Y-04-01.
        final String fromDate = ValueFormatter.convertDate(etFromDate.getText().toString().trim(),DATE_FORMAT,"yyyy-MM-dd");
        final String toDate = ValueFormatter.convertDate(etToDate.getText().toString().trim(),DATE_FORMAT,"yyyy-MM-dd");

        // The request runs asynchronously, and the outcome reaches the caller only through
        // listener, not as a return value.
        RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class)
                .getPaySlipSummary(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mChannels[0],fromDate,  toDate)
                .enqueue(new Callback<PaySlipResponse>() {
                    @Override
                    public void onResponse(Call<PaySlipResponse> call, Response<PaySlipResponse> response) {
                        PaySlipResponse paySlipResponse = response.body();
                        try {
                            // Only the first RESPONSE entry is read; a missing body or a null or
                            // empty response list is reported as a generic server failure.
                            if ((paySlipResponse != null) && (paySlipResponse.getResponses() != null) && (paySlipResponse.getResponses().size() > 0)) {
                                RESPONSE response1 = paySlipResponse.getResponses().get(0);
                                // The code is compared as the string 200; a null code throws here
                                // and is reported by the catch below with the exception's message.
                                if (response1.getResponseCode().equals("200")) {
                                    // Each row click starts its own PDF request for that slip; the
                                    // adapter is stored in the field, not attached here.
                                    paySlipAdapter = new PaySlipAdapter(paySlipResponse.getPaySlips(),
                                            new OnPaySlipClickListener() {
                                                @Override
                                                public void onItemClick(PaySlip paySlip) {

                                                    final ProgressDialog progressDialog = new ProgressDialog(PaySlipActivity.this);
                                                    progressDialog.setTitle("Please wait");
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Generating Pay Slip PDF...");
                                                    progressDialog.show();
                                                    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                                    getReportPDF(paySlip.getPaySlipID(), new ReportPDFResponseListener() {
                                                        @Override
                                                        public void onSuccess(PDFByte pdfByte) {
                                                            progressDialog.dismiss();
                                                            // openPDF reads back the fixed file name written by
                                                            // generateBytestoPDF, so these two calls must stay
                                                            // in this order.
                                                            generateBytestoPDF(pdfByte.getByteArray());
                                                            openPDF();
                                                        }

                                                        @Override
                                                        public void onFailure(String message) {
                                                            progressDialog.dismiss();
                                                            Snackbar snackbar = Snackbar.make(rootLayout,message,Snackbar.LENGTH_LONG);
                                                            snackbar.show();
                                                        }
                                                    });
                                                }
                                            });
                                    // The server's message is passed on in both branches, and the
                                    // caller shows it to the user.
                                    listener.onSuccess(response1.getResponseMessage());
                                } else {
                                    listener.onFailure(response1.getResponseMessage());
                                }
                            }
                            else {
                                listener.onFailure("Response not available from server. Please try after sometime.");
                            }
                        }
                        catch (Exception e) {
                            listener.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<PaySlipResponse> call, Throwable t) {
                        // Network and conversion errors arrive here, and the Throwable's text is
                        // passed on as it is.
                        listener.onFailure(t.toString());
                    }
                });
    }

    /**
     * Get Pay Slip PDF
     * @param paySlipID id of the pay slip to render
     */
    private void getReportPDF(final String paySlipID,final ReportPDFResponseListener listener){

        // Sends the range currently in the fields, so a date changed after fetching changes what
        // goes with the PDF request.
        final String fromDate = ValueFormatter.convertDate(etFromDate.getText().toString().trim(),DATE_FORMAT,"yyyy-MM-dd");
        final String toDate = ValueFormatter.convertDate(etToDate.getText().toString().trim(),DATE_FORMAT,"yyyy-MM-dd");

        RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class)
                .getPaySlipPDF(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mChannels[0],fromDate,  toDate,paySlipID,"1")
                .enqueue(new Callback<PDFBytesResponse>() {
                    @Override
                    public void onResponse(Call<PDFBytesResponse> call, Response<PDFBytesResponse> response) {
                        PDFBytesResponse pdfBytesResponse = response.body();
                        try {
                            if ((pdfBytesResponse != null) && (pdfBytesResponse.getResponses() != null) && (pdfBytesResponse.getResponses().size() > 0)) {
                                RESPONSE response1 = pdfBytesResponse.getResponses().get(0);
                                if (response1.getResponseCode().equals("200")) {
                                    // Only the first PDFByte entry is used; a null or empty list
                                    // throws and is reported through the catch below.
                                    PDFByte pdfByte = pdfBytesResponse.getPdfBytes().get(0);
                                    listener.onSuccess(pdfByte);
                                } else {
                                    listener.onFailure(response1.getResponseMessage());
                                }
                            }
                            else {
                                listener.onFailure("Response not available from server. Please try after sometime.");
                            }
                        }
                        catch (Exception e) {
                            listener.onFailure(e.getMessage());
                        }
                    }
                    @Override
                    public void onFailure(Call<PDFBytesResponse> call, Throwable t) {
                        listener.onFailure(t.toString());
                    }
                });
    }

    /** Set Labels on the datepicker*/
    private void updateDatePicker() {
        // Formats in dd-MM-yyyy with the device locale so the field holds what getPSSummary
        // converts.
        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        if (isFromDate) {
            etFromDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            etToDate.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /** Set Date Picker clickable and Enabled properties*/
    private void setDatePickerEnabled(boolean flag) {
        // Disabled fields ignore clicks, so the picker cannot open while this is false.
        etFromDate.setClickable(flag);
        etFromDate.setEnabled(flag);
        etToDate.setClickable(flag);
        etToDate.setEnabled(flag);
    }

    /** Set Navigation Clickable and enabled property*/
    private void setNavEnabled(boolean flag) {
        bprev.setClickable(flag);
        bprev.setEnabled(flag);
        // INVISIBLE rather than GONE keeps the arrows' space, so the row does not shift when the
        // interval changes.
        bprev.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        bnext.setClickable(flag);
        bnext.setEnabled(flag);
        bnext.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /** Get Todays Date*/
    private String getToday(String format) {
        // Formats myCalendar rather than reading the clock, so it needs createEvents to have run,
        // and after a picker choice it returns the picked date.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, getCurrentLocale());
        return dateFormat.format(myCalendar.getTime());
    }

    /**
     * Generate fromDate and toDate after selecting interval
     */
    private void generateDate(int position){
        String fromDate = "";
        String toDate = "";
        // Clearing cStatic makes the next arrow press start from the current time instead of where
        // the last interval's navigation stopped.
        cStatic = null;
        forNav = 0;
        // Everything is switched off first, and only the Month, Week and Day cases turn the arrows
        // back on.
        setDatePickerEnabled(false);
        setNavEnabled(false);

        String td = getToday(DATE_FORMAT);
        // Round-tripping today through the text format drops the time of day, so every comparison
        // below is at midnight.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {

            Date today = sdf.parse(td);
            Date f = null;
            Date t = null;
            int year;
            Calendar cal = Calendar.getInstance();
            switch (position) {
                case 0:
                    // MONTH is zero-based, so APRIL is 3; in February of year Y, for example, the
                    // range is 01-04-(Y-1) to 31-03-Y.
                    int month = cal.get(Calendar.MONTH);    // start at zero
                    year = cal.get(Calendar.YEAR);
                    if (month >= Calendar.APRIL) {   // April or later
                        fromDate = "01-04-" + year;
                        toDate = "31-03-" + (year + 1);
                    } else {
                        fromDate = "01-04-" + (year - 1);
                        toDate = "31-03-" + year;
                    }
                    // Overwrites the year-qualified FY strings built by setDate with values
                    // computed from the current date.
                    FY_FIRST_DATE = fromDate;
                    FY_LAST_DATE = toDate;
                    break;
                case 1:
                    f = sdf.parse(Q1_FIRST_DATE);
                    t = sdf.parse(Q1_LAST_DATE);
                    // A quarter is offered only if it started strictly before today, since
                    // before() is false for equal dates. In August, for example, Q2 gives 01-07-Y
                    // to today because 30-09-Y is not yet past, while Q3 leaves both dates empty.
                    if (f.before(today)) {
                        fromDate = Q1_FIRST_DATE;
                        if (t.before(today)) {
                            toDate = Q1_LAST_DATE;
                        } else {
                            toDate = td;
                        }
                    }
                    break;
                case 2:
                    f = sdf.parse(Q2_FIRST_DATE);
                    t = sdf.parse(Q2_LAST_DATE);
                    if (f.before(today)) {
                        fromDate = Q2_FIRST_DATE;
                        if (t.before(today)) {
                            toDate = Q2_LAST_DATE;
                        } else {
                            toDate = td;
                        }
                    }
                    break;
                case 3:
                    f = sdf.parse(Q3_FIRST_DATE);
                    t = sdf.parse(Q3_LAST_DATE);
                    if (f.before(today)) {
                        fromDate = Q3_FIRST_DATE;
                        if (t.before(today)) {
                            toDate = Q3_LAST_DATE;
                        } else {
                            toDate = td;
                        }
                    }
                    break;
                case 4:
                    f = sdf.parse(Q4_FIRST_DATE);
                    t = sdf.parse(Q4_LAST_DATE);
                    if (f.before(today)) {
                        fromDate = Q4_FIRST_DATE;
                        if (t.before(today)) {
                            toDate = Q4_LAST_DATE;
                        } else {
                            toDate = td;
                        }
                    }
                    break;
                case 5:
                    // Month, Week and Day set forNav so the arrows know their step, and make the
                    // arrows visible.
                    forNav = FOR_MONTH;
                    fromDate = getMonthFirstDate();
                    toDate = getMonthLastDate();
                    setNavEnabled(true);
                    break;
                case 6:
                    forNav = FOR_WEEK;
                    fromDate = getWeekFirstDate();
                    toDate = getWeekLastDate();
                    setNavEnabled(true);
                    break;
                case 7:
                    forNav = FOR_DAY;
                    // Day uses the formatted "today" for both ends.
                    fromDate = td;
                    toDate = td;
                    setNavEnabled(true);
                    break;
            }

        }
        catch (ParseException pe) {
            // On a parse failure both dates stay empty, which the check below treats as a future
            // range.
            pe.printStackTrace();
        }
        etFromDate.setText(fromDate);
        etToDate.setText(toDate);
        // Any empty end disables Go; this happens for a quarter that has not yet started.
        if (fromDate.length() > 0 && toDate.length() > 0) {
            btnGo.setEnabled(true);
        }
        else {
            btnGo.setEnabled(false);
            AlertHelper.showErrorToast(this,"Future Date-Range selected.");
        }
    }

    /** Get Current Languages*/
    @SuppressLint("ObsoleteSdkInt")
    private Locale getCurrentLocale(){
        // From API 24 the configuration holds a list of locales, and the first entry is the
        // primary one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getResources().getConfiguration().getLocales().get(0);
        }else{
            //noinspection deprecation
            return getResources().getConfiguration().locale;
        }
    }

    /** Set Current Financial-Year */
    private void setDate(){
        final Calendar cal = Calendar.getInstance();
        final int month = cal.get(Calendar.MONTH);
        final int year = cal.get(Calendar.YEAR);
        int Cyear,Nyear;
        // In March of year Y the financial year began the previous April, so FY and Q1 to Q3 use
        // Y-1 and Q4 uses Y; from April onward, Q1 to Q3 use Y and Q4 uses Y+1.
        if (month >= Calendar.APRIL) {
            Cyear = year;
            Nyear = year + 1;
            FY_FIRST_DATE += Cyear;
            FY_LAST_DATE += Nyear;
            Q1_FIRST_DATE += Cyear;
            Q1_LAST_DATE += Cyear;
            Q2_FIRST_DATE += Cyear;
            Q2_LAST_DATE += Cyear;
            Q3_FIRST_DATE += Cyear;
            Q3_LAST_DATE += Cyear;
            // The right side Cyear + 1 is added as a number before being appended, so Q4 gets the
            // following year, not Cyear followed by the digit 1.
            Q4_FIRST_DATE += Cyear + 1;
            Q4_LAST_DATE += Cyear + 1;
        } else {
            Cyear = year - 1;
            Nyear = year;
            FY_FIRST_DATE += Cyear;
            FY_LAST_DATE += Nyear;
            Q1_FIRST_DATE += Cyear ;
            Q1_LAST_DATE += Cyear;
            Q2_FIRST_DATE += Cyear;
            Q2_LAST_DATE += Cyear;
            Q3_FIRST_DATE += Cyear;
            Q3_LAST_DATE += Cyear;
            Q4_FIRST_DATE += Nyear;
            Q4_LAST_DATE += Nyear;
        }
    }

    /** Get Todays Month First_Date*/
    private String getMonthFirstDate(){
        // A fresh calendar makes the current month independent of cStatic and myCalendar.
        final Calendar cc = Calendar.getInstance();
        cc.set(Calendar.DAY_OF_MONTH,cc.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cc.getTime());
    }

    /** Get Todays Month Last_Date */
    private String getMonthLastDate(){
        final Calendar cc = Calendar.getInstance();
        // getActualMaximum follows the month's length, e.g. 28 or 29 for February depending on the
        // year.
        cc.set(Calendar.DAY_OF_MONTH,cc.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cc.getTime());
    }

    /** Get Previous Month First Date*/
    private String getPrevMonthFirstDate(){
        // Creates the cursor at the current time on the first step after generateDate cleared it.
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        int month = cStatic.get(Calendar.MONTH);
        int year = cStatic.get(Calendar.YEAR);
        if (month == 1) {
            month = 12;
            year--;
        }
        else
            month--;

        // These changes move cStatic itself, so the getPrevMonthLastDate call that follows reads
        // the month set here.
        cStatic.set(Calendar.MONTH,month);
        cStatic.set(Calendar.YEAR,year);
        cStatic.set(Calendar.DAY_OF_MONTH,cStatic.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Previous Month Last Date*/
    private String getPrevMonthLastDate(){
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        // Does not move the month: it must follow getPrevMonthFirstDate, which already moved
        // cStatic, and only pins the day to that month's last day.
        cStatic.set(Calendar.DAY_OF_MONTH,cStatic.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Next Month First Date*/
    private String getNextMonthFirstDate(){
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        int month = cStatic.get(Calendar.MONTH);
        int year = cStatic.get(Calendar.YEAR);
        if (month == 12) {
            month = 1;
            year++;
        }
        else
            month++;
        cStatic.set(Calendar.MONTH,month);
        cStatic.set(Calendar.YEAR,year);
        cStatic.set(Calendar.DAY_OF_MONTH,cStatic.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Next Month Last Date*/
    private String getNextMonthLastDate(){
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        // Like getPrevMonthLastDate, this relies on getNextMonthFirstDate having already moved
        // cStatic to the target month.
        cStatic.set(Calendar.DAY_OF_MONTH,cStatic.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Current Week First Date*/
    private String getWeekFirstDate(){
        // A fresh calendar with Monday as the first day of the week; setting DAY_OF_WEEK to MONDAY
        // then lands on the Monday of the current week.
        final Calendar cc = Calendar.getInstance();
        //Monday to Sunday
        cc.setFirstDayOfWeek(Calendar.MONDAY);
        cc.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cc.getTime());
    }

    /** Get Current Week Last Date*/
    private String getWeekLastDate(){
        final Calendar cc = Calendar.getInstance();
        //Monday to Sunday
        cc.setFirstDayOfWeek(Calendar.MONDAY);
        cc.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Sunday is six days after that Monday; adding days carries into the next month or year as
        // needed.
        cc.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cc.getTime());
    }

    /** Get Previous Week First Date*/
    private String getPrevWeekFirstDate(){

        if (cStatic == null)
            cStatic = Calendar.getInstance();
        // Snaps the cursor to its week's Monday, then steps a whole week back, so repeated presses
        // walk from Monday to Monday.
        cStatic.setFirstDayOfWeek(Calendar.MONDAY);
        cStatic.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        //Monday to Sunday
        cStatic.add(Calendar.WEEK_OF_YEAR, -1);

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Previous Week Last Date*/
    private String getPrevWeekLastDate(){

        // Works on a copy so finding Sunday does not move the cursor; the copy keeps the
        // Monday-first setting made in getPrevWeekFirstDate, which must be called first.
        Calendar temp = (cStatic == null) ? Calendar.getInstance() : (Calendar) cStatic.clone();
        temp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        //Monday to Sunday
        temp.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(temp.getTime());
    }

    /** Get Next Week First Date*/
    private String getNextWeekFirstDate(){

        if (cStatic == null)
            cStatic = Calendar.getInstance();
        // Same snap-to-Monday step as getPrevWeekFirstDate, followed by one week forward.
        cStatic.setFirstDayOfWeek(Calendar.MONDAY);
        cStatic.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        //Monday to Sunday
        cStatic.add(Calendar.WEEK_OF_YEAR, 1);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /** Get Next Week Last Date*/
    private String getNextWeekLastDate(){

        Calendar temp = (cStatic == null) ? Calendar.getInstance() : (Calendar)cStatic.clone();
        temp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        //Monday to Sunday
        temp.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(temp.getTime());
    }

    /*Previous Day*/
    private String getPrevDate(){
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        // Calendar.add carries across month and year ends, e.g. stepping back from the 1st of a
        // month gives the last day of the previous month.
        cStatic.add(Calendar.DATE,-1);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }

    /*Next Day*/
    private String getNextDate(){
        if (cStatic == null)
            cStatic = Calendar.getInstance();
        cStatic.add(Calendar.DATE,1);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, getCurrentLocale());
        return format.format(cStatic.getTime());
    }


    private void generateBytestoPDF(String bytestr) {
        try {
            // App-specific external Documents directory, removed together with the app.
            File file = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // Fixed name: each download replaces the previous slip, and openPDF relies on the same
            // name.
            final File dwnldFile = new File(file, "Report.pdf");
            dwnldFile.createNewFile();
            // The server sends the PDF as Base64 text, which is decoded to raw bytes before
            // writing.
            final byte[] pdfByte = Base64.decode(bytestr, Base64.DEFAULT);
            // false opens the file in overwrite mode, so a shorter new PDF does not keep the old
            // file's tail.
            final FileOutputStream fos = new FileOutputStream(dwnldFile, false);
            fos.write(pdfByte);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            // String.valueOf lets a null exception message be logged as the text null.
            Log.e(TAG,String.valueOf(e.getMessage()));
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
       
    }

    private void openPDF() {
        // Reads back the path written by generateBytestoPDF; if the file is absent, nothing
        // happens.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Report.pdf");
        if (file.exists()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is shared through a content URI whose authority is the package name plus
            // .provider, which must match a FileProvider declared for the app, or getUriForFile
            // throws.
            final Uri pdfUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName()+".provider", file);
            // Grants the viewing app temporary read access to this one URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setDataAndType(pdfUri, "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // Throws ActivityNotFoundException when no installed app handles PDFs; the catch
                // below shows a toast instead.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No Application available to view pdf.", Toast.LENGTH_LONG).show();//display a message if no pdf reader
            }
        }
    }
    
    
    
    
}
