/*
 * Displays and edits hub settings, all through the MemCache singleton and its ModelListener
 * callbacks. loadView fetches the address book and splits it into the hub's own addresses and
 * external ones, each with its own AddressAdapter. It also reads the support session to set the
 * switch. The adapters call back into setEnable and deteleAddress. Adds, deletes and toggles
 * update the lists on success; failures show a message, and a failed toggle also reloads
 * everything. The support switch and the conditions dialog each send their own requests, and the
 * switch is reset on failure without firing its listener again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.ConditionsVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.presentation.adapter.AddressAdapter;
import com.lanvato.apps.hogar.presentation.viewmodel.AddressModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import okhttp3.ResponseBody;

/**
 * Configuration of the hub: the allowed addresses (the hub's own ones can be switched on and off,
 * the additional ones can also be deleted and added), the support session, the service conditions
 * and, where the customization says so, a shortcut to the clients app.
 */
public class ConfigurationFragment extends BaseFragment implements AddressAdapter.AddressView {

    /**
     * Package name passed to Utils.openApp by the clients-app button.
     */
    private static final String CLIENTS_APP_PACKAGE = "com.melrotra.apps.cliente.autenticacion";

    private ListView listAddresses;

    private ListView listAdditionalAddresses;

    /**
     * Kept so add and delete can change the external list in place; null until the address book
     * first loads.
     */
    private AddressAdapter additionalAdapter;

    private SwitchCompat switchSupport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_configuration, container, false);

        listAddresses = (ListView) v.findViewById(R.id.list_configuration_addresses);
        listAdditionalAddresses = (ListView) v.findViewById(R.id.list_configuration_additional_addresses);
        switchSupport = (SwitchCompat) v.findViewById(R.id.sw_configuration_support);

        v.findViewById(R.id.bt_configuration_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAddress();
            }
        });
        v.findViewById(R.id.tv_configuration_conditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConditions();
            }
        });
        View openClientsApp = v.findViewById(R.id.bt_configuration_open_clients_app);
        // The customization flag decides whether the button is wired or hidden.
        if (CustomizationFactory.getCustomization().getConfigurationFragmentMustOpenClientesApp()) {
            openClientsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.openApp(getContext(), CLIENTS_APP_PACKAGE);
                }
            });
        } else {
            openClientsApp.setVisibility(View.GONE);
        }

        setTitleToolbar(getString(R.string.configuration));
        if (_listener != null) _listener.showFloatingButton(false);

        loadView();
        return v;
    }

    private void loadView() {
        // Split by isExternal: external entries go to the editable list, the rest to the hub list.
        // Each load builds new adapters for both.
        MemCache.getInstance(getContext()).getAddressBook(new ModelListener<List<AddressVO>>() {
            @Override
            public void onSuccess(List<AddressVO> response) {
                // Callbacks may arrive after the fragment is gone, so views are touched only while
                // it is added.
                if (!isAdded()) return;
                List<AddressModel> addresses = new ArrayList<>();
                List<AddressModel> additional = new ArrayList<>();
                for (AddressModel model : AddressModel.listFromVO(response)) {
                    if (model.isExternal()) {
                        additional.add(model);
                    } else {
                        addresses.add(model);
                    }
                }
                listAddresses.setAdapter(new AddressAdapter(addresses, ConfigurationFragment.this, AddressAdapter.ADDRESS, getActivity()));
                additionalAdapter = new AddressAdapter(additional, ConfigurationFragment.this, AddressAdapter.ADDITIONAL_ADDRESS, getActivity());
                listAdditionalAddresses.setAdapter(additionalAdapter);
            }

            @Override
            public void onError(String error) {
                // An address-book failure shows the host's retry layout; a support failure only
                // unchecks the switch.
                showConnectionError();
            }
        });

        MemCache.getInstance(getContext()).getSupportSession(new ModelListener<SupportVO>() {
            @Override
            public void onSuccess(SupportVO response) {
                if (!isAdded()) return;
                // On only for a token whose validUntil, in epoch milliseconds, is still after now;
                // a validUntil 1000 ms in the past leaves it off.
                setSupportChecked(response != null && response.getToken() != null
                        && response.getValidUntil() > System.currentTimeMillis());
            }

            @Override
            public void onError(String error) {
                setSupportChecked(false);
            }
        });
    }

    private void setSupportChecked(boolean checked) {
        // The listener is removed while the state is set, so a change made in code sends no enable
        // or disable request.
        switchSupport.setOnCheckedChangeListener(null);
        switchSupport.setChecked(checked);
        // Attached again each time. A failed request puts the switch back to its previous state
        // through this same method, which again keeps the listener from firing.
        switchSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // On success nothing changes, so the switch keeps the state the user set.
                    MemCache.getInstance(getContext()).enableSupportSession(new ModelListener<SupportVO>() {
                        @Override
                        public void onSuccess(SupportVO response) {
                        }

                        @Override
                        public void onError(String error) {
                            setSupportChecked(false);
                            showMessage(error);
                        }
                    });
                } else {
                    MemCache.getInstance(getContext()).disableSupportSession(new ModelListener<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody response) {
                        }

                        @Override
                        public void onError(String error) {
                            setSupportChecked(true);
                            showMessage(error);
                        }
                    });
                }
            }
        });
    }

    private void showAddAddress() {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String inputText) {
                // The typed text is sent as entered, even when empty.
                MemCache.getInstance(getContext()).addAddressBook(new NewAddressVO(inputText), new ModelListener<AddressVO>() {
                    @Override
                    public void onSuccess(AddressVO response) {
                        // Only the additional list grows, and the new row is built from the
                        // server's response.
                        if (additionalAdapter != null && isAdded()) {
                            additionalAdapter.addItem(AddressModel.fromVO(response));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showMessage(error);
                    }
                });
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.configuration_add_address), "");
        dialog.setAct(_activity);
        dialog.setType(CustomDialog.TYPE_INPUT);
        dialog.show();
    }

    private void showConditions() {
        MemCache.getInstance(getContext()).getConditions(new ModelListener<ConditionsVO>() {
            @Override
            public void onSuccess(ConditionsVO response) {
                if (!isAdded()) return;
                // Built only after the conditions text arrives; OK sends the acceptance, and
                // cancel does nothing.
                CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
                    @Override
                    public void ok(String inputText) {
                        MemCache.getInstance(getContext()).aceptConditions(new ModelListener<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody body) {
                            }

                            @Override
                            public void onError(String error) {
                                showMessage(error);
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                }, getString(R.string.configuration_conditions), response.getText());
                dialog.setAct(_activity);
                dialog.show();
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    private void showConnectionError() {
        // Needs both a host listener and an attached fragment; otherwise nothing is shown.
        if (_listener != null && isAdded())
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
    }

    @Override
    public void setEnable(final boolean enabled, final AddressModel model) {
        // Sends the address value with the new flag; the model changes only after success.
        MemCache.getInstance(getContext()).enableAddressBook(model.getId(), new EnableAddressVO(model.getValue(), enabled),
                new ModelListener<AddressVO>() {
                    @Override
                    public void onSuccess(AddressVO response) {
                        model.setEnabled(enabled);
                    }

                    @Override
                    public void onError(String error) {
                        showMessage(error);
                        // On failure the whole screen reloads, so the row's toggle is rebuilt from
                        // the address book.
                        loadView();
                    }
                });
    }

    @Override
    public void deteleAddress(final AddressModel model) {
        // The row is removed from the additional adapter only after the request succeeds.
        MemCache.getInstance(getContext()).deleteAddressBook(model.getId(), new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                if (additionalAdapter != null && isAdded()) {
                    additionalAdapter.remove(model);
                }
            }

            @Override
            public void onError(String error) {
                showMessage(error);
            }
        });
    }

    /**
     * Observer notification (language change, refresh) reloads the screen.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        setTitleToolbar(getString(R.string.configuration));
        // Fetches the addresses and support session again, building new adapters.
        loadView();
    }
}
