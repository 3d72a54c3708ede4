package app.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.log.StreamUtil;
import app.task.HttpMethod;

public class HttpConnection
{

	public HttpMethod	method;
	public URL			url;

	public boolean		acceptGzip		= true;
	public boolean		secure			= false;

	public int			readTimeout		= 3 * 60 * 1000;
	public int			connectTimeout	= 3 * 60 * 1000;

	/**
	 * Throws on an empty URL.
	 */
	public HttpConnection(HttpMethod method, String urlStr) throws Exception
	{
		this.method = method;
		if (TextUtils.isEmpty(urlStr))
		{
			throw new Exception("URL is Empty");

		}
		// Picks HTTPS from the text before the first colon, compared case-sensitively. A URL with
		// no colon makes substring throw StringIndexOutOfBoundsException.
		int endIndex = urlStr.indexOf(":");
		String protocol = urlStr.substring(0, endIndex);
		if (protocol.equals("https"))
		{
			secure = true;
		}
		url = new URL(urlStr);

	}

	private HttpsURLConnection createHttpsConnection() throws IOException, KeyManagementException,
			NoSuchAlgorithmException
	{
		HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
		https.setConnectTimeout(connectTimeout);
		https.setReadTimeout(readTimeout);

		// Null arguments select the default key managers, trust managers and random source, so the
		// platform's certificate checks still apply.
		SSLContext sslContext = SSLContext.getInstance("SSL");
		sslContext.init(null, null, null);
		SSLSocketFactory sslSocketF = sslContext.getSocketFactory();
		https.setSSLSocketFactory(sslSocketF);
		https.setInstanceFollowRedirects(true);
		https.addRequestProperty("Accept-Charset", "UTF-8;");

		return https;
	}

	private void doHttp(HttpTask h) throws IOException
	{
		HttpURLConnection conn = null;
		InputStream in = null;
		try
		{
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setInstanceFollowRedirects(true);
			conn.addRequestProperty("Accept-Charset", "UTF-8;");

			if (acceptGzip)
			{
				conn.addRequestProperty("Accept-Encoding", "gzip,deflate");
			} else
			{

				// With gzip off, an empty Accept-Encoding is sent. The HTTPS path adds no header
				// in that case.
				conn.addRequestProperty("Accept-Encoding", "");
			}

			// Runs before the method is set and before the body is written, so headers added here
			// go out with the request.
			h.prepareConnection(conn);

			switch (method)
			{
			case Get:
			{
				conn.setRequestMethod("GET");
				break;

			}
			case Post:
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = null;
				try
				{
					// Body write errors end the request, and the response is not read.
					os = conn.getOutputStream();
					h.writeBody(os);
				} catch (Exception e)
				{
					e.printStackTrace();
					throw e;
				} finally
				{
					if (os != null)
						try
						{
							os.close();
						} catch (Exception e2)
						{
							e2.printStackTrace();
						}
				}
				break;

			}
			}

			// getResponseCode sends the request if it has not been sent yet. getInputStream throws
			// for error statuses, and that exception reaches HttpTask.work.
			int responseCode = conn.getResponseCode();
			in = conn.getInputStream();
			String body = StreamUtil.readStream(StreamUtil.wrapStream(in, conn.getContentEncoding()));
			// An empty body falls back to the status message, e.g. "OK".
			if (TextUtils.isEmpty(body))
				body = conn.getResponseMessage();
			h.reportSuccess(responseCode, body);
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
			if (conn != null)
			{
				try
				{
					conn.disconnect();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
	}

	private void doHttps(HttpTask h) throws IOException, KeyManagementException, NoSuchAlgorithmException
	{
		HttpsURLConnection conn = null;
		InputStream in = null;
		try
		{
			// Timeouts, redirects, charset and socket factory are set inside
			// createHttpsConnection.
			conn = createHttpsConnection();

			if (acceptGzip)
			{
				conn.addRequestProperty("Accept-Encoding", "gzip,deflate");
			}

			h.prepareConnection(conn);

			switch (method)
			{
			case Get:
			{
				conn.setRequestMethod("GET");

				break;

			}
			case Post:
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = null;
				try
				{
					os = conn.getOutputStream();
					h.writeBody(os);
				} catch (Exception e)
				{
					e.printStackTrace();
					throw e;
				} finally
				{
					if (os != null)
						try
						{
							os.close();
						} catch (Exception e2)
						{
							e2.printStackTrace();
						}
				}
				break;

			}

			}

			int responseCode = conn.getResponseCode();
			String body = "";
			in = conn.getInputStream();
			body = StreamUtil.readStream(StreamUtil.wrapStream(in, conn.getContentEncoding()));

			if (TextUtils.isEmpty(body))
				body = conn.getResponseMessage();
			h.reportSuccess(responseCode, body);

		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
			if (conn != null)
			{
				try
				{
					conn.disconnect();
				} catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the scheme detected in the constructor.
	 */
	public void execute(HttpTask h) throws IOException, KeyManagementException, NoSuchAlgorithmException
	{
		if (secure)
		{
			doHttps(h);
		} else
		{
			doHttp(h);
		}
	}

	/**
	 * Read timeout comes first, then connect, both in ms. This only takes effect if called before
	 * execute.
	 */
	public void setTimeouts(int readTimeout, int connTimeout)
	{
		this.readTimeout = readTimeout;
		this.connectTimeout = connTimeout;
	}

	public void setAcceptGzip(boolean acceptGzip)
	{
		this.acceptGzip = acceptGzip;
	}

}
