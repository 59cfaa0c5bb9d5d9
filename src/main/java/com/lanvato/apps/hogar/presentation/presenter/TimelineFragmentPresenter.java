/*
 * Declares onCreate with saved instance state and a timeline request by integer type and Date.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.os.Bundle;

import java.util.Date;

public interface TimelineFragmentPresenter {

    void onCreate(Bundle savedInstanceState);

    void getTimeline(int type, Date date);
}
