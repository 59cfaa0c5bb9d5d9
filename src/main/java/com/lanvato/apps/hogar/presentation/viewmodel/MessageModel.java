/*
 * Turns hub events into simple message and date pairs for display. fromVO maps each event, in list
 * order, to a new model holding that event's message and date.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import com.lanvato.apps.hogar.domain.model.HubEventVO;

import java.util.ArrayList;
import java.util.List;

public class MessageModel {
    protected String message;
    protected long date;

    public MessageModel(String message, long date) {
        this.message = message;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    /**
     * A null input yields an empty list, not null, so callers can iterate the result directly.
     */
    public static List<MessageModel> fromVO(List<HubEventVO> data) {
        List<MessageModel> listMessages = new ArrayList<>();
        if(data != null) {
            for (HubEventVO eventVO : data) {
                listMessages.add(new MessageModel(eventVO.getMessage(), eventVO.getDate()));
            }
        }
        return listMessages;
    }
}
