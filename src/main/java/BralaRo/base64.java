package BralaRo;

/* ------------------------------------------------------------------------------*/
public class base64
{
  static private String mapStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
  static private char[] map1 = mapStr.toCharArray();
  static private int dbgLvl = 9;
  /**
   * map2 turns an ASCII char back into its 6-bit value; -1 marks chars outside the first 64 of
   * mapStr, including '='.
   */
  static private byte map2[] = new byte[0x80];
  static
  {
    for(int i = 0; i < map2.length; i++) {
      map2[i] = -1;
    }
    for(int i = 0; i < 64; i++) {
      map2[map1[i]] = (byte)i;
    }
  }


  private static int encodeKey = 250; 
  private static int decodeKey = 250; 
  private static int primeN = 251; 

  private static int IEncodeKey = 124002;
  private static int IDecodeKey = 2; 
  private static int IPrimeN = 499;


  /**
   * Encode int value i (0<=i<IPrimeN) to string (by integerEncode+byteEncode5).
   *
   * @param ii : int to be encoded 
   * 
   * @return String : result str, or "" if ii >= IPrimeN
   */
  static public String  Iencode2 (int ii) {
    // use my integer encoding and byte encode5
    //
    if(ii >= IPrimeN) {
      return "";
    }
    int i = Iencode(ii);

    byte[] bytes = new byte[4];
    for ( int j=0; j<4; j++ )    // from high order byte to low order byte
      bytes[j] = (byte) ( i >> (24-j*8) ) ;
    for( int j=0; j<bytes.length; j++ ) {
    }

    // Four bytes encode to 8 chars, the last two being '='.
    return new String(encode64(bytes));
  }
  /**
   * Decode string representing integer.
   *
   * @param str : 
   * 
   * @return int :  decoded value
   */
  static public int Idecode2(String str) {
    // use my integer encoding and byte encode5
    //
    byte[] bytes = decode64(str.toCharArray());
    for( int j=0; j<bytes.length; j++ ) {
    }
    // A wrong length is only logged; decoding goes on with whatever bytes came back.
    if (bytes.length != 4) {
      dbg.p("**ERROR** base64Str has invalid format");
    }
    // & 0xff stops negative bytes from sign-extending when shifted in.
    int I = bytes[0] & 0xff; // convert negative
    for ( int j=1; j<bytes.length; j++ )
      I = (I << 8) + ( bytes[j] & 0xff);
    return Idecode(I);
  }

  /**
   * Encode int i by multiplying it with IEncodeKey.
   *
   * @param i : value to be encoded
   * 
   * @return int :  encoded value  or -1 on error
   */
  static public int Iencode(int i) {
    if(Math.abs(i * IEncodeKey * IDecodeKey) > Integer.MAX_VALUE) {
      return -1;
    }
    return (i * IEncodeKey);
  }
  /**
   * Decode encoded int value.
   *
   * @param int code : int to be decoded
   * 
   * @return int : decoded value
   */
  static public int Idecode(int code) {
    // Java % keeps the sign, so a negative code gives a negative result in -(IPrimeN-1)..-1.
    return (code * IDecodeKey) % IPrimeN;
  }

  
  // -----------------------------------------
  public static void main(String[] argv) throws Exception {
  }
  /*--------------------------------------------------------------------
   * String encoder using multiplication key.
   * Result string length will be double.

   * --------------------------------------*/

  public static String encode2(String bp) {

    byte[] bytes = new byte[bp.length() * 2];
    for(int i = 0; i < bp.length(); i++) {
      int k = bp.charAt(i) * encodeKey;
      // Splits the product into a high and a low byte, so the output is twice as many bytes as
      // chars.
      byte b1 = (byte)(k / 0x100);
      byte b2 = (byte)(k % 0x100);
      bytes[i * 2] = b1;
      bytes[i * 2 + 1] = b2;
    }
    return new String(encode64(bytes));
  }

  /*---------------------------------------
   * String decoder. ..
   * -------------------------------------*/

  public static String decode2(String base5Str) {
    byte[] bytes = decode64(base5Str.toCharArray());
    byte[] rawbytes;

    if(bytes.length % 2 != 0) {
      dbg.p("**ERROR** base64Str has invalid format");
    }
    rawbytes = new byte[bytes.length / 2];
    for(int i = 0; i < rawbytes.length; i++) {
      int x = (bytes[i * 2] & 0xff) * 0x100 + (bytes[i * 2 + 1] & 0xff);
      // Only the low 8 bits of x survive the byte cast.
      x = (x * decodeKey) % primeN;
      rawbytes[i] = (byte)x;
    }

    // new String(byte[]) and getBytes use the platform default charset.
    return (new String(rawbytes));
  }
  public static String encode64(String bp) {
    return (new String(encode64(bp.getBytes())));
  }

  public static char[] encode64(byte[] in) {
    int iLen = in.length;
    // Counts the chars that carry data, e.g. 4 bytes give 6 data chars, oLen 8, and 2 '='.
    int oDataLen = (iLen * 4 + 2) / 3; // output length without padding
    int oLen = ((iLen + 2) / 3) * 4;
    char[] out = new char[oLen];
    int ip = 0;
    int op = 0;
    while(ip < iLen) {
      int i0 = in[ip++] & 0xff;
      // Missing input bytes count as zero; their output slots are replaced by '='.
      int i1 = ip < iLen ? in[ip++] & 0xff : 0;
      int i2 = ip < iLen ? in[ip++] & 0xff : 0;
      int o0 = i0 >>> 2;
      int o1 = ( (i0 & 3) << 4) | (i1 >>> 4);
      int o2 = ( (i1 & 0xf) << 2) | (i2 >>> 6);
      int o3 = i2 & 0x3f;
      out[op++] = map1[o0];
      out[op++] = map1[o1];
      out[op] = op < oDataLen ? map1[o2] : '=';
      op++;
      out[op] = op < oDataLen ? map1[o3] : '=';
      op++;
    }
    return out;
  }
  /* ---------------------------------------*/

  public static String decode64(String bp) {
    return (new String(decode64(bp.toCharArray())));
  }

  /* ---------------------------------------*/

  public static byte[] decode64(char[] in) {
    int iLen = in.length;
    byte ret[];
    // Input must already be padded. Trailing '=' are stripped first, e.g. "QUI=" leaves 3 chars,
    // giving 2 bytes.
    if(iLen % 4 != 0) {
      throw new IllegalArgumentException(
          "Length of Base64 encoded input string is not a multiple of 4.");
    }
    while(iLen > 0 && in[iLen - 1] == '=') {
      iLen--;
    }
    int oLen = (iLen * 3) / 4;
    ret = new byte[oLen];
    int ip = 0;
    int op = 0;
    while(ip < iLen) {
      int i0 = in[ip++];
      int i1 = in[ip++];
      // A missing char decodes as 'A' (value 0); bytes past oLen are dropped below.
      int i2 = ip < iLen ? in[ip++] : 'A';
      int i3 = ip < iLen ? in[ip++] : 'A';
      // Checked before indexing map2, whose table covers only 0..127.
      if(i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
        throw new IllegalArgumentException(
            "Illegal character in Base64 encoded data.");
      }
      byte b0 = map2[i0];
      byte b1 = map2[i1];
      byte b2 = map2[i2];
      byte b3 = map2[i3];
      if(b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
        throw new IllegalArgumentException(
            "Illegal character in Base64 encoded data.");
      }
      int o0 = (b0 << 2) | (b1 >>> 4);
      int o1 = ( (b1 & 0xf) << 4) | (b2 >>> 2);
      int o2 = ( (b2 & 3) << 6) | b3;
      ret[op++] = (byte)o0;
      if(op < oLen) {
        ret[op++] = (byte)o1;
      }
      if(op < oLen) {
        ret[op++] = (byte)o2;
      }
    }
    return ret;
  }
}
