/*
 * Writes and checks a license key file that ties a key number and a folder name to a fixed
 * software version. main is the command-line entry: it validates a setLicenseFolder request,
 * checks the existing key file through readFile, then writes a new file through writeFile with key
 * number 1. Reading starts in readFile or getLicenseFolder, which set up mReader for
 * getLicenseKeyInfo; that method pulls lines through readLicKeyLine, parses the decoded second
 * line as a query string and checks the plain fourth line against it. Failures are reported
 * through the static RC and errStr, which every instance shares, and printed with dbg.p.
 */
package BralaRo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class licKey
{
    protected static String mKeyResourceName = "BralaRo.key";
    /**
     * Path relative to the working directory; main both reads and writes the key file here.
     */
    private static String mKeyFileName       = "../BralaRo.key";
    
    /**
     * Static, so each constructor call replaces the applet seen by all instances.
     */
    static jsApplet mApplet = null;
    
    /**
     * Key number from the decoded second line; -1 means unread or unparsable, and 0 means the key
     * has not been set.
     */
    private int mLicenseKeyN;
    /**
     * Folder value read from the decoded second line; the plain fourth line must match it exactly.
     */
    private String mEncodedFolder;
    /**
     * Used only in error messages, so a failure names the file the user knows rather than the
     * internal path.
     */
    private String friendlyKeyFileName;
    
    private static final String KEYWORD_KEYN   = "licenseKeyN";
    private static final String KEYWORD_FOLDER = "folderName";
    private static final String KEYWORD_VERSION= "version";

    
    protected static final String ERREYE  = "**ERROR** ";
    public  static String         errStr  = "";
    /**
     * Last error code, negative on failure; no code here resets it to 0 after success.
     */
    public  static int            RC      = 0;
    
    private int dbgLvl      = 9;
    
    /**
     * Set by readFile or getLicenseFolder before getLicenseKeyInfo runs, which returns null if it
     * is unset.
     */
    private BufferedReader mReader;
    
    /**
     * One-based count of lines consumed, kept by readLicKeyLine so getLicenseKeyInfo knows which
     * line it has.
     */
    private int    mLineN;
    private String pathSep  = "/";
    
    
    /**
     * With an applet, the display name is the applet code base followed by the resource name;
     * without one (as from main), it is the relative file path.
     */
    public licKey(jsApplet applet)
    {
        mApplet         = applet;
        if (mApplet != null)
        {
            friendlyKeyFileName = new StringBuffer()
                .append(mApplet.mCodeBase)
                .append(mKeyResourceName)
                .toString();          
        }
        else 
        {
            friendlyKeyFileName = mKeyFileName;
        }
    }
    
    /**
     * Returns the key number parsed from inFile, or -1 if the file cannot be opened or its content
     * fails validation before the key is parsed. A file whose key is 0 returns 0 even though
     * getLicenseKeyInfo reports an error, which main treats as a fresh file.
     */
    private int readFile (String inFile)
    {
        // Reset so an open failure returns -1 rather than a key left over from an earlier read.
        mLicenseKeyN = -1;
        DataInputStream in;
        try
        {
            in = new DataInputStream(new FileInputStream (inFile));
            mReader = new BufferedReader(new InputStreamReader(in));
            getLicenseKeyInfo();
        }
        catch (Exception e)
        {
            RC = -1;
            errStr = new StringBuffer()
                .append(ERREYE).append(RC)
                .append(": licKey.readFile: fileName=")
                .append(inFile)
                .append("; ")
                .append(e)
                .toString();
            dbg.p(errStr);
        }
        return mLicenseKeyN;
    } // readFile
    
    /**
     * Writes a header line, the encoded key line, a footer line, each ending in CR LF, then a
     * plain folderName line with no line ending. For example, licenseN 1 and userFolder "data"
     * give a decoded second line of "?version=v1.20f&licenseKeyN=1&folderName=/data/" and a fourth
     * line "folderName=/data/".
     */
    private void writeFile (String outFile, 
                            int    licenseN,
                            String userFolder)
    {
        FileOutputStream out;
        String           crlf;
        int              line;
        
        String licInfo1 = "//--- Do not modify the key below ---";
       
        //---------------------------------------
        //  Set License Key information
        //---------------------------------------
        String licInfo2 = new StringBuffer()
          .append("?")
          .append(KEYWORD_VERSION)
            .append("=")
            .append("v1.20f")
            .append("&")
            .append(KEYWORD_KEYN)
            .append("=")
            .append(licenseN)
            .append("&")
            .append(KEYWORD_FOLDER)
            .append("=")
            .toString();
        
        String licInfo3 = "//--- Do not modify the key above ---";
       
        StringBuffer toStringBuf;
        
        crlf = new StringBuffer()
          .append("").append('\015') // CR
          .append("").append('\n') // CRLF
          .toString();
       
        //------------------------------------
        // Set folder to use
        //------------------------------------
        String actualFolder = "";
        // Null gives an empty folder, an empty string means use the parent of the working
        // directory, and any other value is wrapped in slashes.
        if (userFolder == null)
        {
            actualFolder = "";
        }
        else if (userFolder.length() == 0)
        {
            actualFolder = getFolderName();
        }
        else
        {
            actualFolder = userFolder;
            // Adds each slash only when missing: "data" becomes "/data/", while "/data/" stays
            // unchanged.
            if (userFolder.startsWith(pathSep) == false)
            {
                actualFolder = new StringBuffer()
                               .append(pathSep)
                               .append(actualFolder)
                               .toString(); 
            }
            if (userFolder.endsWith(pathSep) == false)
            {
                actualFolder = new StringBuffer()
                               .append(actualFolder)
                               .append(pathSep)
                               .toString(); 
            }
        }

        try
        {
            // Passing false truncates any existing file rather than appending to it.
            out           = new FileOutputStream (outFile, false);
            String[] info = new String[] {licInfo1, licInfo2, licInfo3};
            
            for (line=0; line<info.length; line++)
            {
                // Only the key line is encoded; the header and footer stay readable text.
                if (line == 1)
                {
                    toStringBuf  = new StringBuffer();
                    toStringBuf  = toStringBuf.append(info[line]);
                    toStringBuf  = toStringBuf.append(actualFolder);
                    out.write(
                        base64.encode2(toStringBuf.toString())
                        .getBytes());
                }
                else
                {
                    out.write(info[line].getBytes());
                }
                out.write(crlf.getBytes());
            }
            // The plain folder line is written only for a positive key, because the reader
            // compares it with the encoded folder.
            if (licenseN > 0)
            {
                toStringBuf = new StringBuffer();
                toStringBuf = toStringBuf
                    .append(KEYWORD_FOLDER).append("=")
                    .append(actualFolder);
                out.write(toStringBuf.toString().getBytes());
            }
            out.close();            
            dbg.p(new StringBuffer()
                  .append("licKey: license key written to file=")
                  .append(outFile)
                  .append(" with folderName=")
                  .append(actualFolder)
                  .toString());
        }
        catch (Exception e)
        {
            RC = -901;
            errStr = new StringBuffer()
                .append(ERREYE).append(RC)
                .append(": licKey.writeFile: outFile=")
                .append(outFile)
                .append("; ")
                .append(e)
                .toString();
            dbg.p(errStr);
        }
    } // writeFile

    
    private String getLicenseInfoStr(String licInfo, String keyword)
    {
        return jsApplet.parseQueryString (licInfo, keyword);
    }
    
    /**
     * Returns -1 when the keyword is absent, empty or not an integer, so callers cannot tell these
     * cases apart from a key written as -1.
     */
    private int getLicenseInfoInt(String licInfo, String keyword)
    {
        int    licenseKeyN = -1;
        String keyStr = jsApplet.parseQueryString (licInfo, keyword);
        if ((keyStr == null) || (keyStr.length() == 0))
        {
            return licenseKeyN;
        }
        try
        {
            licenseKeyN = Integer.parseInt(keyStr);
        }
        catch (Exception e)
        {
            errStr = new StringBuffer()
                .append("licKey.getLicenseInfoInt: ")
                .append(e)
                .toString();
            dbg.p(errStr);
        } 
        return licenseKeyN;
    }

    /**
     * Accepts "setLicenseFolder" alone (folder taken from the working directory), with one folder,
     * or with the same folder given twice. The third form is required to replace a file whose key
     * is already 1. Any other argument list prints usage and exits with status 2.
     */
    public static void  main(String args[])
    {
        licKey           onlineAd  = new licKey(null);
        String           userFolder = null;
        String           overwriteFolder = null;
        
        if ((args.length == 1) && (args[0].equals("setLicenseFolder")))
        {
            userFolder = "";
        }
        else if ((args.length == 2) && (args[0].equals("setLicenseFolder")))
        {
            userFolder = args[1];
        }
        else if ((args.length == 3) && (args[0].equals("setLicenseFolder")))
        {
            userFolder       = args[1];
            overwriteFolder  = args[2];
            // The repeated folder confirms an overwrite; a mismatch clears userFolder so the usage
            // branch below exits.
            if (userFolder.equals(overwriteFolder) == false)
            {
                RC = -500;
                errStr = new StringBuffer().
                    append(ERREYE).append(RC)
                    .append(" : overwrite folder names do not match.")
                    .toString();
                dbg.p(new StringBuffer()
                      .append("licKey: ").append(errStr)
                      .toString());
               userFolder = null;
            }
        }
        if (userFolder == null)
        {
            dbg.p("****************************");
            dbg.p("\tlicKey invocation failed.");
            dbg.p("\tlicKey invocation example:");
            dbg.p("\tjview -cp BralaRo.jar BralaRo.licKey setLicenseFolder");
            dbg.p("****************************");
            System.exit(2);
        }
    
        //------------------------------------------
        //  Read and verify existing license file
        //------------------------------------------
        int filePtr = onlineAd.readFile (mKeyFileName);
        // A key of 1 means the file is already set, so it is rewritten only when the overwrite
        // argument was given. A key of 0 falls through to writing. Any other result, including -1
        // for a missing or invalid file, exits, so a key file with key 0 must exist before the
        // first setup.
        if (filePtr == 1)
        {
            if (overwriteFolder == null)
            {
                // The message appends the earlier errStr, so it may carry text from a check made
                // during readFile.
                RC = -501;
                errStr = new StringBuffer()
                    .append(ERREYE).append(RC)
                    .append(" : file=")
                    .append(onlineAd.friendlyKeyFileName)
                    .append(" already contained a folderName=")
                    .append(onlineAd.mEncodedFolder)
                    .append(";")
                    .append(errStr)
                    .toString();
                dbg.p(new StringBuffer()
                      .append("licKey:")
                      .append(errStr).toString());
                System.exit(1);
            }  // overwrite encoded license file
        }
        else if (filePtr != 0)
        {
            dbg.p(new StringBuffer()
                  .append("licKey:")
                  .append(errStr).toString());
            System.exit(-1);
        }
        
        //------------------------------------------
        //  Write new license key file
        //------------------------------------------
        onlineAd.writeFile (mKeyFileName, 1, userFolder);
    } // main
    
    
    /********************************************************************/
    /*                                                                  */
    /*                     licensing methods                            */
    /*                                                                  */
    /********************************************************************/ 


    //------------------------
    // Read license key
    //------------------------ 
    private String getLicenseKeyInfo()
    {
        // Cleared first so an early return leaves null folder and key -1 rather than values from
        // an earlier read.
        mEncodedFolder = null;
        mLicenseKeyN = -1;
        String line;
        
        if (mReader == null)
        {
            return null;
        }
        
        mLineN      = 0;
        String folderName;
        String licenseInfoStr;
        try
        {
            while ((line=readLicKeyLine (mReader)) != null)
            {
                if (mLineN == 2)
                {
                    //---------------------------------------
                    // Read and verify string:
                    // "version=v1.20f"
                    //---------------------------------------
                    licenseInfoStr = 
                            getLicenseInfoStr(line, KEYWORD_VERSION);
                    // A decoded line lacking the version keyword is not treated as a key file at
                    // all.
                    if (licenseInfoStr == null)
                    {   // licenseInfoStr string is not found
                        RC = -121;
                        errStr  = new StringBuffer()
                          .append(ERREYE).append(RC)
                          .toString();
                        licKey.errStr += ": file=\"" + this.friendlyKeyFileName + "\"; does not contain valid License key."; 
                        dbg.p(licKey.errStr);
                        return null;
                    }
                    if (licenseInfoStr.equals("v1.20f") == false)
                    {
                        RC = -122;
                        errStr  = new StringBuffer()
                          .append(ERREYE).append(RC)
                          .toString();
                        licKey.errStr += ": file=\"" + this.friendlyKeyFileName + "\"; version=" + licenseInfoStr + " is different from software version=" + "v1.20f" + "."; 
                        dbg.p(licKey.errStr);
                        return null;
                    }
                    //---------------------------------------
                    // Read and verify string:
                    // "licenseKeyN=nnnnn"
                    //---------------------------------------
                    mLicenseKeyN =
                        getLicenseInfoInt(line, KEYWORD_KEYN);
                    // Checked after the version, so a version mismatch leaves mLicenseKeyN at -1
                    // while a zero key leaves it at 0 for readFile to return.
                    if (mLicenseKeyN == -1)
                    {
                        RC = -123;
                        errStr  = new StringBuffer()
                          .append(ERREYE).append(RC)
                          .toString();
                        licKey.errStr += ": file=\"" + this.friendlyKeyFileName + "\"; has invalid key."; 
                        dbg.p(licKey.errStr);
                        return null; // invalid key
                    }
                    else if (mLicenseKeyN == 0)
                    {
                        RC = -124;
                        errStr  = new StringBuffer()
                          .append(ERREYE).append(RC)
                          .toString();
                        licKey.errStr += ": license key in file=\"" + this.friendlyKeyFileName + "\"; has not been set."; 
                        dbg.p(licKey.errStr);
                        return null; // key not set
                    }

                    folderName = getLicenseInfoStr(line, KEYWORD_FOLDER);
                    // Kept even when the folder keyword is absent, in which case it is null and
                    // any later fourth line fails the match.
                    mEncodedFolder = folderName;
                } // mLineN == 2
                else if (mLineN == 4)
                {
                    // Stays empty when the fourth line lacks the folderName= prefix, so the match
                    // fails unless the encoded folder is also empty.
                    String encodedFolderName = "";
                    // look for "folderName=", skip decoding and store 
                    if ((line.indexOf(new StringBuffer()
                                      .append(KEYWORD_FOLDER)
                                      .append("=")
                                      .toString()) == 0))
                    {
                        encodedFolderName = line.substring(KEYWORD_FOLDER.length() + 1);
                    }
                    if (encodedFolderName.equals(mEncodedFolder) == false)
                    {
                        RC = -126;
                        errStr = new StringBuffer()
                                   .append(ERREYE).append(RC)
                                   .toString();
                        licKey.errStr += ": folder name=\"" + encodedFolderName + "\"" +
                                       "  in " + this.friendlyKeyFileName + " does not match " +
                                       "the encoded name=\"" + mEncodedFolder + "\".";
                        dbg.p(errStr);
                        return null;
                    }
                }
            } // while readLine
            mReader.close();
        } // try
        catch (Exception e)
        {
            RC = -130;
            errStr = new StringBuffer().append(ERREYE).append(RC)
                .toString();
            licKey.errStr += ": getLicenseKeyInfo: file=" 
                              + this.friendlyKeyFileName 
                              + "; " + e;
            dbg.p(licKey.errStr);
        }
        // Returns the folder from the second line; errors inside the loop return null earlier
        // instead.
        return mEncodedFolder;
    } // getLicenseKeyInfo()
    
    //--------------
    // Select folder
    //--------------
    private String getFolderName()
    {
        // Takes the name of the parent of the working directory and wraps it in slashes; for
        // example user.dir "/home/app/bin" is cut to "/home/app" and gives "/app/".
        String sep      = System.getProperty("file.separator");
        String userPath = System.getProperty("user.dir");
        userPath        = userPath.substring(0, userPath.lastIndexOf(sep));
        int pos         = userPath.lastIndexOf(sep);
        return new StringBuffer()
           .append(pathSep).append(userPath.substring(pos+1))
           .append(pathSep).toString();
    }
    
    /**
     * Reads the key from the class path resource rather than from the relative file, so it works
     * wherever the resource is packaged; returns the folder, or null when the resource is missing
     * or invalid.
     */
    public String getLicenseFolder()
    {
        InputStream in;
        in = this.getClass().getResourceAsStream(
                new StringBuffer()
                .append("/").append(licKey.mKeyResourceName)
                .toString());
        if (in == null)
        {
            RC = -120;
            errStr  = new StringBuffer()
                .append(ERREYE).append(RC)
                .append(": file=\"").append(this.friendlyKeyFileName).append("\" not found.")
                .toString();
            dbg.p(errStr);
            return null;
        }
        
        mReader = new BufferedReader(new InputStreamReader(in));
        return getLicenseKeyInfo();
    }
    
    /**
     * Read a license line, base64Decode() line 2
     * @param r        -- BufferedReader
     * @return String  -- the line read, or null at end of input
     */
    private String readLicKeyLine (BufferedReader r)
    {
        String line = "";
        try
        {
            line = r.readLine();
            // Counted before decoding, so the count matches the line's position even if decoding
            // fails.
            mLineN++;
            if (mLineN == 2)
            {
                line = new String(base64.decode2(line));
            }
        }
        catch (Exception e)
        {
            RC = -1;
            errStr = new StringBuffer()
                .append(ERREYE).append(RC)
                .append(": licKey.readLicKeyLine: mLineN=")
                .append(mLineN)
                .append("; ")
                .append(e)
                .toString();
            dbg.p(errStr);
        }
        return line;
    } // readLicKeyLine 

}
