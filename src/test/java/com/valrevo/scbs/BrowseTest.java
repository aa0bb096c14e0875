/*
 * Drives the album, details, search-result and collection screens against the stub server. It
 * checks paging, reloads, item navigation, failure paths, collecting and sharing, plus the home
 * tab's search box and album list. Screens receive their extras inside the "bundle" extra built by
 * bundle(), and opened() reads what the screen started last received.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrevo.scbs.activity.AlbumActivity;
import com.valrevo.scbs.activity.CollectionActivity;
import com.valrevo.scbs.activity.DetailsActivity;
import com.valrevo.scbs.activity.MainActivity;
import com.valrevo.scbs.activity.SearchResultActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Album, details, search results, collection and the home tab's entries to them. */
public class BrowseTest extends AppTest {
    /**
     * Always adds the album name, since the album title is built from it.
     */
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putString("name", "风景");
        return bundle;
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.list_view);
    }

    /**
     * Throws NullPointerException if no activity was started since the previous read.
     */
    private static String opened(String key) {
        return nextStarted().getBundleExtra("bundle").getString(key);
    }

    @Test
    public void albumPagesRefreshesAndOpensItems() throws Exception {
        AlbumActivity album = start(AlbumActivity.class, bundle("id", "1"));
        assertEquals("《风景》专辑", ((TextView) album.findViewById(R.id.title_tv)).getText().toString());
        // The first page holds 10 items, and one load-more brings 12.
        idleUntil(() -> list(album).getCount() == 10);
        SmartRefreshLayout refresh = album.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        idleUntil(() -> list(album).getCount() == 12);
        // Snapshots the request count so the following steps can be checked for exactly one new
        // request.
        int sent = server.log.size();
        // With every item loaded, this load-more must send no request. Only the reload from result
        // code 2 adds one, for page 1, and it resets the list to 10.
        refresh.autoLoadMore();
        album.onActivityResult(2, Activity.RESULT_OK, null);
        idleUntil(() -> list(album).getCount() == 10);
        assertEquals(sent + 1, server.log.size());
        assertTrue(server.log.get(sent).contains("page=1"));
        // The first item of the reloaded list opens details with id 101.
        list(album).performItemClick(null, 0, 0);
        assertEquals("101", opened("id"));
        // An album id of 9 must end in the failure toast.
        start(AlbumActivity.class, bundle("id", "9"));
        idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsShowsRetriesSharesAndCollects() throws Exception {
        // An id of 999 must show the error view; tapping it must send a fresh request.
        DetailsActivity bad = start(DetailsActivity.class, bundle("id", "999"));
        idleUntil(() -> bad.errNoDataLayout.getVisibility() == View.VISIBLE);
        int sent = server.log.size();
        bad.errLayout.performClick();
        idleUntil(() -> server.log.size() > sent);
        // Signs in straight through the server before opening an item to collect.
        signIn("13600000001");
        DetailsActivity details = start(DetailsActivity.class, bundle("id", "102"));
        TextView collect = details.findViewById(R.id.collect_tv);
        idleUntil(() -> "湖泊".contentEquals(((TextView) details.findViewById(R.id.title_tv)).getText()));
        collect.performClick();
        // The label changes once the collect request succeeds.
        idleUntil(() -> "已收藏".contentEquals(collect.getText()));
        details.findViewById(R.id.share_tv).performClick();
        // Sharing opens a screen that receives the item's image name under "img".
        assertEquals("i102.png", opened("img"));
        CollectionActivity collection = start(CollectionActivity.class, null);
        ViewPager pager = collection.findViewById(R.id.viewpager);
        // The collection's first tab must then hold the one item just collected; the second tab is
        // empty.
        idleUntil(() -> list(pager, 0).getCount() == 1);
        ((SlidingTabLayout) collection.findViewById(R.id.tablayout)).setCurrentTab(1, false);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, list(pager, 1).getCount());
        // The details WebView must be paused in onPause and destroyed in onDestroy, and back must
        // finish the screen.
        WebView web = details.findViewById(R.id.content_web);
        details.onPause();
        details.onBackPressed();
        details.onDestroy();
        assertTrue(shadowOf(web).wasOnPauseCalled() && details.isFinishing() && shadowOf(web).wasDestroyCalled());
    }

    /**
     * Fetches the tab's fragment from the pager's FragmentPagerAdapter and casts its root view, so
     * each collection tab's view must itself be the ListView.
     */
    private static ListView list(ViewPager pager, int tab) {
        return (ListView) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void searchShowsMatchesNoMatchAndFailure() throws Exception {
        // "sky" must match 3 items. "zzz" must match none and put the keyword into the empty text.
        // An empty keyword reloaded through result code 1 must show the failure text.
        SearchResultActivity search = start(SearchResultActivity.class, bundle("keys", "sky"));
        idleUntil(() -> list(search).getCount() == 3);
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("zzz");
        search.findViewById(R.id.search_tv).performClick();
        TextView empty = search.findViewById(R.id.empty_tv);
        idleUntil(() -> list(search).getCount() == 0);
        assertEquals("没有找到“zzz”相关内容", empty.getText().toString());
        keyword.setText("");
        search.onActivityResult(1, Activity.RESULT_OK, null);
        idleUntil(() -> "搜索失败".contentEquals(empty.getText()));
    }

    @Test
    public void homeTabOpensSearchAndAlbums() throws Exception {
        // Search text typed on the home tab must open results with that text under "keys". The
        // second album row must open its album with the row's name.
        MainActivity main = start(MainActivity.class, null);
        View home = main.getSupportFragmentManager().findFragmentByTag("mainFragment").getView();
        ((EditText) home.findViewById(R.id.search_et)).setText("湖");
        home.findViewById(R.id.search_tv).performClick();
        assertEquals("湖", opened("keys"));
        ListView albums = home.findViewById(R.id.list_view);
        idleUntil(() -> albums.getCount() == 3);
        albums.performItemClick(null, 1, 1);
        assertEquals("人物", opened("name"));
    }
}
