/*
 * Supplies two identifiers. One is a random UUID written once to an INSTALLATION file in the app's
 * files folder and cached in a static field. The other is a device id read from AppSettings or,
 * when that is empty, taken from telephony and then ANDROID_ID and saved back. Both methods are
 * synchronized on the class, so concurrent first calls create the file and do the lookup only
 * once.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.settings.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdUtil
{
	/**
	 * 缓存的安装标识，保存在INSTALLATION文件中
	 */
	private static  String installationId = null;
    public static synchronized String getInstallationId(Context context)
    {
        if (installationId == null)
        {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try
            {
                if (!installation.exists())
                    writeInstallationFile(installation);
                // The file content is cached, so the file is read at most once per process.
                installationId = readFile(installation);
            }
            catch (Exception e)
            {
                // Any read or write failure is rethrown unchecked, so callers get no partial id.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readFile(File installation) throws IOException 
    {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // The bytes are decoded with the platform default charset; a UUID string is plain ASCII,
        // so it reads back as written.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException
    {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
	
	
	/**
	 * 返回已保存的设备标识；没有时取IMEI，IMEI无效时取ANDROID_ID，并保存
	 */
	public static synchronized String getDeviceId(Context context)
	{
		String softwareId = AppSettings.getDeviceId();
		if ("".equals(softwareId))
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			softwareId = tm.getDeviceId();
			try
			{
				// The telephony id is kept only if it has 15 characters, since 4 × 15 = 60; a
				// null, empty or other-length value falls through to ANDROID_ID.
				if (softwareId == null || "".equals(softwareId) || 4L * softwareId.length() != 60L)
				{
					softwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					// This fixed ANDROID_ID value, like an empty one, is not accepted as an id.
					if ("9774d56d682e549c".equals(softwareId) || "".equals(softwareId))
					{
						softwareId = "";
					}
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			// An empty result is saved too, and an empty stored value sends the next call through
			// the lookup again.
			AppSettings.setDeviceId(softwareId);
		}
		return softwareId;
	}
}
