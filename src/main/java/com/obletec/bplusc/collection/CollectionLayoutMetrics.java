/*
 * Computes pixel sizes for the collection grid once, from the display metrics of the context
 * ApkInstaller provides, and exposes them through getters. The instance comes from getInstance, so
 * all its callers share one set of sizes.
 */
package com.obletec.bplusc.collection;

import android.content.Context;
import android.util.DisplayMetrics;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.util.ApkInstaller;

/**
 * 搜集收藏页面布局的元数据。
 */
public class CollectionLayoutMetrics {
    private int screenWidth;
    private int columnWidth;
    private int itemWidth;
    private int titleHeight;
    private int thirdWidth;
    private int coverWidth;
    private int iconPadding;
    private int sideMargin;
    private int bottomPadding;
    private int shadowPaddingX;
    private int shadowPaddingY;
    private int contentStartX;
    private int secondColumnX;
    private int thirdColumnX;
    private int titleTop;
    private int gapWidth;

    CollectionLayoutMetrics() {
        Context context = ApkInstaller.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        columnWidth = screenWidth / 3;
        // 27.5 dp converted to pixels and truncated: density 2 gives 55.
        titleHeight = (int)(27.5f * metrics.density);
        thirdWidth = metrics.widthPixels / 3;
        // 封面的宽度和整个View的宽度比例是0.75。
        itemWidth = (int)(thirdWidth * 0.75f);
        coverWidth = itemWidth;
        iconPadding = Math.round(screenWidth / 720.0f * 16);

        // 封面开始的x位置。
        sideMargin = (columnWidth - itemWidth) / 2;

        // These three paddings are raw pixels, not scaled by density.
        bottomPadding = 8;
        shadowPaddingX = 16;
        shadowPaddingY = 8;
        // On a 720 px wide screen: column 240, item 180, iconPadding 16, contentStartX 30 + 16 =
        // 46, gap (720 - 92 - 540) / 2 = 44, so columns start at 46, 270 and 494, leaving 46 px on
        // the right.
        contentStartX = ((columnWidth - itemWidth) >> 1) + iconPadding;
        titleTop = context.getResources().getDimensionPixelSize(R.dimen.collection_title_height) + shadowPaddingY;
        gapWidth = (screenWidth - (contentStartX << 1) - 3 * itemWidth) >> 1;
        secondColumnX = contentStartX + itemWidth + gapWidth;
        thirdColumnX = secondColumnX + itemWidth + gapWidth;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getThirdWidth() {
        return thirdWidth;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public int getShadowPaddingX() {
        return shadowPaddingX;
    }

    public int getShadowPaddingY() {
        return shadowPaddingY;
    }

    /**
     * MetricsHolder builds the instance on its first use, so ApkInstaller.getContext must already
     * return a context before the first call.
     */
    public static CollectionLayoutMetrics getInstance() {
        return MetricsHolder.sharedMetrics;
    }

}
