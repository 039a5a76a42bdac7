/*
 * Supplies the fixed metadata for plugin 0203, a ZIP-type plugin detected by any entry in its
 * private data directory. It keeps the base disabled icon of 0, and its version comes from that
 * directory's manifest.xml.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0203 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0203";
    }

    @Override
    protected String getPackageName() {
        return null;
    }

    /**
     * The trailing slash is required because manifest.xml is appended directly to this path.
     */
    @Override
    protected String getPath() {
        return "/data/data/com.chengshizhiguang.client/Plugins/pdf/";
    }

    @Override
    protected String getSize() {
        return "2.84M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_pdf;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_pdf;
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
