/*
 * Base fragment: subclasses supply their view through createView, and onCreateView binds it with
 * ButterKnife, undone in onDestroyView. On attach it reports itself to a host implementing
 * FragmentAttachListener, which is how AbstractFragmentActivity tracks the current fragment for
 * back presses. activityContext is set in onViewCreated, so helpers that use it, such as
 * isNetworkAvailable and getRetailUserId, need the view to exist.
 */
package alrelio.retailer.godrej.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.orhanobut.hawk.Hawk;

import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.retailer.home.RetailerHomeFragment;

public abstract class BaseFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onViewCreated; holds the host activity from then on.
     */
    protected Context activityContext;
    /**
     * Set only when the host implements FragmentTransacListener; null otherwise.
     */
    private FragmentTransacListener transactionListener;
    private Unbinder unbinder;

    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fragment fragment = new RetailerHomeFragment();
            Transition enterFade = TransitionInflater.from(activityContext).inflateTransition(android.R.transition.fade);
            Transition exitFade = TransitionInflater.from(activityContext).inflateTransition(android.R.transition.fade);
            fragment.setEnterTransition(enterFade);
            fragment.setExitTransition(exitFade);
            fragment.setReturnTransition(exitFade);
        }
    }

    /**
     * Casts the stored Hawk value to Integer when the key is present, else 0.
     */
    public int getPartnerRetailLocationId() {
        return Hawk.contains("PartnerRetailLocationID") ? (Integer) Hawk.get("PartnerRetailLocationID") : 0;
    }

    /**
     * An absent or zero id counts as logged out: the login flag is cleared, SplashActivity opens
     * with CLEAR_TOP and NEW_TASK, the host finishes if still attached, and 0 is returned.
     */
    public int getRetailUserId() {
        int id = Hawk.get("RetailUserID", 0);
        if (Hawk.get("RetailUserID") == null || id == 0) {
            Hawk.put("isLogin", false);
            Intent i = new Intent(activityContext, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return 0;
        } else
            return id;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityContext = getActivity();
        // Touches are dropped while another window covers this view.
        view.setFilterTouchesWhenObscured(true);

        setupTransitions();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Creates the fragment's view; called from onCreateView before binding views.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Returns the field's text without leading or trailing whitespace.
     */
    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }


    /**
     * True when the active network is connected or connecting; uses activityContext, so it works
     * only after onViewCreated.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns false by default. AbstractFragmentActivity reads it from currentFragment when back
     * is pressed; true means the fragment has handled it, so the back stack is left as it is.
     */
    boolean handlesBackPress() {
        return false;
    }


    @Override
    public void onAttach(Context context) {
        // Runs on every attach, so the host's record of the current fragment follows the one
        // attached last.
        super.onAttach(context);

        if (context instanceof FragmentTransacListener) {
            transactionListener = (FragmentTransacListener) context;
        }

        if (context instanceof FragmentAttachListener) {
            ((FragmentAttachListener) context).onFragmentAttached(this);
        }
    }

    /**
     * Binding needs the view from createView, so it runs second. The unbinder kept here is
     * released in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    /**
     * Has no methods; a host only has to implement it to be stored in transactionListener.
     */
    public interface FragmentTransacListener {
    }

    public interface FragmentAttachListener {
        void onFragmentAttached(BaseFragment fragment);
    }
}
