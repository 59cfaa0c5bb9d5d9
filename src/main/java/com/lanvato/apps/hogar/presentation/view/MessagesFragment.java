/*
 * Shows a list of messages loaded through MessagesPresenter, with a loading overlay while the
 * request runs. Each created view makes a new presenter and asks it for messages with a spinner.
 * onMessages then fills the list, and errors show a generic connection-error layout.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.MessagesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.MessagesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;

import java.util.List;
import java.util.Observable;

public class MessagesFragment extends BaseFragment implements
    MessagesPresenter.MessagesListener{

  private static final String TAG = "MessagesFragment";

  @Bind(R.id.layoutLoading) RelativeLayout layoutLoading;
  @Bind(R.id.list_all_messages) RecyclerView allMessages;

  private MessagesPresenter mPresenter;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_messages, container, false);

    ButterKnife.bind(this, v);

    // Unlike the home screen, a new presenter is made each time the view is created.
    mPresenter = new MessagesPresenter(this, getContext());
    allMessages.setLayoutManager(new LinearLayoutManager(getContext()));

    setTitleToolbar(getString(R.string.messages));

    if(_listener != null) _listener.showFloatingButton(false);

    loadView(true);

    return v;
  }


  private void loadView(Boolean spinner) {
    mPresenter.getMessages(spinner);
  }

  @Override
  public void onError(int type, String msgError) {
    // Every error shows the same connection message; the type and the text are ignored.
    if(_listener != null && isAdded()) _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
  }

  @Override
  public void onMessages(List<MessageModel> data) {
    // Each result replaces both the layout manager and the adapter, so the list shows only the
    // latest data.
    allMessages.setLayoutManager(new LinearLayoutManager(getContext()));
    allMessages.setAdapter( new MessagesAdapter( data, getContext() ) );
  }

  @Override
  public void startLoading(int type) {
    startLoadingGeneric(layoutLoading);
  }

  @Override
  public void stopLoading(int type) {
    layoutLoading.setVisibility(View.GONE);
  }

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    setTitleToolbar(getString(R.string.messages));
    // Any notification from an observed object resets the title and fetches the messages again
    // with a spinner.
    loadView(true);
  }
}
