package common.platform.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.project.main.adapter.ItemAdapter;

import java.util.HashMap;

/**
 * The material tab: the server's material for the "tab" argument, all of it when there is none;
 * an item opens its details.
 * It loads again each time it is shown, since MainActivity hands it a new argument then.
 */
public class MaterialFragment extends Fragment {
    private ItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ItemAdapter(getActivity(), list);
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
        adapter.load("/api/material", params);
    }
}
