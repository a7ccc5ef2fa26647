/*
 * Has no methods beyond IView; it only gives the view its own type.
 */
package com.selrorex.view;

import com.android.support.mvp.IView;

public interface ISplashView extends IView {

}
