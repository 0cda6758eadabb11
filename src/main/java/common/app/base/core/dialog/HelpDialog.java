/*
 * A dialog without a title that shows the help text and a close label. Both texts come from the
 * resources in the stored language rather than the device's, and a click on the close label
 * dismisses the dialog.
 */
package common.app.base.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belrito.wordsearch.korean.R;

import net.belrito.sopa.letras.game.GameHelper;

public class HelpDialog extends Dialog implements View.OnClickListener {

    public HelpDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_help);

        Resources r = GameHelper.getLocalizedResources(context);
        ((TextView) findViewById(R.id.help_text)).setText(r.getString(R.string.help_text));
        TextView close = findViewById(R.id.close);
        close.setText(r.getString(R.string.close));
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close label has this listener, so any click that reaches here closes the
        // dialog.
        dismiss();
    }
}
