/*
 * Builds the bottom delete sheet for a plugin. onCreateDialog reads the type argument and prepares
 * window attributes on a BottomDialog. It then inflates the delete layout into a CommonDialog with
 * confirm and cancel listeners and returns that CommonDialog. Both listeners dismiss it and report
 * to the hosting activity, which must implement PluginManageListener.
 */
package com.obletec.bplusc.plugin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.obletec.bplusc.reader.ui.ReaderUiUtils;

import android.support.v4.app.DialogFragment;

public class DeletePluginDialog extends DialogFragment {

	public DeletePluginDialog() {
		super();
	}

	// 1:删除安装包，2:删除内容
	int type;

	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Callers must set arguments holding an int "type" before showing; without arguments
		// getArguments returns null and this line throws.
		Bundle args = getArguments();
		type = args.getInt("type");
		// This BottomDialog is never returned; it only builds the window attributes copied onto
		// the shown dialog below.
		BottomDialog dialog = new BottomDialog(getActivity(), R.style.Dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.25f;
		lp.alpha = 0.95f;
		// Full display width, so the sheet spans the bottom of the screen.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_plugin_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.delete_plugin_title);
		title.setTextColor(ReaderUiUtils.getColor(R.color.blue));
		CommonDialog builder = new CommonDialog(getActivity(), 0, 2);
		builder.setView(view).setPositiveButton(R.string.button_confirm, new ConfirmClickListener(this, builder))
				.setNegativeButton(R.string.button_cancel, new CancelClickListener(this, builder));
		TextView confirm = (TextView) view.findViewById(R.id.delete_confirm_textview);
		// Type 1 shows the delete-setup-file text and type 2 the uninstall-content text; any other
		// value keeps the layout's own text.
		switch (type) {
		case 1:
			confirm.setText(R.string.plug_in_manage_delete_setup_file);
			break;
		case 2:
			confirm.setText(R.string.plug_in_manage_uninstall_content);
			break;
		default:
			break;
		}
		// The sheet's window settings above go to the dialog that is shown.
		builder.getWindow().setAttributes(dialog.getWindow().getAttributes());
		builder.setCanceledOnTouchOutside(true);
		return builder;
	}
}
