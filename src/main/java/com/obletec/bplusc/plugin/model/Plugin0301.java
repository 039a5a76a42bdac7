/*
 * Supplies the fixed metadata for font plugin 0301. It counts as installed when its external
 * storage folder holds a .ttf file, and its version comes from manifest.xml in that folder.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0301 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0301";
    }

    /**
     * The value is a font name rather than a package id; isInUse compares it with the app's
     * current font setting.
     */
    @Override
    protected String getPackageName() {
        return "汉仪书宋二K Regular";
    }

    @Override
    protected String getPath() {
        return "/sdcard/com.chengshizhiguang.client/Fonts/song0301/";
    }

    @Override
    protected String getSize() {
        return "6.69M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_fangsong_example;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0301_song;
    }

    @Override
    protected PluginType getType() {
        return PluginType.FONT;
    }

    /**
     * equals is called on the result of getFontName, so AppSettings must return a non-null name
     * here.
     */
    @Override
    protected boolean isInUse() {
        return AppSettings.getFontName().equals(this.getPackageName());
    }
}
