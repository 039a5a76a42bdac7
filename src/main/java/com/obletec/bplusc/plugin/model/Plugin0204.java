/*
 * Supplies the fixed metadata for plugin 0204, an APK-type plugin. AbsPluginBuilder finds it by
 * matching getPackageName against the package manager's installed list, and takes the version name
 * and code from that package.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0204 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0204";
    }

    @Override
    protected String getPackageName() {
        return "com.ophone.reader.office";
    }

    /**
     * No path is needed because APK detection never touches the file system.
     */
    @Override
    protected String getPath() {
        return null;
    }

    @Override
    protected String getSize() {
        return "7.23M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_office;
    }

    @Override
    protected int getDisabledIconResId() {
        return R.drawable.setting_plugin_icon_office_d;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_office;
    }

    @Override
    protected PluginType getType() {
        return PluginType.APK_PLUG_IN;
    }

    /**
     * Always reports in use, so once the package is present it shows as USING.
     */
    @Override
    protected boolean isInUse() {
        return true;
    }
}
