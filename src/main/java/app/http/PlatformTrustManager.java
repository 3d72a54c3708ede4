package app.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check goes to the platform's default X509 trust manager, so certificates are accepted or
 * rejected just as the system would.
 */
public class PlatformTrustManager implements X509TrustManager
{

	private final X509TrustManager	delegate	= platformTrustManager();

	/**
	 * Throws IllegalStateException when the factory fails or offers no X509 manager.
	 */
	private static X509TrustManager platformTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers())
			{
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/**
	 * The unchecked cast lets a checked CertificateException leave methods that declare no throws
	 * clause. Callers receive it unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void rethrow(Throwable t) throws E
	{
		throw (E) t;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	{
		try
		{
			delegate.checkClientTrusted(chain, authType);
		} catch (CertificateException e)
		{
			PlatformTrustManager.<RuntimeException> rethrow(e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	{
		try
		{
			delegate.checkServerTrusted(chain, authType);
		} catch (CertificateException e)
		{
			PlatformTrustManager.<RuntimeException> rethrow(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return delegate.getAcceptedIssuers();
	}

}
