package BralaRo;

class BralaRo_2$1 extends Thread
{
  final BralaRo_2 this$0;

  BralaRo_2$1(BralaRo_2 _pcls)
  {
    this$0 = _pcls;
  }

  /**
   * Runs preloadThreadRun of the owning BralaRo_2 on this thread.
   */
  public void run()
  {
	this$0.preloadThreadRun();
  }
}
