/*
 * Builds a Retrofit client with an OkHttp stack (timeouts, certificate pins, two interceptors), a
 * Gson converter and a base URL read once at construction. It then exposes the ApiService
 * implementation generated from it. The static instance holds one ready-made client.
 */
package alrelio.retailer.godrej.webservice;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    /**
     * The base URL is built from the host (the dev options' URL when one is saved), /xpert and API_V1_PATH. It must end in a slash, because
     * Retrofit rejects a base URL that does not.
     */
    private static final String API_PATH = "/api/";
    private static final String API_V1_PATH = "/api/v1/";
    private static final int TIMEOUT = 80;

    /**
     * Created when the class loads, so DevOptions is read once. A value saved later only takes
     * effect in a newly constructed RestClient.
     */
    public static final RestClient instance = new RestClient();
    private ApiService apiService;


    public RestClient() {
        // Hawk returns the saved DevOptions value or the default host. Either value must end in a
        // slash, because "xpert" is appended to it directly.
        Retrofit retrofit = new Retrofit.Builder()
                .client(buildClient())
                .baseUrl(Hawk.get("DevOptions", "https://node.retail-backend.example/") + "xpert" + API_V1_PATH)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        apiService = retrofit.create(ApiService.class);

    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);


        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Pins apply only to these exact host names. A DevOptions host outside them connects
        // without pinning, while a listed host whose chain matches no pin fails the handshake.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("retail-backend.example", "sha256/47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=")
                .add("retail-backend-tech.example", "sha256/ieGQl941Bvb2VUe6LItTS9U3YnVdTb9EDpENNyIS7QY=")
                .build();
        builder.certificatePinner(certificatePinner);

        // Application interceptors run in the order they are added, so the logging interceptor
        // handles each request before HeaderInterceptor.
        return builder
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new HeaderInterceptor())
                .build();

    }


    public ApiService getApiService() {
        return apiService;
    }
}
