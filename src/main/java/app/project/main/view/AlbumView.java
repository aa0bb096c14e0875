/*
 * Drives an album screen's refresh layout and list. A pull refresh asks the listener for page 1,
 * and load more asks for the page after the last one shown. setData reads the server's page number
 * to decide whether to replace or append rows. Calls need an order: initView before the setup
 * methods, setupAdapter before setData, and a listener before any refresh or load more.
 */
package app.project.main.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.project.main.adapter.ItemAdapter;
import app.project.main.listener.Listeners.OnLoadPageListener;
import common.platform.app.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrevo.scbs.R;

/**
 * An album's items, a page at a time: pull to reload the first page, load more for the next.
 */
public class AlbumView {
    private final Activity activity;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ItemAdapter adapter;
    private OnLoadPageListener listener;
    /**
     * The last page number the server reported; it is 0 until the first answer, so a load more at
     * that point asks for page 1.
     */
    private int page;

    public AlbumView(Activity activity) {
        this.activity = activity;
    }

    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        listView = view.findViewById(R.id.list_view);
    }

    public void setupList() {
        listView.setEmptyView(activity.findViewById(R.id.empty_tv));
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        this.listener = listener;
    }

    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(layout -> refreshData());
    }

    public void setupAdapter() {
        adapter = new ItemAdapter(activity, listView);
    }

    public void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(layout -> listener.onLoadPage(page + 1));
    }

    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void showLoadFailed() {
        ToastUtil.show("加载失败");
    }

    public void setData(String jsonStr) {
        JSONObject data = JSON.parseObject(jsonStr).getJSONObject("data");
        page = data.getIntValue("page");
        // Page 1 replaces the rows and later pages append: page 2 adds its rows after page 1's.
        adapter.show(data.getJSONArray("list"), page > 1);
        // A missing hasMore reads as false, which turns load more off.
        refreshLayout.setNoMoreData(!data.getBooleanValue("hasMore"));
    }

    /** Back from an ad: the list is drawn again as it is. */
    public void handleAdResult() {
        adapter.notifyDataSetChanged();
    }

    public void refreshData() {
        listener.onLoadPage(1);
    }
}
