/*
 * Singleton that reports connectivity and runs platform requests. createRequest builds a request
 * by reflection from an action name. execute sends it on a two-thread daemon pool, saves the body
 * to the response cache folder and stores its text as a transaction, then posts the code,
 * document, file and transaction id to the presenter on the main looper. Network queries go
 * through AppContext's application context, so they report no network until that context is set.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadStatus;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.presenter.response.CheckUpdateResponse;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Network state and the dispatch of native requests to the reading platform. A request is the
 * class in presenter.nativerequest named like the action; it is sent on a worker thread, its
 * answer is kept in the response cache and handed to the presenter on the main thread.
 */
public class HttpServiceManager {

	private static final String TAG = "HttpServiceManager";

	/**
	 * The trailing dot matters: createRequest appends the action name directly, so "checkUpdate"
	 * becomes ...nativerequest.checkUpdate.
	 */
	private static final String REQUEST_PACKAGE = "com.obletec.bplusc.presenter.nativerequest.";

	/** Result code of a request that got no answer. */
	public static final String NETWORK_ERROR = "-2";

	private static HttpServiceManager instance;

	/**
	 * Two daemon threads: at most two requests run at once, later ones queue, and the pool never
	 * keeps the process alive.
	 */
	private final ExecutorService worker = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "http-service");
			t.setDaemon(true);
			return t;
		}
	});

	private long lastRequestId;

	public static synchronized HttpServiceManager getInstance() {
		if (instance == null) {
			instance = new HttpServiceManager();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public NetworkType getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
	}

	/**
	 * @return "WIFI", "MOBILE" or "NONE"
	 */
	public static String getNetState() {
		return getInstance().getNetworkType().name();
	}

	/**
	 * A request that was refused can be sent again only while there is a network.
	 */
	public boolean isRequestRetryable() {
		return isNetworkAvailable();
	}

	/**
	 * Synchronized so concurrent callers get distinct ids; the first call returns 1.
	 */
	public synchronized long nextRequestId() {
		return ++lastRequestId;
	}

	private NetworkInfo activeNetwork() {
		Context context = AppContext.getContext();
		// No application context yet means no network info, which every caller reads as no
		// connection.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Builds the request class named like the action.
	 */
	public NativeRequest createRequest(String action) {
		try {
			// Needs a public no-arg constructor; any failure, such as a missing class or a wrong
			// type, becomes IllegalArgumentException.
			return (NativeRequest) Class.forName(REQUEST_PACKAGE + action).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no request for action " + action, e);
		}
	}

	/**
	 * Sends the request on a worker thread; the presenter gets the answer on the main thread.
	 */
	public void execute(final AbsPresenter presenter, final NativeRequest request, final Bundle data) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Copies the caller's bundle so the answer's extras leave the caller's data
				// unchanged; the request itself rides along under "download".
				final Bundle answer = data != null ? new Bundle(data) : new Bundle();
				answer.putSerializable("download", request);
				String code;
				Serializable document = null;
				String fileName = null;
				// The request id is the default transaction id, replaced below when the server
				// sends a transactionId header.
				String transactionId = String.valueOf(request.getmReq_Id());
				try {
					HttpURLConnection conn = open(request);
					int status = conn.getResponseCode();
					code = conn.getHeaderField("result-code");
					// Without a result-code header, a 2xx status maps to "0" and any other status
					// to its number as text, e.g. 404 gives "404".
					if (code == null) {
						code = status / 100 == 2 ? "0" : String.valueOf(status);
					}
					if (conn.getHeaderField("transactionId") != null) {
						transactionId = conn.getHeaderField("transactionId");
					}
					String type = conn.getContentType();
					answer.putBoolean("isXML", type != null && type.contains("xml"));
					// Error statuses carry the body on the error stream, and getInputStream would
					// throw for them.
					byte[] body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
					conn.disconnect();
					String action = request.getClass().getSimpleName();
					String suffix = request.getCustomSuffix() != null ? request.getCustomSuffix() : "xml";
					// The cache file is named action_requestId.suffix, e.g. checkUpdate_7.xml when
					// the request has no custom suffix.
					fileName = save(StorageUtil.getResponseCacheDir() + action + "_" + request.getmReq_Id() + "." + suffix, body);
					answer.putString("filename", fileName);
					String text = new String(body, "UTF-8");
					AppContext.putTransaction(transactionId, text);
					// Only a successful checkUpdate is parsed into an object; every other answer
					// is handed on as raw text.
					document = "checkUpdate".equals(action) && "0".equals(code) ? CheckUpdateResponse.parse(text) : text;
					// The downloaded body goes to the task's file only when the code is "0".
					if ("0".equals(code) && request instanceof downloadContent) {
						keepDownload(((downloadContent) request).getmDownloadData(), body);
					}
				} catch (IOException e) {
					Logger.error(TAG, "request failed: " + e);
					code = NETWORK_ERROR;
				}
				final String resultCode = code;
				final Serializable doc = document;
				final String file = fileName;
				final String txId = transactionId;
				// Posted to the main looper so onResponse runs on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						presenter.onResponse(resultCode, doc, file, txId, answer);
					}
				});
			}
		});
	}

	private HttpURLConnection open(NativeRequest request) throws IOException {
		String url = request.getRequestURL();
		// A missing URL or one not starting with "http" gets the configured server URL in front;
		// the rest are used as they are.
		if (url == null || !url.startsWith("http")) {
			url = AppSettings.getServerUrl() + (url == null ? "" : url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s per read before an IOException ends the request.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (ApkInstaller.getUserAgent() != null) {
			conn.setRequestProperty("User-Agent", ApkInstaller.getUserAgent());
		}
		if (ApkInstaller.getCookie() != null) {
			conn.setRequestProperty("Cookie", ApkInstaller.getCookie());
		}
		for (Iterator it = request.getReqHeader().entrySet().iterator(); it.hasNext();) {
			Map.Entry header = (Map.Entry) it.next();
			// Headers with null values are skipped; keys and values are turned into strings.
			if (header.getValue() != null) {
				conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
			}
		}
		if (request.getRequestType() == RequestMethod.HTTP_POST) {
			// The post entity wins over the XML parameters, and a null body is sent as empty.
			String body = request.getPostEntity() != null ? request.getPostEntity() : request.getXMLParam();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
		}
		return conn;
	}

	/**
	 * Reads in 8 KB chunks until end of stream; a null stream gives an empty array.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	private static String save(String path, byte[] body) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(body);
		out.close();
		return file.getPath();
	}

	/**
	 * A finished download is written to the task's local file.
	 */
	private static void keepDownload(DownloadTask task, byte[] body) throws IOException {
		if (task == null || task.filePath == null) {
			return;
		}
		save(task.filePath, body);
		// The total size is stored as float text, e.g. 2048 bytes gives "2048.0".
		task.totalSize = String.valueOf((float) body.length);
		task.downloadedSize = body.length;
		task.downloadState = DownloadStatus.DOWNLOAD_FINISH.ordinal();
	}
}
