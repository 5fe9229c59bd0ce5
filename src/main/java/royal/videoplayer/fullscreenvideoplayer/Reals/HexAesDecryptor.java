/*
 * Stand-in for HexAesDecryptor, which hid the reels API address. It decodes nothing: the argument
 * is ignored and the address comes from the system property "reels.api.url" (default: the reels
 * stand-in server, stubs/reelsserver, on this machine). Retrofit needs it to end in '/'.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

public class HexAesDecryptor {

    public static String decryptHex(String hex) {
        // The property is read afresh on each call, so setting it at run time changes what later
        // callers get.
        return System.getProperty("reels.api.url", "http://127.0.0.1:8080/");
    }
}
