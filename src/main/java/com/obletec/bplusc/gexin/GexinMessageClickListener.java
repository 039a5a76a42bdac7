/*
 * Click handler bound to one stored message: types 1, 2, 5 and 6 open it through the dispatcher's
 * openReader, and any other bType makes the click do nothing.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;
import android.view.View;

public class GexinMessageClickListener implements android.view.View.OnClickListener{
	private GexinMessage message;
	private Context context;
	public GexinMessageClickListener(Context context,GexinMessage msg){
		this.message = msg;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		handleClick();
	}
	
	
	/**
	 * Unlike dispatch, this method does not consult effectId, so a type 5 or 6 message always
	 * opens the reader.
	 */
	private void handleClick() {
		if ("1".equals(message.bType) || "2".equals(message.bType)) {
			GexinDispatcher.getInstance(context).openReader(message);
		} else if ("5".equals(message.bType) || "6".equals(message.bType)) {
			GexinDispatcher.getInstance(context).openReader(message);
		}
	}
}
