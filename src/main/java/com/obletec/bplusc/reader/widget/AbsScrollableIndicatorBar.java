/*
 * Wires the reader toolbar's child views to reader actions and settings once the layout has been
 * inflated. onFinishInflate looks up each view, tags the action controls through bind and attaches
 * listener objects that are handed this bar. The brightness bar writes straight to the window and
 * to AppSettings. Subclasses supply initSeekBar and seekToPage, which showPage and
 * applyButtonAction use to move the page bar. The host sets settingListener and indicatorListener
 * through their setters.
 */
package com.obletec.bplusc.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.settings.BrightnessHelper;

/**
 * The reader's toolbar, inflated from reader_toolbar: the page seek bar, chapter buttons,
 * brightness bar with the system-brightness toggle and the eye-protection icon, and the format and
 * page-mode radio groups. It binds the views once inflated, tags each with its ReaderAction and
 * attaches the listeners that report to the reader.
 */
public abstract class AbsScrollableIndicatorBar extends RelativeLayout {
    ReaderSettingListener settingListener;
    ReaderIndicatorListener indicatorListener;
    /**
     * Kept so the brightness bar can reach the hosting Activity's window; brightness is changed
     * only when this context is an Activity.
     */
    final Context hostContext;

    RadioButton standardFormatButton;
    RadioButton compactFormatButton;
    RadioButton looseFormatButton;
    RadioButton smoothModeButton;
    RadioButton simulateModeButton;
    RadioButton translateModeButton;
    RadioButton noneModeButton;

    View indicatorLayout;
    View nightModeView;
    SeekBar brightnessSeekBar;
    SeekBar pageSeekBar;
    TextView progressText;

    /**
     * Page count last given to showPage, never below 1 once showPage has run; it starts at 1.
     */
    int pageCount = 1;
    /**
     * Range of the page bar, set as its max in onFinishInflate; updateProgress divides by it, so
     * it must stay above 0.
     */
    int maxProgress = 1000;

    public AbsScrollableIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id looked up here must exist in the inflated layout, because the calls and casts
        // that follow would throw on a null view.
        indicatorLayout = findViewById(R.id.reader_indicator_layout);
        progressText = (TextView) findViewById(R.id.reader_page_progress);
        pageSeekBar = (SeekBar) findViewById(R.id.reader_page_seekbar);
        // The max is set before initSeekBar runs, so the subclass already sees the full 0 to 1000
        // range.
        pageSeekBar.setMax(maxProgress);
        brightnessSeekBar = (SeekBar) findViewById(R.id.reader_brightness_seekbar);
        nightModeView = findViewById(R.id.reader_night_mode);

        // One listener instance serves both chapter buttons; bind sets each button's action tag
        // before the listener is attached.
        ButtonClickListener buttonListener = new ButtonClickListener(this);
        bind(R.id.reader_prev_chapter, ReaderAction.PREV_CHAPTER).setOnClickListener(buttonListener);
        bind(R.id.reader_next_chapter, ReaderAction.NEXT_CHAPTER).setOnClickListener(buttonListener);
        // The hide button gets its own listener type rather than the chapter buttons' one.
        bind(R.id.reader_hide_toolbar, ReaderAction.HIDE_TOOLBAR).setOnClickListener(new ItemClickListener(this));

        // Each radio button carries its action as a tag, and the two group listeners below react
        // when the checked button changes.
        standardFormatButton = (RadioButton) bind(R.id.reader_display_setting_format_standard, ReaderAction.FORMAT_STANDARD);
        compactFormatButton = (RadioButton) bind(R.id.reader_display_setting_format_compact, ReaderAction.FORMAT_COMPACT);
        looseFormatButton = (RadioButton) bind(R.id.reader_display_setting_format_loose, ReaderAction.FORMAT_LOOSE);
        smoothModeButton = (RadioButton) bind(R.id.reader_display_setting_pagemode_smooth, ReaderAction.PAGE_MODE_SMOOTH);
        simulateModeButton = (RadioButton) bind(R.id.reader_display_setting_pagemode_simulate, ReaderAction.PAGE_MODE_SIMULATE);
        translateModeButton = (RadioButton) bind(R.id.reader_display_setting_pagemode_translate, ReaderAction.PAGE_MODE_TRANSLATE);
        noneModeButton = (RadioButton) bind(R.id.reader_display_setting_pagemode_none, ReaderAction.PAGE_MODE_NONE);
        ((RadioGroup) findViewById(R.id.reader_format_group)).setOnCheckedChangeListener(new FormatCheckedListener(this));
        ((RadioGroup) findViewById(R.id.reader_pagemode_group)).setOnCheckedChangeListener(new PageModeCheckedListener(this));

        ImageView eyeIcon = (ImageView) findViewById(R.id.reader_eye_protection);
        // The icon is picked from the stored flag, so it matches the setting when the toolbar
        // opens.
        eyeIcon.setBackgroundResource(AppSettings.isEyeProtectionEnabled()
                ? R.drawable.eye_protection_open : R.drawable.eye_protection_close);
        eyeIcon.setOnClickListener(new EyeProtectionToggleListener(this, eyeIcon));
        eyeIcon.setOnLongClickListener(new EyeProtectionLongClickListener(this));

        // Runs after the page bar's max is set and before the brightness listener exists.
        initSeekBar(true);
        // The stored level is shown before the listener is attached, so this line neither changes
        // the window nor writes back.
        brightnessSeekBar.setProgress(AppSettings.getBrightness());
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user count; a programmatic setProgress reports fromUser as
                // false and is ignored here.
                if (fromUser && hostContext instanceof Activity) {
                    // The window changes at once and the level is updated in memory only; it is
                    // stored when the drag ends.
                    BrightnessHelper.setWindowBrightness(false, (Activity) hostContext, progress);
                    AppSettings.setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes all settings once per drag instead of on every step of it.
                AppSettings.save();
            }
        });

        // The panel spans the bar's width whatever the layout gave it.
        post(new LayoutParamsRunnable(this, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)));
    }

    /**
     * Looks the view up and tags it with its action; a missing id throws in setTag.
     */
    private View bind(int id, ReaderAction action) {
        View view = findViewById(id);
        view.setTag(action);
        return view;
    }

    public void setReaderSettingListener(ReaderSettingListener listener) {
        settingListener = listener;
    }

    public void setReaderIndicatorListener(ReaderIndicatorListener listener) {
        indicatorListener = listener;
    }

    /** Shows the reader's page on the page bar without reporting it back. */
    public void showPage(int page, int pageCount) {
        // A count of 0 or less becomes 1, so showPage(1, 0) leaves pageCount at 1.
        this.pageCount = Math.max(1, pageCount);
        // silentUpdate true keeps the move from being reported back to the reader.
        seekToPage(page, true);
        // The text follows the bar's actual position after the seek, for example 250 of 1000 shows
        // "25%".
        updateProgress(pageSeekBar.getProgress(), 0);
    }

    /** A chapter button starts the bar over at the new chapter's first page. */
    void applyButtonAction(ReaderAction action) {
        if (action == ReaderAction.PREV_CHAPTER || action == ReaderAction.NEXT_CHAPTER) {
            seekToPage(1, true);
        }
    }

    /** Shows how far along the bar the thumb is, while it is dragged. */
    void updateProgress(int progress, int secondary) {
        // Integer arithmetic multiplies before dividing: 999 gives 99999 / 1000 = 99, so "100%"
        // appears only at the very end of the bar.
        progressText.setText(progress * 100 / maxProgress + "%");
    }

    protected abstract void initSeekBar(boolean initPageSeekBar);

    abstract void seekToPage(int page, boolean silentUpdate);
}
