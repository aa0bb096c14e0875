/*
 * Builds the home tab from the fragment_main layout. The search button opens SearchResultActivity
 * with the trimmed text under "keys", and the list is filled from GET /api/albums. The fetched
 * array is kept in albums so a tapped row's position leads back to the album whose id and name go
 * to AlbumActivity. Both screens open through open, which packs the values into a Bundle for
 * ActivityUtils.
 */
package common.platform.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valrevo.scbs.R;
import com.valrevo.scbs.activity.AlbumActivity;
import com.valrevo.scbs.activity.SearchResultActivity;

import common.platform.app.helper.HttpHelper;
import common.platform.app.listener.Callbacks;
import common.project.app.util.ActivityUtils;

/**
 * The home tab: the search field and the server's albums.
 */
public class MainFragment extends Fragment {
    /**
     * Holds an empty array until the answer arrives. After that, adapter row i holds the name of
     * element i, and the item click relies on this.
     */
    private JSONArray albums = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        EditText searchEt = view.findViewById(R.id.search_et);
        // The text is read when the button is clicked, not when the view is built. A search passes
        // null as the name.
        view.findViewById(R.id.search_tv).setOnClickListener(v -> open(SearchResultActivity.class, "keys", searchEt.getText().toString().trim(), null));
        ListView listView = view.findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) ->
                open(AlbumActivity.class, "id", albums.getJSONObject(position).getString("id"), albums.getJSONObject(position).getString("name")));
        // This call shows no loading dialog. A failure still shows a toast through
        // HttpHelper.answer before onFailure runs.
        new HttpHelper(getContext()).setShowLoading(false).get("/api/albums", null, HttpHelper.answer(new Callbacks.StringCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                albums = JSON.parseObject(jsonStr).getJSONArray("data");
                for (int i = 0; i < albums.size(); i++) {
                    adapter.add(albums.getJSONObject(i).getString("name"));
                }
            }

            @Override
            public void onFailure() {
                // On a failed answer the visible rows are emptied, while albums keeps whatever it
                // held.
                adapter.clear();
            }
        }));
        return view;
    }

    /**
     * Puts value under key and name under "name", which may be null. It then starts the screen
     * with that Bundle as the "bundle" extra.
     */
    private void open(Class<?> screen, String key, String value, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putString("name", name);
        ActivityUtils.startActivity(getActivity(), screen, bundle);
    }
}
