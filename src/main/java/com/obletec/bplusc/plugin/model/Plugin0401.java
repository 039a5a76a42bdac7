/*
 * Supplies the fixed metadata for plugin 0401, a ZIP-type plugin counted as installed when its
 * external storage folder has any entry. It is in use when the stored TTS voice setting is 0.
 */
package com.obletec.bplusc.plugin.model;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.plugin.PluginType;

public class Plugin0401 extends AbsPluginBuilder {

    @Override
    protected String getId() {
        return "0401";
    }

    @Override
    protected String getPackageName() {
        return "";
    }

    @Override
    protected String getPath() {
        return "/sdcard/com.chengshizhiguang.client/TTS/male/";
    }

    @Override
    protected String getSize() {
        return "3.36M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.tts_male_icon;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0401_male;
    }

    /**
     * ZIP detection checks only for a non-empty directory, not for specific files.
     */
    @Override
    protected PluginType getType() {
        return PluginType.ZIP_PLUG_IN;
    }

    /**
     * Shares the voice setting with plugin 0402, which checks for 1, so the two are never both
     * USING.
     */
    @Override
    protected boolean isInUse() {
        return AppSettings.getTtsVoice() == 0;
    }
}
