/*
 * Supplies the fixed metadata for plugin 0202, a ZIP-type plugin. AbsPluginBuilder treats it as
 * installed once its directory under the app's private data folder has any entry, and reads its
 * version from manifest.xml there.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0202 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0202";
    }

    @Override
    protected String getPackageName() {
        // No package name is needed because ZIP detection uses only the path.
        return null;
    }

    @Override
    protected String getPath() {
        return "/data/data/com.chengshizhiguang.client/Plugins/video/";
    }

    @Override
    protected String getSize() {
        return "5.35M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_video;
    }

    @Override
    protected int getDisabledIconResId() {
        return R.drawable.setting_plugin_icon_video_d;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_video;
    }

    @Override
    protected PluginType getType() {
        return PluginType.ZIP_PLUG_IN;
    }

    /**
     * Always reports in use, so once installed it shows as USING.
     */
    @Override
    protected boolean isInUse() {
        return true;
    }
}
