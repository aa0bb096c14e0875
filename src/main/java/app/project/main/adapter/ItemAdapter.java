/*
 * Backs a ListView with item titles while keeping each item's id in a parallel list at the same
 * index, so a tap at a position opens the details screen for that id. The constructor attaches
 * this adapter and its click listener to the given list. show fills both lists, and load fetches a
 * JSON answer and hands its list to show with append off.
 */
package app.project.main.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrevo.scbs.activity.DetailsActivity;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;
import common.project.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of the server's items by title; tapping one opens its details.
 */
public class ItemAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    private final Activity activity;
    /**
     * Parallel to the adapter's titles: entry i is the id of row i, so show adds to both lists or
     * clears both together.
     */
    private final List<String> ids = new ArrayList<>();

    public ItemAdapter(Activity activity, ListView list) {
        super(activity, android.R.layout.simple_list_item_1);
        this.activity = activity;
        list.setAdapter(this);
        list.setOnItemClickListener(this);
    }

    /** Shows the items, after the ones already shown when append is true. */
    public void show(JSONArray items, boolean append) {
        // A fresh list replaces both the titles and the ids; appending keeps the existing rows and
        // their index pairing.
        if (!append) {
            clear();
            ids.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.getJSONObject(i).getString("id"));
            add(items.getJSONObject(i).getString("title"));
        }
    }

    /** Shows the server's items at url: its data, or its data's list for a page. A failure empties it. */
    public void load(String url, Map<String, String> params) {
        new HttpHelper(activity).setShowLoading(false).get(url, params, HttpHelper.answer(new Callbacks.StringCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                Object data = JSON.parseObject(jsonStr).get("data");
                // The answer's data is either the array itself or an object holding it under list;
                // either way it replaces the rows.
                show(data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list"), false);
            }

            @Override
            public void onFailure() {
                // A failed load leaves the list with no rows.
                clear();
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", ids.get(position));
        ActivityUtils.startActivity(activity, DetailsActivity.class, bundle);
    }
}
