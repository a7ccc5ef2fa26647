/*
 * Runs a dialog that tells the user how to remove a timer by referring others, with the content
 * supplied by a presenter. onCreate builds the presenter and calls create; onCreateDialog builds
 * an AlertDialog with a themed custom title, the content layout, a share button and a cancel
 * button. setupDialog registers this object as the show listener, so the views are bound and the
 * presenter attached only once the dialog is showing. The presenter then calls onShowLoading,
 * onShowReferrer or close. Dismissal detaches the presenter, and onDestroy destroys it.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.UserReferrer;
import com.selrorex.presenter.IRemoveTimerReferrerPresenter;
import com.selrorex.presenter.RemoveTimerReferrerPresenter;
import com.selrorex.view.IRemoveTimerReferrerView;

public final class RemoveTimerReferrerDialog extends BaseDialog implements DialogInterface.OnShowListener, IRemoveTimerReferrerView {
    @BindView(R.id.layout_content)
    protected LinearLayout layoutContent;
    @BindView(R.id.tv_message)
    protected TextView tvMessage;
    @BindView(R.id.tv_status)
    protected TextView tvStatus;
    @BindView(R.id.tv_link)
    protected TextView tvLink;
    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;

    /**
     * Created in onCreate; after that it is attached on show, detached on dismiss and destroyed in
     * onDestroy.
     */
    private IRemoveTimerReferrerPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The user use case is cast to the no-billing interface, so a component that returns
        // another implementation makes this throw ClassCastException.
        presenter = new RemoveTimerReferrerPresenter(this,
                getApplicationComponent().getAnalyticsUseCase(),
                getApplicationComponent().getConfigUseCase(),
                (IUserNoBillingUseCase) getApplicationComponent().getUserUseCase());
        presenter.create();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title view is inflated through a context wrapped in the dialog theme, so it takes
        // the same styling as the dialog.
        Context context = new ContextThemeWrapper(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer);
        TextView tvTitle = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.view_rate_title, null, false);
        tvTitle.setText(R.string.remove_timer);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer);
        builder.setCancelable(isCancelable());
        builder.setCustomTitle(tvTitle);
        builder.setView(R.layout.view_remove_timer_referrer);
        // The share action goes through the presenter; as with any AlertDialog button, the dialog
        // is dismissed after the click.
        builder.setNeutralButton(R.string.share_this_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.share();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The show listener is set here, on the dialog the fragment actually uses, because binding
        // in onShow needs the dialog's content already inflated.
        dialog.setOnShowListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaching on dismiss stops presenter callbacks from reaching views that are going away,
        // while the presenter itself lives on until onDestroy.
        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @OnClick(R.id.btn_copy)
    protected void onCopyClick() {
        // Copies whatever tvLink currently shows, which is the share link only after
        // onShowReferrer has run.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("affiliate link", tvLink.getText());
        clipboard.setPrimaryClip(clip);

        Context context = getContext();
        CharSequence text = context.getText(R.string.copied_to_clipboard);
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The views live in the dialog's window rather than in a fragment view, so binding targets
        // the dialog, and it must happen before attachView because presenter callbacks use the
        // bound fields.
        ButterKnife.bind(this, (Dialog) dialog);
        presenter.attachView(this);
    }

    @Override
    public void onShowLoading() {
        // INVISIBLE rather than GONE keeps the content's space, so the dialog does not resize when
        // loading ends; hiding the neutral button keeps share out of reach until data arrives.
        layoutContent.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
    }

    @Override
    public void onShowReferrer(@NonNull UserReferrer referrer) {
        pbLoading.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);

        // The total fills a placeholder in the message, which is then parsed as HTML; the status
        // line shows the current count.
        tvMessage.setText(Html.fromHtml(getString(R.string.remove_timer_message, referrer.getTotal())));
        tvStatus.setText(getString(R.string.remove_timer_status, referrer.getCurrent()));
        tvLink.setText(((VpnApplication) getActivity().getApplication()).getShareLink());
    }

    @Override
    public void close() {
        dismiss();
    }
}
