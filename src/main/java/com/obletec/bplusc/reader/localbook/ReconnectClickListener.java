/*
 * Click handler for the reader's network dialog. It resumes speech only when the system reports an
 * active network in the CONNECTED state; otherwise the click does nothing and the dialog stays
 * open.
 */
package com.obletec.bplusc.reader.localbook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class ReconnectClickListener implements View.OnClickListener {

    final ReaderHost host;

    /* package */
    ReconnectClickListener(ReaderHost host) {
        this.host = host;
    }

    public void onClick(View view) {
        NetworkInfo networkInfo = ((ConnectivityManager) this.host.reader.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before the state check.
        if ((networkInfo != null)
                && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
            this.host.reader.ttsPlaying = true;
            this.host.reader.restartTts();
            this.host.reader.networkDialog.dismiss();
        }
    }
}
