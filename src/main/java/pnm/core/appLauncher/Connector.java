package pnm.core.appLauncher;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import pnm.util.Audit;

/**
 * This Connector class attaches the input stream of a process, to an output print stream.
 */

public class Connector implements Runnable {
    
private PrintStream directTo;
private BufferedInputStream  directFrom;
private Process proc;

private static final String FILE = "Connector.java";

  /**
   * Fields are set before the helper thread starts.
   */
  public Connector(Process p, PrintStream pstream, InputStream stream)  {
    proc = p;
    directTo = pstream;
    directFrom = new BufferedInputStream(stream);
    Thread chelper = new Thread(this);
    chelper.start();
  }


  /**
   * Loops until the process has exited. Each pass copies input until end of stream, and one final
   * pass after exit drains whatever output remains; then the pipe is closed.
   */
  public void run() 
  {
    boolean alive = true;
    while (alive) {
    try  {
        proc.exitValue();//if application has not exited, this method throws an IllegalThreadStateException
	alive = false;
    } catch (IllegalThreadStateException e) { alive = true; }//if application has not exited
    direct();		
  }
    try {
      directFrom.close();
    } catch (IOException e) {
      Audit.error(FILE, "Exception - " + e.getMessage());
    }
  }

private void direct() 
{
    try 
    {
       int m;
       while ((m = directFrom.read()) != -1)
     	  directTo.print((char)m);
    } 
    
    catch (Exception e) 
    {
    	Audit.error(FILE, "Exception - " + e.getMessage());
    }
}

}
