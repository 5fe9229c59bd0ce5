package api;

import l9.u_2;

import royal.videoplayer.fullscreenvideoplayer.Reals.HexAesDecryptor;

import v8.b0_2;

public class ApiClient {
    private static u_2 retrofit;
    private static final String baseUrl = HexAesDecryptor.decryptHex("FA508212FBB601A4E49D51327846BED5A72E3981CDEEE5F7DE2EE9E6D66F96C345C9240B1F869A5DB638F54114CD0935C381487090C323C0D78AEA602BA7953D");

    /**
     * Only the first call stores an instance built with baseUrl; later calls return that same one,
     * and the objects made above are then dropped.
     */
    public static u_2 getClient() {
        i9.a_2 logging = new i9.a_2();
        logging.d(i9.a_2.a_3.BODY);
        b0_2 client = new b0_2.a_2().a(logging).b();
        if (retrofit == null) {
            retrofit = new u_2.b_2()
                    .b(baseUrl)
                    .a(m9.a_2.f())
                    .f(client)
                    .d();
        }
        return retrofit;
    }
}
