/*
 * Binds a nickname EditText and save button found under a parent view. Save trims the text and, if
 * it is non-empty, hands it to the submit listener. Once the server answers, onNameUpdated writes
 * the kept name back into the field and the user store, toasts, and posts an EventBus message of
 * type 1. setName must precede setParent for the field to be prefilled, and setOnSubmitListener
 * must precede any save click.
 */
package common.project.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.project.main.core.UserStore;
import common.platform.app.helper.EventMessage;
import common.platform.app.util.ToastUtil;
import common.project.app.callback.ResultCallback;

import com.valrevo.scbs.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The nickname field and its save button.
 */
public class NameEditor {
    private final Activity activity;
    private String name;
    private EditText nameEt;
    private ResultCallback.OnResultListener listener;

    public NameEditor(Activity activity) {
        this.activity = activity;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Must run before onNameUpdated, which writes to nameEt.
     */
    public void setParent(View parent) {
        nameEt = parent.findViewById(R.id.name_et);
        nameEt.setText(name);
        parent.findViewById(R.id.save_tv).setOnClickListener(v -> {
            String text = nameEt.getText().toString().trim();
            // Input of only spaces is empty after trim, so it toasts instead of reaching the
            // listener.
            if (text.isEmpty()) {
                ToastUtil.show("请输入昵称");
            } else {
                listener.onResult(text);
            }
        });
    }

    public void setOnSubmitListener(ResultCallback.OnResultListener listener) {
        this.listener = listener;
    }

    /** Shows the name the server kept, keeps it with the user and tells the other screens. */
    public void onNameUpdated(String nickName) {
        nameEt.setText(nickName);
        UserStore.getUser().put("nickName", nickName);
        ToastUtil.show("修改成功");
        EventBus.getDefault().post(new EventMessage(1));
    }
}
