package BralaRo;

import java.awt.Component;

/**
 * This is a debugging class. Call either static methods
 * <ul>
 * <li>
 * <code>p</code>(String msg) : write message to a default output device(JVM
 * console window). <li>
 * <code>getDeltaTime(int byThousand)</code> : return the time lapsed from previous
 * call. <li>
 * <code>abort(String msg)</code> : print the message and throw InternalError.
 * </ul>
 */
public class dbg {

  /** DBG debugging mode. */
  public static final boolean DBG = false;
  /** DBG debugging mode for program-Halt , esp to show debug print even thoguh DBG=false. */
  public static final boolean DBGTRUE = false;

  /** Debug counter */
  static public int dbgCount = 0;

  /** Secondary debug counter. */
  static public int dbgCount2 = 0;

  /** debuglevel */
  public static int dbgLevel = 1;

  private static long mFreePrev = 0;
  private static long mTotalPrev = 0;
  private static long mUsedPrev = 0;

  // -----------------------------------
  /** NOPRINT : print mode flag */
  public final static int NOPRINT = 0;

  /** PRINTDELTA : print mode flag(print time delta) */
  public final static int PRINTDELTA = 1;

  /** PRINT : print mode flag */
  public final static int PRINT = 2;
  // ----------------------------------------------

  private static long startTime = 0;
  private static long prevTime = 0;

  private static String timerEye1 = "==";
  private static String timerEye2 = "====";

  // /////////////////////////////////////////////////////////////////////
  // --getDeltaTime--------------------------------------------------
  /**
   * Get Time delta in Milli-sec from time of the previous call.
   * 
   * @param when
   *          mssage for debugging
   * 
   */
  public static void getDeltaTimeInMilli(String when) {
    // Shares prevTime with every getDeltaTime caller, so any call resets the delta.
    p(timerEye2 + "getDeltaTimeMilli." + when + ": " + getDeltaTime(1));
  }

  // -------------------------------------
  /** Start TimeMonitoring */
  public static void startTimer() {
    startTimer("");
  }

  // -------------------------------------
  /**
   * Start TimeMonitoring
   * 
   * @param when
   */
  public static void startTimer(String when) {
    // Resets both the elapsed and the delta reference times.
    startTime = System.currentTimeMillis();
    prevTime = startTime;
    // An empty label starts the timer silently; a null label throws.
    if (when.length() > 0) {
      p(timerEye2 + "startTimer: " + when);
    }
  }

  // -------------------------------------
  /**
   * Get Runtime-stat
   * 
   */
  public static void runtimeStats(String when, int mode) {
    Runtime r = Runtime.getRuntime();
    long mFree = r.freeMemory();
    long mTotal = r.totalMemory();
    long mUsed = mTotal - mFree;
    // Integer percent, e.g. 30 MB free of 128 MB gives 23.
    long percentFree = (100 * mFree) / mTotal;
    if (mode == PRINT) {
      p(when + "; total=" + mTotal + "; used=" + mUsed + ": free=" + mFree
          + "; percentFree=" + percentFree);
    } else if (mode == PRINTDELTA) {
      p(when + ": total delta=" + (mTotal - mTotalPrev) + ": used delta="
          + (mUsed - mUsedPrev) + "; percentFree=" + percentFree);
    }
    // Updated in every mode, including NOPRINT, so a later PRINTDELTA measures from this call.
    mFreePrev = mFree;
    mUsedPrev = mUsed;
    mTotalPrev = mTotal;
  }

  // -------------------------------------------------------------
  /**
   * Get Elapsed Time from startTimer(). Using the same label for consecutive
   * duplicate label for 'getDeltaTimeXx" is ok.
   */
  public static long getElapsedTimeInMilli(int always, String label) {
    // Both arguments are ignored; a null label returns the time without printing.
    return getElapsedTimeInMilli(null);
  }

  // ----------------
  /**
   * Get Elapsed Time from startTimer(). Using the same label for consecutive
   * duplicate label for 'getDeltaTimeXx" is ok.
   */
  public static long getElapsedTimeInMilli(String label) {
    long currTime = System.currentTimeMillis();
    // If the timer was never started, the first call starts it and returns 0.
    if (startTime == 0) {
      startTime = currTime;
    }
    long time = currTime - startTime;
    if (label != null) {
      p(timerEye1 + "getElapsedTimeInMilli." + label + ": " + time);
    }
    return time;
  }

  // --getDeltaTime--------------------------------------------------
  /**
   * Get Time delta in sec from time of the previous call.
   * 
   * @param label
   *          mssage for debugging
   * 
   */
  public static void getDeltaTimeInSec(int always, String label) {
    // p(int, String) prints nothing, but getDeltaTime still advances prevTime.
    p(always, timerEye2 + "getDeltaTimeMilli." + label + ": "
        + getDeltaTime(1000));
  }

  // --------------------------------------------------------------
  public static void getDeltaTimeInSec(String label) {
    p(timerEye2 + "getDeltaTimeMilli." + label + ": " + getDeltaTime(1000));
  }

  // ------------------------------------------------------------------------
  public static void getElapsedTimeInSec(int always, String label) {
    long currTime = System.currentTimeMillis();
    if (startTime == 0) {
      startTime = currTime;
    }
    p(always, timerEye1 + "getElapsedTimeInSec." + label + ": "
        + (currTime - startTime) / 1000);
  }

  /**
   * Get elapsed tiem from the first call.
   */
  public static void getElapsedTimeInSec(String label) {
    long currTime = System.currentTimeMillis();
    if (startTime == 0) {
      startTime = currTime;
    }
    p(timerEye1 + "getElapsedTimeInSec." + label + ": "
        + (currTime - startTime) / 1000);
  }

  /**
   * Show component tree in string format; currently a no-op.
   */
  public static void showComponentTree(int always, Component c, int level) {
  }
  /**
   * Returns time from previous call to this method. Automatically updates the
   * previous time.
   */
  public static int getDeltaTime(int byThousand) {
    long thisTime = System.currentTimeMillis();
    if (prevTime == 0) {
      // So the very first call returns 0.
      prevTime = thisTime; // /this leads to zero in first time if called.
    }

    // byThousand selects the unit: 1 gives ms, 1000 gives whole seconds, e.g. 2500 ms gives 2.
    int dt = (int) ((thisTime - prevTime) / byThousand);
    prevTime = thisTime; // /
    return dt;
  }

  ///////////////////////////////////////////////////////////////
  // main ------------------------------------------------------

  /** main method. */
  public static void main(String[] args) {
  }

  // ------------------------------------------------------
  /**
   * Level-based print; currently a no-op.
   * 
   * @param lvl
   *          : debug level
   * @param message
   *          : String
   */
  public static void p(int lvl, String message) {
  }

  // ------------------------------------------------------
  /** Print message. */
  public static void p(String message) {
    System.out.println(message);
  }

  // ------------------------------------------------------
  /**
   * Level-based print of a double[] array; currently a no-op.
   * 
   * @param message
   *          : message string
   * @param arrVal
   *          : double[] array
   */
  // ------------------------------------------
  public static void p(int lvl, String message, double[] arrVal) {
  }

  // ------------------------------------------
  public static void p(String message, int[] arrVal) {
    // Builds e.g. "msg; arr[3]=(1,2,3)"; the String[] overload below does the same.
    String msg2 = message + "; arr[" + arrVal.length + "]=(";
    for (int i = 0; i < arrVal.length; i++) {
      if (i > 0) {
        msg2 += ",";
      }
      msg2 += arrVal[i];
    }
    p(msg2 + ")");
  }

  // ------------------------------------------
  public static void p(String message, String[] arrVal) {
    String msg2 = message + "; arr[" + arrVal.length + "]=(";
    for (int i = 0; i < arrVal.length; i++) {
      if (i > 0) {
        msg2 += ",";
      }
      msg2 += arrVal[i];
    }
    p(msg2 + ")");
  }

  // -----------------------------------------------------

  public static void p(int lvl, String message, int[] arrVal) {
  }

  public static void p(int lvl, String message, String[] arrVal) {
  }

  // ---------------------------------
  /**
   * Print the message and throw InternalError.
   * 
   * @param msg
   *          : message to be displayed
   */
  public static void abort(String msg) {
    p("****Internal Error**** " + msg);
    // InternalError is an Error, so catch (Exception) blocks do not stop it.
    throw new InternalError();
  }

  // -------------------------------
  /**
   * Convert real number to decimal string.
   * 
   * @param dd
   *          : double number(>=1)
   * @param decimal
   *          : digit
   * 
   * @return String : decimal representation
   */
  public static String toDecimalStr(double dd, int decimal) {
    String str;
    // 1.0 is special-cased so that enough digits remain after padding.
    if (dd == 1.0D) {
      str = "1.00000000000000";
    } else {
      str = "" + dd + "000000000";
    }
    // Keeps decimal+2 chars, e.g. 3.14159 with 2 gives "3.14". That is exactly decimal digits
    // after the point only when one digit precedes it.
    return str.substring(0, decimal + 2);
  }

  // -----------------

  public static void setLevel(int _dbgLevel) {
    dbgLevel = _dbgLevel;
  }

  public static void getDeltaTimeInMilli(int always, String label) {
    // Prints nothing, but still advances the delta timer.
    p(always, timerEye2 + "getDeltaTimeMilli." + label + ": "
        + getDeltaTime(1));
  }
}
