/*
 * Supplies the fixed metadata for font plugin 0304. A .ttf file in its external storage folder
 * marks it installed, and manifest.xml there gives its version. It is in use when the stored font
 * setting matches its font name.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0304 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0304";
    }

    /**
     * Matched exactly against the stored font name, so spacing and the weight suffix must agree
     * character for character.
     */
    @Override
    protected String getPackageName() {
        return "汉仪旗黑-40K UltraLight";
    }

    @Override
    protected String getPath() {
        return "/sdcard/com.chengshizhiguang.client/Fonts/hei0304/";
    }

    @Override
    protected String getSize() {
        return "6.25M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_hei_example;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0304_hei;
    }

    @Override
    protected PluginType getType() {
        return PluginType.FONT;
    }

    /**
     * getFontName must return non-null because equals is invoked on it.
     */
    @Override
    protected boolean isInUse() {
        return AppSettings.getFontName().equals(this.getPackageName());
    }
}
