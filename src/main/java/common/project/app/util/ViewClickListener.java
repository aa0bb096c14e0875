/*
 * Forwards every click unchanged to the abstract onViewClick for subclasses to handle.
 */
package common.project.app.util;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
