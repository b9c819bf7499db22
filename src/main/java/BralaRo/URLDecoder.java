package BralaRo;

/**
 * This class convert URL(path) string to a single string by
 * urldecoding %xx and replacing '+' by space(' ').
 *
 */
public class URLDecoder {
  
  public static void main(String[] args) {
    System.out.println(decode(args[0]));
  }
  
  public static String decode(String codedStr) {
    // replace %xx by single caracter decoding .
    // Also replace '+' by ' '.
    //
    final StringBuffer sb = new StringBuffer();
    
    String s = "";
    // A null input yields "".
    if(codedStr == null) return s;
    
    int len = codedStr.length();
    int pos = 0;
    while(pos < len) {
      char c = codedStr.charAt(pos);
      if (c == '+') {
        sb.append(" ");
        pos++;
      }
      else if(c == '%') {
        // '%' must be followed by two hex digits, otherwise substring or parseInt throws. Each %xx
        // becomes one char, e.g. "%41" becomes 'A'.
        String cc = codedStr.substring(pos + 1, pos + 3);
        int n =  Integer.parseInt(cc,16);
        char ccc = (char)n;
        sb.append( "" + ccc);
        pos += 3;
      }
      else {
        sb.append(c);
        pos++;
      }
      
    }
    return sb.toString();
  }

  
}
