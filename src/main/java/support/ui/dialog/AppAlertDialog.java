package support.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing one custom view in the given theme, built with AppAlertDialogBuilder (the
 * scoring screen's replace-batsman dialog uses it).
 */
public class AppAlertDialog extends Dialog {

    public AppAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AppAlertDialogBuilder {
        private final Context context;
        private final int themeResId;
        private View view;

        public AppAlertDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public AppAlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public AppAlertDialog create() {
            AppAlertDialog dialog = new AppAlertDialog(context, themeResId);
            if (view != null) {
                dialog.setContentView(view);
            }
            return dialog;
        }
    }
}
