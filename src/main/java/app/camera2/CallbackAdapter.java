/*
 * Serves several callback interfaces through one owner object and a kind tag. Each interface
 * method casts owner to the type it needs, so a call fails with a ClassCastException unless the
 * instance was built with a matching owner. sendRequest and writeBody together post a
 * gzip-compressed JSON batch and reduce the reply to a status code, an optional redirect URL and a
 * next-request delay. attachCompleter branches on kind, and the other methods ignore it.
 */
package app.camera2;

import batch.BatchRequest;
import batch.BatchResponse;

import concurrent.FutureSupport;

import encoding.JsonEncoderConfig;
import encoding.JsonEncoderContext;

import future.ResultFuture;

import logging.TransportLog;

import transform.AsyncTransform;

import transport.TransportBackend;

import android.util.Log;

import androidx.camera.core.CameraX;

import com.google.firebase.encoders.EncodingException;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;

public final class CallbackAdapter implements FutureSupport.FutureResolver, AsyncTransform, io.sentry.util.e_2.a_2, ly.img.android.pesdk.ui.adapter.a_2.l_2 {
	public final int kind;

	public final Object owner;

	public CallbackAdapter(int i, Object obj) {
		kind = i;
		owner = obj;
	}

    /**
     * Each outcome maps to an HttpResponse. A connect or DNS failure while writing gives 500, and
     * an encoding or other write error gives 400. A 301, 302 or 307 reply carries its Location
     * URL, any other non-200 code carries only the code, and 200 carries nextRequestMillis parsed
     * from the body.
     */
    public TransportBackend.HttpResponse sendRequest(Object obj) throws IOException {
        TransportBackend.HttpRequest request = (TransportBackend.HttpRequest) obj;

        TransportBackend backend = (TransportBackend) owner;
        backend.getClass();
        URL url = request.url;
        String p = "TRuntime.".concat("CctTransportBackend");
        // Level 4 is Log.INFO, so the target URL is logged only when info logging is enabled for
        // this tag.
        if (Log.isLoggable(p, 4)) {
            Log.i(p, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here, so the 3xx branch below can return the Location URL to
        // the caller.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = request.apiKey;
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Resources close in reverse order, so the gzip stream writes its trailer before the
        // connection's output stream is closed.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            writeBody(gZIPOutputStream, backend, request.body);
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportBackend.HttpResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        Integer valueOf = Integer.valueOf(responseCode);
        String p2 = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(p2, 4)) {
            Log.i(p2, String.format("Status Code: %d", valueOf));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            str = httpURLConnection.getHeaderField("Location");
            return new TransportBackend.HttpResponse(responseCode, new URL(str), 0L);
        }
        if (responseCode != 200) {
            return new TransportBackend.HttpResponse(responseCode, null, 0L);
        }
        // The body is decompressed only when the server labels it gzip; any other encoding is read
        // as is.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream stream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            return new TransportBackend.HttpResponse(responseCode, null,
                    BatchResponse.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestMillis);
        }
    }

	@Override
	public ResultFuture apply(Object obj) {
        CameraX cameraX = (CameraX) owner;
		return cameraX.j;
	}

    /**
     * Encodes with a fresh JSON context built from the backend encoder's config. finish and flush
     * must run so the buffered JSON reaches the gzip stream before the caller closes it.
     */
    private static void writeBody(OutputStream stream, TransportBackend backend, BatchRequest body) {
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream));
        JsonEncoderConfig config = backend.encoder.config;
        JsonEncoderContext context = new JsonEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders,
                config.fallbackEncoder, config.ignoreNullValues);
        context.encode(body);
        context.finish();
        context.jsonWriter.flush();
    }

	@Override
	public Object attachCompleter(FutureSupport.FutureCompleter completer) {
		switch (kind) {
			case 0:
				Camera2ControlState camera2ControlState = (Camera2ControlState) owner;
				camera2ControlState.getClass();
                DispatchRunnable runnable = new DispatchRunnable(camera2ControlState, 0, completer);
                camera2ControlState.executor.execute(runnable);
				return "addCaptureRequestOptions";
			default:
				((AtomicReference) owner).set(completer);
				return "Data closed";
		}
	}

	@Override
	public Object g() {
		int i = io.sentry.android.core.cache.a_2.A;
		SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) owner;
		String outboxPath = sentryAndroidOptions.getOutboxPath();
		if (outboxPath == null) {
			sentryAndroidOptions
                    .getLogger()
                    .log(SentryLevel.DEBUG, "Outbox path is null, the startup crash marker file does not exist");
			return false;
		}
		File file = new File(outboxPath, "startup_crash");
		boolean result = false;
		try {
			boolean exists = file.exists();
			if (exists && !file.delete()) {
				sentryAndroidOptions
                        .getLogger()
                        .log(SentryLevel.ERROR, "Failed to delete the startup crash marker file. %s.",
                                file.getAbsolutePath());
			}
			// The result follows exists, not the delete, so a marker that failed to delete is
			// still reported as present.
			result = exists;
		} catch (Throwable e) {
			sentryAndroidOptions
                    .getLogger()
                    .log(SentryLevel.ERROR, "Error reading/deleting the startup crash marker file on the disk", e);
		}
		return result;
	}

	@Override
	public void onItemClick(DataSourceInterface dataSourceInterface) {
		AudioOverlayOptionsToolPanel.e((AudioOverlayOptionsToolPanel) owner, dataSourceInterface);
	}
}
