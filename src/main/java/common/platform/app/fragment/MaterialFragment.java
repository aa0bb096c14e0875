package common.platform.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

import java.util.HashMap;

/**
 * The material tab: the server's material for the "tab" argument, all of it when there is none.
 * It loads again each time it is shown, since MainActivity hands it a new argument then.
 */
public class MaterialFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        load();
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    private void load() {
        HashMap<String, String> params = new HashMap<>();
        String tab = getArguments() == null ? null : getArguments().getString("tab");
        if (tab != null) {
            params.put("tab", tab);
        }
        new HttpHelper(getContext()).setShowLoading(false).get("/api/material", params, HttpHelper.answer(new Callbacks.StringCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                JSONArray items = JSON.parseObject(jsonStr).getJSONObject("data").getJSONArray("list");
                adapter.clear();
                for (int i = 0; i < items.size(); i++) {
                    adapter.add(items.getJSONObject(i).getString("title"));
                }
            }

            @Override
            public void onFailure() {
                adapter.clear();
            }
        }));
    }
}
