/*
 * Binds the search screen and routes every search through onUserInserted, which hands the trimmed
 * keyword to the ItemListener with position 0. The search button and pull refresh both call it,
 * and load more is turned off. The caller runs the search and reports back through showResults or
 * onSearchFailed, each of which ends the refresh. The empty view shows when the list has no rows,
 * with text that quotes the keyword or reports the failure.
 */
package common.platform.app.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.project.main.adapter.ItemAdapter;
import common.platform.app.listener.Listeners;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrevo.scbs.R;

/**
 * The search bar and its results; pulling down searches again.
 */
public class SearchResultDelegate {
    private final Activity activity;
    private View root;
    private EditText searchEt;
    private TextView emptyTv;
    private SmartRefreshLayout refreshLayout;
    private ItemAdapter adapter;
    private Listeners.ItemListener listener;

    public SearchResultDelegate(Activity activity) {
        this.activity = activity;
    }

    public void bindView(View view) {
        root = view;
        searchEt = view.findViewById(R.id.search_et);
        emptyTv = view.findViewById(R.id.empty_tv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setEmptyView(emptyTv);
        adapter = new ItemAdapter(activity, listView);
    }

    public void setOnSearchListener(Listeners.ItemListener listener) {
        this.listener = listener;
    }

    public void initTitleBar() {
        root.findViewById(R.id.back_img).setOnClickListener(v -> activity.finish());
        root.findViewById(R.id.search_tv).setOnClickListener(v -> onUserInserted());
    }

    public void setKeyword(String keyword) {
        searchEt.setText(keyword);
    }

    public void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> onUserInserted());
    }

    public void showResults(String jsonStr) {
        refreshLayout.finishRefresh();
        adapter.show(JSON.parseObject(jsonStr).getJSONObject("data").getJSONArray("list"), false);
        // Set after each result so that, when the list is empty, the message quotes the current
        // keyword.
        emptyTv.setText("没有找到“" + searchEt.getText() + "”相关内容");
    }

    public void onSearchFailed() {
        // finishRefresh(false) ends the pull as failed, and clearing the rows lets the empty view
        // show the failure text.
        refreshLayout.finishRefresh(false);
        adapter.clear();
        emptyTv.setText("搜索失败");
    }

    /** Searches again for the keyword in the search bar. */
    public void onUserInserted() {
        listener.onItemClick(searchEt.getText().toString().trim(), 0);
    }

    public void onWorkInserted() {
        onUserInserted();
    }
}
