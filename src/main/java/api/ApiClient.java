/*
 * Builds and caches one Retrofit instance whose base URL comes from HexAesDecryptor.decryptHex
 * when the class loads. The instance converts JSON with Gson and sends requests through an OkHttp
 * client that logs full request and response bodies.
 */
package api;

import retrofit2.Retrofit;

import royal.videoplayer.fullscreenvideoplayer.Reals.HexAesDecryptor;

import okhttp3.OkHttpClient;

public class ApiClient {
    private static Retrofit retrofit;
    private static final String baseUrl = HexAesDecryptor.decryptHex("FA508212FBB601A4E49D51327846BED5A72E3981CDEEE5F7DE2EE9E6D66F96C345C9240B1F869A5DB638F54114CD0935C381487090C323C0D78AEA602BA7953D");

    public static Retrofit getClient() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        // Each call builds a fresh logging client, but only the client from the first call is
        // attached. Later calls return the cached instance unchanged.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
