/*
 * Supplies the fixed metadata for plugin 0402, a ZIP-type plugin counted as installed once its
 * external storage folder has any entry. It is in use when the stored TTS voice setting is 1.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0402 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0402";
    }

    @Override
    protected String getPackageName() {
        return "";
    }

    /**
     * Must end with a slash so that manifest.xml can be appended to read the version.
     */
    @Override
    protected String getPath() {
        return "/sdcard/com.chengshizhiguang.client/TTS/female/";
    }

    @Override
    protected String getSize() {
        return "4.22M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.tts_female_icon;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0402_female;
    }

    @Override
    protected PluginType getType() {
        return PluginType.ZIP_PLUG_IN;
    }

    /**
     * Mutually exclusive with plugin 0401, which is active only when the same setting is 0.
     */
    @Override
    protected boolean isInUse() {
        return AppSettings.getTtsVoice() == 1;
    }
}
