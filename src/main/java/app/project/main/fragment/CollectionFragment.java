package app.project.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.project.main.adapter.ItemAdapter;
import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The signed-in user's collected (type 0) or liked (type 1) items.
 */
public class CollectionFragment extends Fragment {
    private ItemAdapter adapter;

    public static CollectionFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ItemAdapter(getActivity(), listView);
        load();
        return listView;
    }

    /** A result comes back from a screen this list opened: the list may have changed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        load();
    }

    private void load() {
        String type = String.valueOf(getArguments().getInt("type"));
        new HttpHelper(getContext()).setShowLoading(false).get("/api/collection", Map.of("type", type), HttpHelper.answer(new Callbacks.StringCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                adapter.show(JSON.parseObject(jsonStr).getJSONArray("data"), false);
            }

            @Override
            public void onFailure() {
                adapter.clear();
            }
        }));
    }
}
