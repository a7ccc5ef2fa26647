/*
 * Base activity that registers itself with the application as the active view router while it is
 * in the foreground, and forwards view requests to the application. It also offers helpers that
 * swap a tagged fragment and tint the status bar. Registration happens in onPostResume and is
 * cleared with null in onPause, so only a resumed activity is reported. Both steps are skipped
 * when the application does not implement ApplicationDelegate.
 */
package com.selrorex.app.view;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.selrorex.ApplicationDelegate;
import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.arch.ViewRouter;

public class BaseActivity extends AppCompatActivity implements ViewRouter {

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onActiveViewRouter(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onActiveViewRouter(null);
        }
    }

    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // Returns false when the application is not a ViewRouter, so subclasses that fall back
        // here can still report an unhandled request.
        return (getApplication() instanceof ViewRouter) && ((ViewRouter) getApplication()).onShowView(view, args);
    }

    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // Assumes the application is a VpnApplication; the cast throws otherwise.
        return ((VpnApplication) getApplication()).getApplicationComponent();
    }

    protected void replaceFragment(@IdRes int containerViewId, @NonNull String tag, @NonNull Class<? extends Fragment> clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment already under the tag is reused only when it has exactly the requested
        // class. For example, a MainFreeFragment under the tag is dropped in favour of a new
        // MainPremiumFragment.
        if (null == fragment || fragment.getClass() != clazz) {
            try {
                fragment = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // A fragment of the same class that is already added is already in the container, so no
        // transaction is made.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
        }

    }

    protected void setStatusBarColor(@ColorRes int color) {
        // The window status bar color call exists only from Lollipop, so older devices keep their
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

}
