/*
 * Thread that calls exit on a ProcControl, then wakes every thread waiting on this Terminator.
 */
package pnm.core.appLauncher;

import ProcessControl.ProcControl;

class Terminator extends Thread 
{
  ProcControl obj;

  Terminator(ProcControl obj) 
  {
    this.obj = obj;
  }

  public void run() 
  {
    obj.exit();
    synchronized (this)
    {
      notifyAll();
    }
  }
}
