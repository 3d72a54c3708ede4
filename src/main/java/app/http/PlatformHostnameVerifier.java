package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PlatformHostnameVerifier implements HostnameVerifier
{

	private static final HostnameVerifier	PLATFORM_VERIFIER	= HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Returns false when there is no platform verifier or when it is this class, which avoids
	 * calling itself. Otherwise it defers to the platform.
	 */
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof PlatformHostnameVerifier)
			return false;
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}
