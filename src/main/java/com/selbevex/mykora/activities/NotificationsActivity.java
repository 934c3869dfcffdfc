/*
 * Lists notifications fetched page by page from the service into a RecyclerView, six at a time.
 * The start field is the cursor: -1 asks for the first page, and the More button sets it to the id
 * of the last loaded item before fetching. Swipe-to-refresh resets start to -1 so the response
 * replaces the list, while a later page is appended and scrolled to. canLoadMore blocks a second
 * request while one is in flight, and tapping a row hands the chosen Notification to
 * NotificationDetailsActivity.
 */
package com.selbevex.mykora.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.selbevex.mykora.API.GitHubService;
import com.selbevex.mykora.API.ItemClickSupport;
import com.selbevex.mykora.R;
import com.selbevex.mykora.adapters.NotificationsAdapter;
import com.selbevex.mykora.models.Notification;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class NotificationsActivity extends AppCompatActivity {
    GitHubService git;
    List<Notification> items;
    NotificationsAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    Retrofit retrofitClient;
    SwipeRefreshLayout swipeLayout;
    /**
     * For example, if the first page ends with an item whose id is 40, pressing More sets this to
     * 40 and the request sends fromItem "40" with limit "6".
     */
    int start = -1;
    /**
     * Cleared when a request is sent and set again in both callbacks, so a response or failure
     * must arrive before another fetch can start.
     */
    Boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsActivity.this.finish();
            }
        });
        // Request paths are resolved against this base URL, and Gson turns the JSON body into the
        // Notification list.
        this.retrofitClient = new Retrofit.Builder().baseUrl("http://service.example/service/").addConverterFactory(GsonConverterFactory.create()).build();
        this.git = this.retrofitClient.create(GitHubService.class);
        this.swipeLayout = findViewById(R.id.refresh_view);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NotificationsActivity.this.start = -1;
                NotificationsActivity.this.loadMoreItems();
            }
        });
        this.mRecyclerView = findViewById(R.id.recycler_view);
        this.mRecyclerView.setHasFixedSize(true);
        this.mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ItemClickSupport.addTo(this.mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The item is set both on the static field and as a serializable extra; the
                // details screen prefers the static field.
                NotificationDetailsActivity.item = NotificationsActivity.this.items.get(position);
                NotificationsActivity.this.startActivity(new Intent(NotificationsActivity.this, NotificationDetailsActivity.class).putExtra("item", NotificationDetailsActivity.item));
            }
        });
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.items = new ArrayList<>();
        this.mAdapter = new NotificationsAdapter(this.items, this);
        this.mRecyclerView.setAdapter(this.mAdapter);
        loadMoreItems();
        Button moreButton = findViewById(R.id.button_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue paging after the id of the last loaded item
                if (NotificationsActivity.this.items.size() > 0) {
                    // With an empty list start keeps its current value, so More repeats the
                    // previous request.
                    NotificationsActivity.this.start = NotificationsActivity.this.items.get(NotificationsActivity.this.items.size() - 1).getId();
                }
                NotificationsActivity.this.loadMoreItems();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    void loadMoreItems() {
        // The spinner turns on even when a request is already running and no new one is sent; that
        // pending response turns it off.
        this.swipeLayout.setRefreshing(true);
        if (this.canLoadMore) {
            this.canLoadMore = false;
            // start is copied so the callback chooses replace or append by the cursor this request
            // used, even if start changes before the response arrives.
            final int requestStart = this.start;
            Call<List<Notification>> call = this.git.GetAllNotifications("" + this.start, "6");
            call.enqueue(new Callback<List<Notification>>() {
                @Override
                public void onResponse(Response<List<Notification>> response, Retrofit retrofitInstance) {
                    NotificationsActivity.this.swipeLayout.setRefreshing(false);
                    // A null body leaves the list unchanged, but loading is still re-enabled
                    // below.
                    if (response.body() != null) {
                        // A start of -1 means a fresh load, so the old list is replaced
                        if (requestStart == -1) {
                            NotificationsActivity.this.items.clear();
                        }
                        NotificationsActivity.this.items.addAll(response.body());
                        if (NotificationsActivity.this.items != null && NotificationsActivity.this.items.size() > 0) {
                            NotificationsActivity.this.mAdapter.updateList(NotificationsActivity.this.items);
                            // Only appended pages scroll to the last row; a refresh does not
                            // scroll.
                            if (requestStart != -1) {
                                NotificationsActivity.this.mRecyclerView.smoothScrollToPosition(NotificationsActivity.this.items.size() - 1);
                            }
                        }
                    }
                    NotificationsActivity.this.canLoadMore = true;
                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure the list is kept as it is; only the flag and spinner are reset so
                    // the user can retry.
                    NotificationsActivity.this.canLoadMore = true;
                    NotificationsActivity.this.swipeLayout.setRefreshing(false);
                }
            });
        }
    }
}
