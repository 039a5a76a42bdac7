/*
 * Builds a PluginInfoData snapshot for one plugin by combining fixed metadata from subclass hooks
 * with what is found on the device and with values stored per plugin id through AppContext.
 * loadPluginInfo is the only public entry point. It copies the hook values, checks installation by
 * plugin type, reads the saved download fields, then picks a PluginState. Installation detection
 * writes versionName and versionCode as instance fields, so the check has to run before those
 * fields are copied into the result. Those fields are shared by every call made on the same
 * builder instance.
 */
package com.obletec.bplusc.plugin.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Xml;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.plugin.PluginType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public abstract class AbsPluginBuilder {

    protected abstract String getId();

    protected abstract PluginType getType();

    protected abstract boolean isInUse();

    protected abstract String getPackageName();

    protected abstract String getPath();

    protected abstract String getSize();

    protected abstract int getIconResId();

    /**
     * Defaults to 0 for plugins that have no separate disabled icon; subclasses override it when
     * they do.
     */
    protected int getDisabledIconResId() {
        return 0;
    }

    protected abstract int getNameResId();

    /**
     * Filled during isInstalled, either from manifest.xml for ZIP and FONT plugins or from the
     * package manager for APK plugins, then copied into the result.
     */
    private String versionName;

    /**
     * Written only by the APK branch of isInstalled.
     */
    private int versionCode;

    /**
     * Final so every subclass goes through the same sequence of steps; each call returns a newly
     * created PluginInfoData.
     */
    public final PluginInfoData loadPluginInfo(Context context) {
        PluginInfoData data = new PluginInfoData();
        data.id = getId();
        data.packageName = getPackageName();
        data.size = getSize();
        data.path = getPath();
        data.iconResId = getIconResId();
        data.disabledIconResId = getDisabledIconResId();
        data.nameResId = getNameResId();
        data.type = getType();
        // Reset before isInstalled because only an installed APK overwrites it, so a ZIP or font
        // plugin always reports -1.
        versionCode = -1;
        data.installed = isInstalled(context);
        // Read after isInstalled, since that call is what fills both version fields.
        data.version = versionName;
        data.versionCode = versionCode;
        // Download fields are loaded for every plugin, but only the not-installed branch uses them
        // to choose a state.
        readConfigFields(data);

        // An installed plugin is USING when its hook reports it active, otherwise CAN_USE; for
        // example, a font whose name equals the current font setting becomes USING.
        if (data.installed) {
            data.state = isInUse() ? PluginState.USING : PluginState.CAN_USE;
        } else {
            resolveStatus(data);
        }

        return data;
    }

    /**
     * Chooses the detection rule by type. A ZIP plugin counts as installed when its directory
     * holds any entry, a font when the directory holds a file ending in .ttf, and an APK when the
     * package manager lists its package name.
     */
    private boolean isInstalled(Context mContext) {
        boolean isInstalled = false;
        PluginType pluginType = getType();
        switch (pluginType) {
            case ZIP_PLUG_IN: {
                String pluginPath = getPath();
                if (pluginPath != null) {
                    // listFiles returns null when the path is missing or is not a directory, so a
                    // null path, a missing folder and an empty folder all leave the result false.
                    File[] pluginFiles = new File(pluginPath).listFiles();
                    if ((pluginFiles != null) && (pluginFiles.length > 0)) {
                        isInstalled = true;
                        readManifestVersion();
                    }
                }
                break;
            }
            case FONT: {
                String fontPath = getPath();
                if (fontPath != null) {
                    File[] fontFiles = new File(fontPath).listFiles();
                    if ((fontFiles != null) && (fontFiles.length > 0)) {
                        for (File file : fontFiles) {
                            // endsWith is case sensitive, so a file ending in .TTF is not counted.
                            if (file.getName().endsWith(".ttf")) {
                                readManifestVersion();
                                isInstalled = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }

            case APK_PLUG_IN: {
                // Scans every installed package; the first one whose name equals getPackageName
                // supplies both the version name and the version code.
                for (PackageInfo info : mContext.getPackageManager()
                        .getInstalledPackages(0)) {
                    // info.packageName is the receiver, so a null getPackageName never matches and
                    // the plugin stays not installed.
                    if (info.packageName.equals(getPackageName())) {
                        isInstalled = true;
                        versionName = info.versionName;
                        versionCode = info.versionCode;
                        break;
                    }
                }
                break;
            }
        }
        return isInstalled;
    }

    // Reads the installed version from the plugin's manifest.xml
    private void readManifestVersion() {
        // getPath must end with a separator because manifest.xml is appended directly; for
        // example, a path ending in video/ yields video/manifest.xml.
        String path = getPath();
        if (path != null) {
            path += "manifest.xml";
            XmlPullParser xmlParser = Xml.newPullParser();
            InputStream is = null;
            InputStreamReader streamReader = null;
            try {
                is = new FileInputStream(path);
                streamReader = new InputStreamReader(is);
                xmlParser.setInput(streamReader);
                int eventType = xmlParser.getEventType();
                // Walks parser events until the first updateVersion start tag and stores its text.
                // Returning from inside try still runs the finally block, so both streams are
                // closed. If no such tag exists, versionName keeps the value it already had.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG: {
                            if (((xmlParser.getName().equals("updateVersion")))) {
                                versionName = xmlParser.nextText();
                                return;
                            }
                            break;
                        }
                    }
                    eventType = xmlParser.next();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (streamReader != null) {
                        streamReader.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * All four values are keyed by the plugin id; resolveStatus treats a null value as nothing
     * stored.
     */
    private void readConfigFields(PluginInfoData data) {
        data.totalSize = AppContext.getPluginValue(getId(), "totalSize");
        data.downloadSize = AppContext.getPluginValue(getId(), "downloadSize");
        data.localPath = AppContext.getPluginValue(getId(), "localPath");
        data.url = AppContext.getPluginValue(getId(), "url");
    }

    /**
     * Picks a state for a plugin that is not installed, using the saved sizes, the saved local
     * file and the saved status code.
     */
    private void resolveStatus(PluginInfoData data) {
        String totalSize = data.totalSize;
        String downloadSize = data.downloadSize;

        // If either size is missing, no download has been recorded and the plugin falls through to
        // CAN_DOWNLOAD.
        if ((null != totalSize) && (null != downloadSize)) {
            // Sizes are compared as strings, so "5.35" and "5.350" count as different. When they
            // match, the result is CAN_INSTALL only if the saved local file still exists.
            // Otherwise progress is cleared to "0.0" and the plugin offers a download again.
            if (totalSize.equals(downloadSize)) {
                if (null == data.localPath) {
                    data.state = PluginState.CAN_DOWNLOAD;
                    data.downloadSize = "0.0";
                } else {
                    if (new File(data.localPath).exists()) {
                        data.state = PluginState.CAN_INSTALL;
                    } else {
                        data.state = PluginState.CAN_DOWNLOAD;
                        data.downloadSize = "0.0";
                    }
                }
            } else {
                // Stored status code of an unfinished download
                String status = AppContext.getPluginValue(getId(), "status");
                // Codes "0" to "8" each map to one state; an absent or unrecognised code leaves
                // data.state unassigned by this method.
                if (null != status) {
                    if (status.equals("0")) {
                        if (null != totalSize && null != downloadSize) {
                            data.state = PluginState.PAUSE;
                        } else {
                            data.state = PluginState.CAN_DOWNLOAD;
                        }
                    } else if (status.equals("1")) {
                        data.state = PluginState.DOWNLOADING;
                    } else if (status.equals("2")) {
                        data.state = PluginState.INSTALLING;
                    } else if (status.equals("3")) {
                        data.state = PluginState.CAN_USE;
                    } else if (status.equals("4")) {
                        data.state = PluginState.CAN_UPDATE;
                    } else if (status.equals("5")) {
                        data.state = PluginState.PAUSE;
                    } else if (status.equals("6")) {
                        data.state = PluginState.WAITING;
                    } else if (status.equals("7")) {
                        data.state = PluginState.USING;
                    } else if (status.equals("8")) {
                        data.state = PluginState.CAN_INSTALL;
                    }
                }
            }
        } else {
            data.state = PluginState.CAN_DOWNLOAD;
        }
    }
}
