/*
 * Shows the claim types stored in the local database as a one-column list and hands the picked
 * type back to the calling activity as a result. onCreate reads the channel ID and user name from
 * LocalStorage, builds the DBHelper from them and passes the optional "Params" extra to loadData.
 * loadData picks the filtered or unfiltered query and binds the rows to the RecyclerView. A tap
 * returns RESULT_OK with the item's ID and name under "ItemID" and "ItemName", and the back key
 * returns RESULT_CANCELED with both keys present.
 */
package com.albevel.expandhr.claim;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.adapter.ListItemAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.listener.OnListItemClickListener;
import com.albevel.expandhr.model.ClaimTypes;
import com.albevel.expandhr.model.ListItem;
import com.albevel.expandhr.utility.LocalStorage;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    private DBHelper helper;
    private String params = "";
    private LocalStorage storage;
    private String channelID, channelName, userName;
    private Toolbar toolbar;
    private List<ListItem> listItems;
    private RecyclerView recyclerListItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        storage = new LocalStorage(this);
        channelID = storage.getChannelDetails()[0];
        channelName = storage.getChannelDetails()[1];
        userName = storage.getUserDetails().getUserName();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Select Claim Type");
            setSupportActionBar(toolbar);
        }

        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing extra leaves params empty, which makes loadData use the unfiltered query.
            params = (intent.hasExtra("Params")) ? intent.getStringExtra("Params") : "";
        }
        // The helper can only be built after channelID and userName are read, and loadData needs
        // it, so this order must stay.
        helper = new DBHelper(this, channelID, userName);
        loadData(params);
    }

    private void loadData(String params) {
        List<ClaimTypes> claimTypesList = new ArrayList<>();
        if (params.length() > 0) {

            claimTypesList = helper.getClaimTypes(params);
        } else {
            claimTypesList = helper.getClaimTypes();
        }

        // On a null or empty result no adapter is set, so the list stays blank and the user can
        // only leave with back.
        if (claimTypesList != null && claimTypesList.size() > 0) {

            listItems = new ArrayList<ListItem>();
            for (ClaimTypes item : claimTypesList) {
                listItems.add(new ListItem(item.getClaimTypeName(),item.getClaimTypeID()));
            }

            recyclerListItem = findViewById(R.id.recyclerListItem);
            // A span count of 1 lays the grid out as a single vertical column.
            recyclerListItem.setLayoutManager(new GridLayoutManager(this, 1));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            recyclerListItem.setItemAnimator(new DefaultItemAnimator());
            recyclerListItem.addItemDecoration(itemDecoration);
            recyclerListItem.setAdapter(new ListItemAdapter(this, listItems, new OnListItemClickListener() {
                @Override
                public void onItemClick(ListItem item) {
                    Intent intent = new Intent();
                    intent.putExtra("ItemID", item.getItemID());
                    intent.putExtra("ItemName", item.getItemName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ItemID","");
        intent.putExtra("ItemName","");
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
