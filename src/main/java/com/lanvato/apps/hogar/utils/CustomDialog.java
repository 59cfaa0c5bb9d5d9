/*
 * Builds and shows a custom-layout AlertDialog in one of two forms: a message with OK and an
 * optional Cancel button, or a text field with a live character counter. Callers construct it, may
 * adjust type, hint, cancelability, single-button mode and activity through the setters, then call
 * show(), which picks the form from type. Results come back through DialogListener: ok gets null
 * from the alert and the typed text from the input. Setter calls made after show() do not affect
 * the dialog already on screen.
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;

public class CustomDialog {

    public final static int TYPE_ALERT = 1;
    public final static int TYPE_INPUT = 2;

    /**
     * May be null; every button handler checks it before calling.
     */
    DialogListener listener;
    String title = "";
    String content = "";
    String hintText = "";
    int type;
    boolean cancelable;
    boolean singleButton;
    /**
     * Must be non-null when show() runs, because both builders use it and call
     * act.getLayoutInflater().
     */
    Activity act;

    /**
     * Takes the current activity from Controller at construction time when the main screen is
     * there (none before it, e.g. on the start screen); setAct can replace it before show().
     * Defaults are an alert, cancelable, with two buttons.
     */
    public CustomDialog(DialogListener _listener, String _title, String _content) {
        if (Controller.getInstance().isMainActive()) act = Controller.getInstance().getActivity();
        listener = _listener;
        type = TYPE_ALERT;
        cancelable = true;
        singleButton = false;
        title = _title;
        content = _content;
    }

    public void setHintText(String _hintText) {
        hintText = _hintText;
    }

    public void setAct(Activity _act) {
        act = _act;
    }

    public void setType(int _type) {
        type = _type;
    }

    public void setCancelable(boolean _cancelable) {
        cancelable = _cancelable;
    }

    public void setSingleButton(boolean _singleButton) {
        singleButton = _singleButton;
    }

    /**
     * Any type other than TYPE_ALERT, not only TYPE_INPUT, shows the input form.
     */
    public void show() {
        if (type == TYPE_ALERT) {
            showDialogAlert();
        } else {
            showDialogInput();
        }
    }

    private void showDialogAlert() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();
        int dialogLayout = R.layout.custom_layout_dialog;
        final View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // This governs only back-key and outside-touch dismissal; the buttons dismiss the dialog
        // themselves.
        alertDialog.setCancelable(cancelable);
        TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(title);

        TextView textViewContent = (TextView) dialogView.findViewById(R.id.textViewContent);
        textViewContent.setText(content);
        // ScrollingMovementMethod lets long content scroll inside the TextView instead of being
        // cut off.
        textViewContent.setMovementMethod(new ScrollingMovementMethod());

        Button buttonNegative = (Button) dialogView.findViewById(R.id.buttonCancel);
        Button buttonPositive = (Button) dialogView.findViewById(R.id.buttonOK);

        // GONE hides Cancel without reserving its space. Note that a back-key dismissal when
        // cancelable is true calls neither ok nor cancel, since no cancel listener is set on the
        // dialog.
        if(!singleButton){
            buttonNegative.setVisibility(View.VISIBLE);
            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }else{
            buttonNegative.setVisibility(View.GONE);
        }


        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (listener != null) {
                    // The alert has no input, so ok always receives null here.
                    listener.ok(null);
                }
            }
        });
        alertDialog.show();
    }

    private void showDialogInput() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();
        int dialogLayout = R.layout.custom_layout_input_dialog;
        final View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(cancelable);
        TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(title);

        final EditText editText = (EditText) dialogView.findViewById(R.id.edittextDialog);
        final TextView textViewNUmCharacters = (TextView) dialogView.findViewById(R.id.textViewNUmCharacters);
        // The watcher is added before setText below, so filling in the content already updates the
        // counter to its starting length.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over a fixed 50, for example "12/50". This
                // watcher only displays the count and never shortens the text.
                textViewNUmCharacters.setText("" + s.toString().length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setHint(hintText);
        editText.setText(content);


        Button buttonNegative = (Button) dialogView.findViewById(R.id.buttonCancel);
        Button buttonPositive = (Button) dialogView.findViewById(R.id.buttonOK);

        if(!singleButton){
            buttonNegative.setVisibility(View.VISIBLE);
            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }else{
            buttonNegative.setVisibility(View.GONE);
        }


        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and calls nothing; text made only of spaces
                // counts as non-empty and is passed to ok.
                if(!editText.getText().toString().isEmpty()) {
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.ok(editText.getText().toString());
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Contract: ok gets null from alert dialogs and non-empty text from input dialogs; cancel is
     * called only by the Cancel button.
     */
    public interface DialogListener {

        void ok(String inputText);

        void cancel();
    }
}
