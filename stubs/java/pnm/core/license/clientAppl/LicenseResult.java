package pnm.core.license.clientAppl;

/**
 * Stand-in for the licence client's result (the licence server cannot be had here): the fields the
 * launcher reads. A status other than 0 is a refusal.
 */
public class LicenseResult
{
	public int status;
	public long all_options;

	LicenseResult(int status)
	{
		this.status = status;
	}
}
