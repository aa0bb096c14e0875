/*
 * Builds the "my" tab in code as a vertical list of tappable text rows. The user row opens
 * LoginActivity only when no user is stored; the other rows open the settings, collection and
 * payment screens. The user row's text is refreshed from UserStore on each onResume and each
 * hidden change, so a login made elsewhere shows when the tab returns.
 */
package common.platform.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.project.main.core.UserStore;
import com.valrevo.scbs.activity.CollectionActivity;
import com.valrevo.scbs.activity.LoginActivity;
import com.valrevo.scbs.activity.PaymentActivity;
import com.valrevo.scbs.activity.SettingActivity;

import common.project.app.util.ActivityUtils;

/**
 * The "my" tab: the signed-in user's nickname, or the way to log in.
 */
public class MyFragment extends Fragment {
    /**
     * Both fields are set in onCreateView, list first, because addRow appends to it.
     */
    private LinearLayout list;
    private TextView userRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The row starts blank and showUser fills it. When a user is signed in, tapping it does
        // nothing.
        userRow = addRow("", v -> {
            if (UserStore.getUser() == null) {
                ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            }
        });
        addRow("设置", v -> ActivityUtils.startActivity(getActivity(), SettingActivity.class));
        addRow("我的收藏", v -> ActivityUtils.startActivity(getActivity(), CollectionActivity.class));
        addRow("开通会员", v -> ActivityUtils.startActivity(getActivity(), PaymentActivity.class));
        return list;
    }

    /**
     * Appends a row to list, so rows appear in call order. It returns the row so its text can be
     * changed later.
     */
    private TextView addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(listener);
        list.addView(row);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs when the tab is hidden as well as when it is shown, since hidden is not
        // checked.
        showUser();
    }

    private void showUser() {
        // Shows the stored user's nickName field, or the login prompt when no user is stored.
        userRow.setText(UserStore.getUser() == null ? "点击登录" : UserStore.getUser().getString("nickName"));
    }
}
