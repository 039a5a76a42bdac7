/*
 * Builds a small dialog in code each time it is called: a message and a retry button stacked
 * vertically. The dialog is stored in the reader's networkDialog field and then shown. The retry
 * button's listener is given this host, so it can reach the reader.
 */
package com.obletec.bplusc.reader.localbook;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * Holds the reader and shows its network dialog, whose retry button restarts the read-aloud once
 * a connection is back.
 */
class ReaderHost {
    final LocalBookReader reader;

    ReaderHost(LocalBookReader reader) {
        this.reader = reader;
    }

    void showNetworkDialog() {
        Dialog dialog = new Dialog(reader);
        LinearLayout content = new LinearLayout(reader);
        content.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this margin does not scale with screen density.
        content.setPadding(32, 32, 32, 32);
        TextView message = new TextView(reader);
        message.setText(R.string.network_error_hint);
        content.addView(message);
        Button retry = new Button(reader);
        retry.setText(R.string.retry);
        retry.setOnClickListener(new ReconnectClickListener(this));
        content.addView(retry);
        dialog.setContentView(content);
        // Each call creates a new dialog and overwrites this field, so only the most recent dialog
        // stays referenced.
        reader.networkDialog = dialog;
        dialog.show();
    }
}
