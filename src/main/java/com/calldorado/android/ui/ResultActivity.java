/*
 * Shows the result for a caller after a call. The screen has a header, a list built from the
 * SearchResult in the intent extras, and an ad container below them. onCreate reads the search
 * result, takes its first item and that item's first phone number, and builds the layout in code.
 * It then records an impression event for the redial screen with the current UTC time and finally
 * has AdActivity fill the ad container. isIncoming, isBusiness, isInContacts and adContainer are
 * not declared here and come from AdActivity.
 */
package com.calldorado.android.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.android.ui.banners.AdViewContainer;
import com.calldorado.android.ui.views.HeaderView;
import com.calldorado.data.Item;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.CallListAdapter;
import unnamed.DividerItemDecoration;
import unnamed.Logger;
import unnamed.SearchResult;
import unnamed.ThemeConfig;

public class ResultActivity extends AdActivity {
    private static final String TAG = ResultActivity.class.getName();

    /**
     * First phone number of the first item. It is used for logging; the impression event reads the
     * same number from the item.
     */
    private String impressionPhone;
    private Item item;
    private LinearLayout rootLayout;
    CalldoradoApplication calldoradoApp;

    /**
     * Read from the extras under the key search. It is the data source for the list adapter.
     */
    SearchResult search = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calldoradoApp = CalldoradoApplication.getInstance(getApplicationContext());
        // Precondition: the intent carries extras, and the search result holds at least one item
        // with at least one phone. get(0) on an empty list throws.
        Bundle extras = getIntent().getExtras();

        for (String key : extras.keySet()) {
            Object value = extras.get(key);

            if(value instanceof SearchResult) {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value.toString());
                Logger.debug();
            } else {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value);
                Logger.debug();
            }

        }

        search = (SearchResult) extras.get("search");

        new StringBuilder("isIncoming:").append(isIncoming);
        Logger.info();
        item = search.items.get(0);

        impressionPhone = item.phones.get(0).number;

        new StringBuilder("IMPRESSION_PHONE:").append(impressionPhone).append(" IS_IN_CONTACTS:").append(isInContacts);
        Logger.info();
        Logger.info();

        // Taken in UTC and formatted with EventModel's shared date format. It is stored with the
        // impression recorded at the end.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        String now = EventModel.dateFormat.format(calendar.getTime());
        rootLayout = new LinearLayout(this, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setBackgroundColor(ThemeConfig.getInstance(this).afterCallResultBgColor);

        LinearLayout mainLayout = new LinearLayout(this, null);
        LinearLayout.LayoutParams layoutParamsMainLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only this child of the vertical root has a weight, so it absorbs the leftover height
        // while the ad area keeps its wrapped size.
        layoutParamsMainLayout.weight = .18f;
        mainLayout.setLayoutParams(layoutParamsMainLayout);
        mainLayout.setBackgroundColor(ThemeConfig.getInstance(this).afterCallResultBgColor);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        HeaderView headerView = new HeaderView(this);

        headerView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));

        // The header's height comes from its style value in dp, converted to pixels and rounded
        // up.
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerView.style.height, getResources().getDisplayMetrics()))));
        mainLayout.addView(headerView);

        RecyclerView recyclerView = new RecyclerView(this);
        // Tells RecyclerView that adapter changes do not change its own size, which lets it skip a
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CallListAdapter(search));

        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        mainLayout.addView(recyclerView);

        rootLayout.addView(mainLayout);

        RelativeLayout adLayout = new RelativeLayout(this);
        adLayout.setBackgroundColor(ThemeConfig.getInstance(this).afterCallResultBgColor);
        adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // This is the inherited field that loadAd fills, so it must exist before loadAd runs at
        // the end of onCreate.
        adContainer = new AdViewContainer(this, null);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adContainer.setLayoutParams(adParams);
        adLayout.addView(adContainer);
        rootLayout.addView(adLayout);



        setContentView(rootLayout);
        Logger.debug();
        // Logged as a REDIAL screen impression with the item's name and first number, each time
        // onCreate runs.
        Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.REDIAL,isBusiness,isIncoming,isInContacts,EventModel.Action.IMPRESSION,now,
                item.name,item.phones.get(0).number));
        // The ad is requested last, after the container is part of the content view.
        loadAd(adContainer);

    }
}
