/* What the ad network stand-ins under stubs/ share: ad services are not rebuilt. */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdNetwork {
    /** Answers a load later on the main looper: loaded for a placement id of this network's form, else failed. */
    public static void answer(String placementId, String form, Runnable loaded, Runnable failed) {
        boolean ok = placementId != null && placementId.matches(form);
        new Handler(Looper.getMainLooper()).post(ok ? loaded : failed);
    }

    /** A plain view that stands where an ad shows. */
    public static TextView adText(Context context) {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xFF1565C0);
        text.setPadding(24, 24, 24, 24);
        return text;
    }

    public static Dialog show(Context context, Runnable onDismiss) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(adText(context));
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        return dialog;
    }
}
