package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.presenter.TermsAndConditionsPresenter;
import com.lanvato.apps.hogar.presentation.presenter.TermsAndConditionsPresenterImpl;

/**
 * Terms and conditions (EULA). The boolean argument "TAC_MODE" is true when opened from the admin
 * alias screen and false from the slave one; both return there. Without it the screen is the
 * first step of the start screen: accepting goes on to StartupFragment, cancelling leaves the app.
 */
public class TermsAndConditionsFragment extends BaseFragment {

    private AliasCommonFragmentListener mCommonListener;

    private TermsAndConditionsPresenter mPresenter;

    private TextView textViewTerms;

    private ProgressBar progressBar;

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    public void setAliasCommonFragmentListener(AliasCommonFragmentListener commonListener) {
        mCommonListener = commonListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);

        textViewTerms = (TextView) rootView.findViewById(R.id.tv_terms_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_terms);
        Button buttonCancel = (Button) rootView.findViewById(R.id.bt_terms_cancel);
        Button buttonAccept = (Button) rootView.findViewById(R.id.bt_terms_accept);

        mPresenter = new TermsAndConditionsPresenterImpl(getContext(), this, mCommonListener);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickCancelar();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickAceptar();
            }
        });

        mPresenter.onCreate();
        return rootView;
    }

    public void showLoading(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showEula(String text) {
        if (textViewTerms != null && text != null) {
            textViewTerms.setText(Html.fromHtml(text));
        }
    }

    /**
     * Leaves the screen: back to the alias screen that opened it, or, as the start screen's first
     * step, on to StartupFragment when accepted and out of the app when not.
     */
    public void close(boolean accepted) {
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null && getArguments().containsKey("TAC_MODE")) {
            getActivity().onBackPressed();
        } else if (accepted) {
            ((StartupListener) getActivity()).onLoadFragment(R.id.startup_fragment_container, new StartupFragment(), false);
        } else {
            getActivity().finish();
        }
    }
}
