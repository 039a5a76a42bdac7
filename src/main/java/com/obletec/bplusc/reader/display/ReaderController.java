package com.obletec.bplusc.reader.display;

import android.view.View;

import com.obletec.bplusc.settings.AppSettings;

/**
 * Controls how the reader's page looks: the eye-protection overlay (a translucent layer over the
 * page, ARGB ints worked out from slider percentages) and night mode.
 */
public class ReaderController
{
    /** Darkest brightness overlay: alpha 45 of 255 at 0 %. */
    private static final int MAX_BRIGHTNESS_ALPHA = 45;

    private static ReaderController instance;

    private View overlay;
    /**
     * Starts as the default protection and default brightness combined.
     */
    private int overlayColor = protectionWithBrightness(AppSettings.DEFAULT_PROTECTION_PROGRESS,
            AppSettings.DEFAULT_BRIGHTNESS_PROGRESS);
    private boolean eyeProtection;
    private boolean nightMode;

    /**
     * One controller is shared by every reader, created on first use.
     */
    public static synchronized ReaderController getInstance()
    {
        if (instance == null)
        {
            instance = new ReaderController();
        }
        return instance;
    }

    /** The reader hands in the layer that lies over its page; null when the reader closes. */
    public void setOverlay(View overlay, boolean eyeProtection)
    {
        this.overlay = overlay;
        this.eyeProtection = eyeProtection;
        // The colour is applied even while the overlay is hidden, so turning protection on shows
        // the current colour.
        applyOverlay();
    }

    /** Colour of the overlay while eye protection is on, as the eye-protection bars set it. */
    public void setOverlayColor(int color)
    {
        overlayColor = color;
        applyOverlay();
    }

    public void enableEyeProtection()
    {
        eyeProtection = true;
        applyOverlay();
    }

    public void disableEyeProtection()
    {
        eyeProtection = false;
        applyOverlay();
    }

    public void enableNightMode()
    {
        // Only a flag; the overlay is not changed.
        nightMode = true;
    }

    public void disableNightMode()
    {
        nightMode = false;
    }

    public boolean isNightMode()
    {
        return nightMode;
    }

    /** Black overlay for a brightness percentage: 100 % leaves the page as it is. */
    public int brightnessOf(int progress)
    {
        // For example, 40 % gives (60 * 45) / 100 = 27, an alpha of 27. Integer division rounds
        // down.
        return alpha((100 - clamp(progress)) * MAX_BRIGHTNESS_ALPHA / 100) << 24;
    }

    /** Protection overlay for a percentage: its alpha is that share of 255. */
    public int protectionOf(int progress)
    {
        // For example, 50 % gives round(12750 / 100) = 128.
        return alpha(Math.round(clamp(progress) * 255 / 100f)) << 24;
    }

    /** One overlay that darkens as both layers would, seen from the brightness slider. */
    public int brightnessWithProtection(int brightnessProgress, int protectionProgress)
    {
        return combine(brightnessOf(brightnessProgress), protectionOf(protectionProgress));
    }

    /** The same combined overlay, seen from the protection slider. */
    public int protectionWithBrightness(int protectionProgress, int brightnessProgress)
    {
        return combine(protectionOf(protectionProgress), brightnessOf(brightnessProgress));
    }

    /**
     * Without an overlay the state is only kept; it is applied when setOverlay hands one in.
     */
    private void applyOverlay()
    {
        if (overlay != null)
        {
            overlay.setBackgroundColor(overlayColor);
            overlay.setVisibility(eyeProtection ? View.VISIBLE : View.GONE);
        }
    }

    private static int combine(int first, int second)
    {
        int a1 = first >>> 24;
        int a2 = second >>> 24;
        // Alpha of two black layers stacked. For example, 27 and 128 give 27 + 128 - 13 = 142. The
        // formula is symmetric, so both combined methods give the same colour, always black.
        return alpha(a1 + a2 - a1 * a2 / 255) << 24;
    }

    private static int clamp(int progress)
    {
        return Math.max(0, Math.min(100, progress));
    }

    private static int alpha(int value)
    {
        return Math.max(0, Math.min(255, value));
    }
}
