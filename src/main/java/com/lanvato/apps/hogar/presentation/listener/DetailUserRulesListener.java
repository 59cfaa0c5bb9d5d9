/*
 * Callbacks delivering rule view models for display, an empty-list signal, or an error message
 * when data loading fails.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;

import java.util.List;

public interface DetailUserRulesListener {
        void onAdapterRules(List<RulesViewModel> list);
        void onErrorGetData(String error);

        void noItemsList();
}
