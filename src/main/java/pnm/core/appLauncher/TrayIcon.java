/*
 * Runs the native createTrayIcon on a thread the constructor starts, so construction returns
 * without waiting for it.
 */
package pnm.core.appLauncher;

class TrayIcon implements Runnable
{
	WindowsDLLMethods winDLL;
	
	TrayIcon(WindowsDLLMethods w)
	{
		winDLL = w;
		Thread t = new Thread(this);
		t.start();	// invokes run()
	}
	
	public void run()
	{
		winDLL.createTrayIcon();
	}
}
