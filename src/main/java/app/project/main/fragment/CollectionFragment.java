/*
 * A bare ListView fragment whose rows come from the collection endpoint, filtered by a type
 * argument stored through newInstance. The adapter is created with the view and the list is
 * fetched then, and again whenever a result returns to this fragment, so rows changed on an opened
 * screen show up.
 */
package app.project.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.project.main.adapter.ItemAdapter;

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
        // The type comes from the arguments newInstance stores and is sent as a string: 1 becomes
        // "1".
        adapter.load("/api/collection", Map.of("type", String.valueOf(getArguments().getInt("type"))));
    }
}
