package alrelio.retailer.godrej.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

/**
 * Hosts fragments in one container. As the attach listener it keeps currentFragment pointing at
 * the fragment most recently attached.
 */
public abstract class AbstractFragmentActivity extends BaseActivity implements BaseFragment.FragmentTransacListener, BaseFragment.FragmentAttachListener {

    /**
     * Fragment most recently attached to this activity
     */
    protected BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Subclasses return the id of the fragment container; -1 makes replaceFragment log an error
     * and show nothing.
     */
    protected abstract int getContainerId();

    /**
     * Clears the back stack and shows the fragment in the container
     *
     * @param fragment fragment to show
     */
    public void pushFragment(BaseFragment fragment) {
        replaceFragment(fragment, true);
    }

    /**
     * Be cautious while using this method for replacing fragment
     *
     * @param fragment       show fragment
     * @param clearBackstack should clear backstack
     */
    private void replaceFragment(BaseFragment fragment, boolean clearBackstack) {
        // With no container id, logging and returning avoids starting a transaction that has
        // nowhere to place the fragment.
        if (getContainerId() == -1) {
            Logger.e("Specify container");
            return;
        }
        if (clearBackstack) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getContainerId(), fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // One entry means the only fragment is on screen, so back closes the activity instead of
        // leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            if (currentFragment != null && !currentFragment.handlesBackPress()) {
                super.onBackPressed();
                return;
            }
            if (currentFragment == null) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        ButterKnife.bind(this);
        initFragment();
    }

    /**
     * Runs once the layout and its container are in place; subclasses push their first fragment
     * here.
     */
    protected void initFragment() {
    }

    @Override
    public void onFragmentAttached(BaseFragment fragment) {
        currentFragment = fragment;
    }
}
