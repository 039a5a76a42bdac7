/*
 * Turns a page-progress broadcast into a saved reading record. For the matching action and a
 * nonzero page count, it stores the file path, the page number and the page as a percentage of the
 * count.
 */
package com.obletec.bplusc.reader.office;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.bookshelf.ReadProgressReporter;

import java.math.BigDecimal;

public class OfficeBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int count = intent.getIntExtra("OFFICEPAGECOUNT", 0);
        int pageIndex = intent.getIntExtra("PAGENUM", 1);
        String filePath = intent.getStringExtra("FILEPATH");
        // A count of 0 is skipped, which also keeps formatPercent from dividing by zero.
        if ("office_broadcast_receivercom.chengshizhiguang.client".equals(action) && count != 0) {
            String ratio = formatPercent(pageIndex, count);
            ReadProgressReporter.getInstance(context).saveProgress(filePath, "", null, String.valueOf(pageIndex), ratio);
        }
    }

    /**
     * Multiplies the ratio by 100 and rounds it half-even to one decimal. Page 3 of 8 gives
     * "37.5%"; page 1 of 3 gives "33.3%".
     */
    private String formatPercent(float current, float total) {
        String ratio = String.valueOf(current / total * 100);
        int scale = 1;
        BigDecimal result = new BigDecimal(ratio).setScale(scale, BigDecimal.ROUND_HALF_EVEN);
        return result.toString() + "%";
    }
}
