/*
 * Gives each http image of a parsed chapter the path of its file in the image cache, named from
 * its URL by StorageUtil. In online reading, each image whose file is absent is fetched on its own
 * worker thread. Fetching writes into a ".part" file beside the cache path and renames it only
 * after the whole stream is read, so a half-read download is not left at the path the image points
 * to.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;

import com.neusoft.html.HtmlDocumentRsp;
import com.neusoft.html.context.Constant;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.obletec.bplusc.config.ReaderConfig;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gives a parsed chapter its images: each image is pointed at its file in the image cache. In
 * online reading an image not cached yet is fetched into the cache, and the chapter shows it when
 * it is laid out again.
 */
public class ChapterContentLoader
{
    private final Context context;

    public ChapterContentLoader(Context context)
    {
        this.context = context;
    }

    public void load(String chapterId, String contentId, HtmlDocumentRsp document, boolean online, ReaderConfig config)
    {
        // With no document or no image list there is nothing to point at.
        if (document == null || document.mImageList == null)
        {
            return;
        }
        for (Object item : document.mImageList)
        {
            HtmlImg image = (HtmlImg) item;
            String src = image.attr(Constant.SRC);
            // Only absolute http or https sources are handled; others keep their attributes as
            // parsed.
            if (src == null || !src.startsWith("http"))
            {
                continue;
            }
            final String url = src;
            final File file = new File(StorageUtil.getImagesDir() + StorageUtil.getImageFileName(url));
            // The path is set even before the file exists, which is how a later layout finds the
            // fetched image.
            image.attr(Constant.LOCAL_PATH, file.getPath());
            // Offline, an uncached image gets the path but no fetch.
            if (online && !file.exists())
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fetch(url, file);
                    }
                }, "chapter-image").start();
            }
        }
    }

    /**
     * Runs on the worker thread; any failure is only logged, leaving the image uncached.
     */
    private static void fetch(String url, File file)
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            File part = new File(file.getPath() + ".part");
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            part.renameTo(file);
        }
        catch (Exception e)
        {
            Logger.error("ChapterContentLoader", "image " + url + ": " + e);
        }
    }
}
