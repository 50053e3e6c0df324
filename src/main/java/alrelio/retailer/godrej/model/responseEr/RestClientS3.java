/*
 * Builds one Retrofit ApiService when constructed and hands it out through getApiService. The
 * OkHttp client waits up to 60 seconds for each of connect, read and write. It runs a logging
 * interceptor and then HeaderInterceptor on every request, and Gson converts request and response
 * bodies.
 */
package alrelio.retailer.godrej.model.responseEr;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import alrelio.retailer.godrej.webservice.ApiService;
import alrelio.retailer.godrej.webservice.HeaderInterceptor;

public class RestClientS3 {
    private ApiService apiService;
    /**
     * The one value, in seconds, used for all three timeouts.
     */
    private static int timeout = 60;

    private static String BASE_URL = "https://v3";

    public RestClientS3() {

        Gson gson = new Gson();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At NONE the interceptor stays in the chain but logs nothing. Raising the level is enough
        // to see traffic.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = builder.addInterceptor(interceptor)
                .addInterceptor(new HeaderInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        // Nothing is cached statically, so each new RestClientS3 builds its own OkHttp client and
        // service.
        apiService = retrofit.create(ApiService.class);

    }

    public ApiService getApiService() {
        return apiService;
    }

}
