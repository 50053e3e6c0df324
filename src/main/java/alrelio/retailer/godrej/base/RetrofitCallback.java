/*
 * Adapts Retrofit's Callback so subclasses implement only onSuccess, which gets non-null bodies;
 * failures and empty bodies dismiss the shared progress indicator, and IO failures are logged.
 */
package alrelio.retailer.godrej.base;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrelio.retailer.godrej.utils.Utility;

public abstract class RetrofitCallback<T> implements Callback<T> {

    protected abstract void onSuccess(T response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Utility.getInstance().dismissProgress();

        if (t instanceof IOException)
          Logger.v("Failure error " + t.getLocalizedMessage());

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Stops here on a null body, such as Retrofit gives for non-2xx responses; on success
        // progress is not dismissed here, so onSuccess must do it.
        if (response.body() == null) {
            Utility.getInstance().dismissProgress();
            return;
        }
        onSuccess(response.body());
    }
}
