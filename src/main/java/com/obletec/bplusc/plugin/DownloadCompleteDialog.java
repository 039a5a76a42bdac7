/*
 * Bottom-anchored dialog that tells the user a plugin download has finished, with an OK button and
 * a cancel button. The constructor inflates the layout and binds both buttons, so setMessage,
 * setOkListener and setCancelListener work right after construction and before show. onCreate then
 * styles the window when the dialog is first shown. The width is the screen's shorter side, so in
 * portrait the dialog spans the full width.
 */
package com.obletec.bplusc.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

public class DownloadCompleteDialog extends Dialog {

	private int messageRes;
	private Context context;
	private LayoutInflater inflater;
	private FrameLayout contentView;
	private Button okButton, cancelButton;
	private TextView remindView;

	public DownloadCompleteDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		// The inflater must exist before initViews inflates the layout.
		initInflater();
		initViews();
	}
	
	public void setMessage(int messageRes){
		this.messageRes = messageRes;
		// The shown text is the given resource string followed by the completion title string.
		String promptString = context.getString(this.messageRes) + context.getString(R.string.plug_in_download_completed_title);
		remindView.setText(promptString);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.dimAmount = 0.25f;
		p.alpha = 0.95f;
		// The window width uses the same shorter-side value as the content view, so the window and
		// its content stay the same width.
		p.width = getDialogWidth();
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle);//添加动画
		setCanceledOnTouchOutside(true);//点击外部加Dialog消失
		setCancelable(true);//是否可以取消Dialog
	}

	private void initInflater() {
		inflater = LayoutInflater.from(context);
	}
	
	private void initViews() {
		contentView = (FrameLayout) inflater.inflate(R.layout.cm_finish_plugin_reader_dialog, null);
		okButton = (Button) contentView.findViewById(R.id.button_ok);
		okButton.setText(getContext().getString(R.string.plug_in_download_completed_button));
		cancelButton = (Button) contentView.findViewById(R.id.button_cancel);
		cancelButton.setText(getContext().getString(R.string.crop_button_cancel));
		TextView dialogTitle = (TextView) contentView.findViewById(R.id.title);
		String pluginTitle = context.getString(R.string.plug_in_download_completed_title);
		dialogTitle.setText(pluginTitle);
		remindView = (TextView) contentView.findViewById(R.id.reader_exit_remind);
		
		// The content view gets that width with a wrapped height, so the buttons and the message
		// decide how tall the dialog is.
		setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Returns this so both listeners can be set in one chain, as TtsUnzipReceiver does.
	 */
	public DownloadCompleteDialog setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
		return this;
	}

	public DownloadCompleteDialog setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		return this;
	}
	
	private int getDialogWidth() {
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// Takes the shorter of the two sides. A 1080x1920 portrait screen gives 1080, and the same
		// screen turned to 1920x1080 still gives 1080.
		return (dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
	}
}
