package alrelio.retailer.godrej.webservice;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import alrelio.retailer.godrej.utils.Utility;

/**
 * Adds the Authorization header the server expects, with the stored access token when there is
 * one; a call that already passes its token by hand keeps it.
 * The only PUT is the upload to a pre-signed storage URL, which carries its own signature in the
 * URL and must get no Authorization header.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String accessToken = Utility.getInstance().getAccessToken();
        if (request.header("Authorization") == null && !TextUtils.isEmpty(accessToken)
                && !"PUT".equals(request.method())) {
            builder.header("Authorization", accessToken);
        }

        return chain.proceed(builder.build());
    }
}
