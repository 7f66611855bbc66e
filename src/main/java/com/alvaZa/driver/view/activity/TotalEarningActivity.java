/*
 * Fetches the driver's earnings once when the screen opens and fills three summary texts and a
 * list. getTotalEarning registers an inline listener and then sends the request with the driver id
 * from shared preferences. A successful DriverEarningDetail fills the totals and hands its trip
 * list to the nested EarningAdapter. Any other status shows the server's message. The adapter
 * formats each row's date, distance and price.
 */
package com.alvaZa.driver.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaZa.driver.R;
import com.alvaZa.driver.model.DriverEarningDetail;
import com.alvaZa.driver.model.DriverEarningList;
import com.alvaZa.driver.model.DriverEarningTotal;
import com.alvaZa.driver.network.DataService;
import com.alvaZa.driver.view.utilities.Constants;
import com.alvaZa.driver.view.utilities.Utility;

import java.util.List;

/**
 * The driver's earnings from the server: the totals and one row per ended trip.
 */
public class TotalEarningActivity extends AppCompatActivity {

    TextView totalPrice, totalTrips, lastTripDate;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_earning);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.earnings_title);
        totalPrice = findViewById(R.id.totalPrice);
        totalTrips = findViewById(R.id.totalTrips);
        lastTripDate = findViewById(R.id.lastTripDate);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list gets its layout manager here but no adapter; the adapter is set only when the
        // answer arrives.
        getTotalEarning();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getTotalEarning() {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner() {
            @Override
            public void onDataSuccess(Object response) {
                if (response instanceof DriverEarningDetail) {
                    DriverEarningDetail res = (DriverEarningDetail) response;
                    if (Constants.success.equals(res.getStatus())) {
                        DriverEarningTotal total = res.getTotal();
                        totalPrice.setText(getString(R.string.rupees, String.valueOf(total.getTotalPrice())));
                        totalTrips.setText(getString(R.string.earning_trips, total.getTotalTrips()));
                        // With zero trips the last-trip line is cleared and no date is formatted.
                        // Otherwise the long timestamp is formatted by Utility.getDateForLong.
                        lastTripDate.setText(total.getTotalTrips() == 0 ? "" : getString(R.string.earning_last_trip, Utility.getDateForLong(total.getLastTripDate())));
                        // Each successful answer replaces the whole adapter rather than updating
                        // the old one.
                        recyclerView.setAdapter(new EarningAdapter(res.getList()));
                    } else {
                        Toast.makeText(TotalEarningActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailiure() {

            }
        });
        // The listener is set before the request is sent, so the answer has a listener to reach.
        dataService.getTotalEarning(Application.shardPref.getString(Constants.Pref.driverid, ""));
    }

    /**
     * One row per trip: date, distance (sent in meters) and price.
     */
    static class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.ViewHolder> {
        /**
         * The given list is used directly, and getItemCount reads its size, so it must not be
         * null.
         */
        private List<DriverEarningList> list;

        EarningAdapter(List<DriverEarningList> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earning, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DriverEarningList trip = list.get(position);
            holder.date.setText(Utility.getDateForLong(trip.getCreated()));
            // Distance arrives as text and is parsed to a double before Utility.getDistance
            // formats it; text that is not a number throws NumberFormatException here.
            holder.distance.setText(Utility.getDistance(Double.parseDouble(trip.getTotalDistance())));
            // The context comes from the row view because the static adapter holds no reference to
            // the activity.
            holder.price.setText(holder.itemView.getContext().getString(R.string.rupees, String.valueOf(trip.getTotalPrice())));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView date, distance, price;

            ViewHolder(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.tripDate);
                distance = itemView.findViewById(R.id.tripDistance);
                price = itemView.findViewById(R.id.tripPrice);
            }
        }
    }
}
