/*
 * Builds a vertical layout in code: an optional body view on top, and below it a row of two
 * equal-width buttons that stay hidden until their setters run. setView puts the body at index 0
 * and replaces any earlier body. Each setter returns the dialog, so calls can be chained. The
 * buttonCount given at construction decides whether the negative button can appear.
 */
package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The app's button dialog: a body view above a row of a positive and, with two buttons, a
 * negative button.
 */
public class CommonDialog extends Dialog {
   private final int buttonCount;
   private final LinearLayout root;
   private View body;
   private final Button positiveButton;
   private final Button negativeButton;

   public CommonDialog(Context context, int theme, int buttonCount) {
      super(context, theme);
      this.buttonCount = buttonCount;
      root = new LinearLayout(context);
      root.setOrientation(LinearLayout.VERTICAL);
      LinearLayout buttons = new LinearLayout(context);
      positiveButton = new Button(context);
      negativeButton = new Button(context);
      // The platform ids button1 and button2 let code find these buttons under the standard dialog
      // button ids.
      positiveButton.setId(android.R.id.button1);
      negativeButton.setId(android.R.id.button2);
      // Width 0 with weight 1 gives each visible button an equal share of the row. The second
      // button gets a copy of the params, so the two never share one object.
      LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      buttons.addView(positiveButton, half);
      buttons.addView(negativeButton, new LinearLayout.LayoutParams(half));
      positiveButton.setVisibility(View.GONE);
      negativeButton.setVisibility(View.GONE);
      root.addView(buttons);
      setContentView(root);
   }

   public CommonDialog setView(View view) {
      // The previous body is removed first, so only one body sits in the layout; index 0 keeps it
      // above the button row.
      root.removeView(body);
      body = view;
      root.addView(view, 0);
      return this;
   }

   public CommonDialog setPositiveButton(int textId, View.OnClickListener listener) {
      positiveButton.setText(textId);
      positiveButton.setOnClickListener(listener);
      positiveButton.setVisibility(View.VISIBLE);
      return this;
   }

   public CommonDialog setNegativeButton(int textId, View.OnClickListener listener) {
      negativeButton.setText(textId);
      negativeButton.setOnClickListener(listener);
      // With a buttonCount of 1 or less, the negative button stays hidden even after its text and
      // listener are set.
      negativeButton.setVisibility(buttonCount > 1 ? View.VISIBLE : View.GONE);
      return this;
   }
}
