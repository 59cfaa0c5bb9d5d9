/*
 * Fetches hub events through an interactor and delivers them to a view listener as message models.
 * Every loading and error callback is tagged with GET_ALL_MESSAGES. The interactor is built once
 * in the constructor. Its callback stops loading before it reports either the error text or the
 * converted list, so a spinner started by getMessages(true) is cleared on both paths.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class MessagesPresenter {

    /**
     * Request code that lets the view tell this request's callbacks apart from those of other
     * presenters.
     */
    public static final int GET_ALL_MESSAGES = 0x21;

    public interface MessagesListener extends ViewListener {
        void onMessages(List<MessageModel> messages);
    }

    private MessagesListener mListener;
    private HubEventsInteractor mEventsInteractor;
    private Context mContext;

    /**
     * Global constructor
     *
     * @param listener ViewListener
     *
     */
    public MessagesPresenter(final MessagesListener listener, Context context) {
        mContext = context;
        mListener = listener;

        // The error path uses only the message text; the type and context arguments it receives
        // are ignored.
        mEventsInteractor = new HubEventsInteractor(new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_ALL_MESSAGES);
                mListener.onError(GET_ALL_MESSAGES, msgError);
            }

            @Override
            public void onResponse(List<HubEventVO> response) {
                mListener.stopLoading(GET_ALL_MESSAGES);
                mListener.onMessages(MessageModel.fromVO(response));
            }
        },mContext);

    }

    /**
     * Initial petition of messages list
     *
     */
    public void getMessages(Boolean spinner) {
        // With spinner false no startLoading is sent, but the callbacks still call stopLoading. A
        // null Boolean throws on unboxing here.
        if (spinner)
            mListener.startLoading(GET_ALL_MESSAGES);
        mEventsInteractor.getEvents();
    }
}
