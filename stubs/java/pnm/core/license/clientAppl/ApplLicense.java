package pnm.core.license.clientAppl;

/**
 * Stand-in for the client side of the licence server, which cannot be had here. It always refuses:
 * every request answers a status other than 0.
 */
public class ApplLicense
{
	static final int REFUSED = 1;

	public ApplLicense(String userName)
	{
	}

	public LicenseResult getLicense(String serverIP, String applicationName)
	{
		return new LicenseResult(REFUSED);
	}

	public LicenseResult getAllOptions(String serverIP, StringBuffer errorType)
	{
		return new LicenseResult(REFUSED);
	}

	public LicenseResult releaseLicense(String serverIP, String applicationName)
	{
		return new LicenseResult(REFUSED);
	}

	/** Nothing to free. */
	public void destroy()
	{
	}
}
