package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import app.json.JsonUtil;
import app.log.LogUtil;
import app.log.StreamUtil;
import app.task.HttpMethod;
import app.task.Task;

public abstract class HttpTask extends Task implements ResponseCallback
{

	public boolean	shortTimeout	= false;

	public boolean	acceptGzip		= true;

	/**
	 * Highest network rating allowed. The default 6 admits all. For example, 2 admits LTE, Wi-Fi
	 * and other types, but rejects 3G and 2G.
	 */
	public int		maxNetLevel		= 6;

	public HttpTask(Context ctx, boolean enableHandler)
	{
		super(ctx, enableHandler);
	}

	/**
	 * Callbacks run on the worker thread, not through mHandler.
	 */
	private void reportError(int status,String message){
		mListener.onError(status, message);
	}
	public void reportSuccess(int status,String message){
		mListener.onSuccess(status, message);
	}

	@Override
	public void work()
	{
		String url = getURL();
		// An empty URL ends the task with no callback at all.
		if (TextUtils.isEmpty(url)) return;
		// Error statuses: -6 unknown host, -5 file not found (the status-404 case), -2 any other
		// failure. The message is the stack trace text.
		try
		{
			HttpConnection conn = new HttpConnection(getMethod(), url);
			conn.setAcceptGzip(acceptGzip);
			if (shortTimeout)
			{

				// Milliseconds: 3 s when shortTimeout is set, otherwise 3 min.
				conn.setTimeouts(3 * 1000, 3 * 1000);
			} else
			{
				conn.setTimeouts(3 * 60 * 1000, 3 * 60 * 1000);
			}

			conn.execute(this);
		} catch (UnknownHostException e)
		{
			String ss=StreamUtil.stackTraceToString(e);
			reportError(-6, ss);
			LogUtil.e(e);
			e.printStackTrace();
		} catch (FileNotFoundException e)
		{
			LogUtil.e("出错了。");
			String ss=StreamUtil.stackTraceToString(e);
			reportError(-5, ss);
			LogUtil.e(e);
			e.printStackTrace();
		} catch (Exception e)
		{
			String ss=StreamUtil.stackTraceToString(e);
			reportError(-2, ss);
			LogUtil.e(e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkNetwork()
	{
		ConnectivityManager netmgr = (ConnectivityManager) mContext.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = netmgr.getActiveNetworkInfo();
		// Reports -1 and refuses when there is no active network.
		if (info == null || !info.isConnectedOrConnecting())
		{
			mListener.onError(-1, "没有网络连接");
			return false;
		}
		// rate the active network: 0 other, 1 Wi-Fi, 2 LTE, 3 3G, 4 2G, 5 other mobile, 6 none
		int netLevel = 6;
		// Looks up the active network again. A null result here rates 6.
		netmgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeinfo = netmgr.getActiveNetworkInfo();
		if (activeinfo == null)
		{
			netLevel = 6;
		} else
		{
			switch (activeinfo.getType())
			{
			case ConnectivityManager.TYPE_MOBILE:
				switch (activeinfo.getSubtype())
				{
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netLevel = 4;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netLevel = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netLevel = 2;
					break;
				default:
					netLevel = 5;
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				netLevel = 1;
				break;
			default:
				netLevel=0;
				break;
			}
		}

		// Reports -3 when the rating exceeds maxNetLevel. The message appends maxNetLevel, not the
		// measured rating.
		if (netLevel > maxNetLevel)
		{
			String string = "允许的网络等级限制,netLevel : ";
			string = JsonUtil.newStringBuilder(string).append(maxNetLevel).toString();
			mListener.onError(-3, string);
			return false;
		} else
			return true;
	}

	public abstract HttpMethod getMethod();

	public abstract String getURL();

	public abstract void prepareConnection(HttpURLConnection conn);

	public abstract void writeBody(OutputStream output);

}
