package com.talrerel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Views of the connection status screen (layout fragment_connection_status). */
public final class ConnectionStatusBinding {
    public final LinearLayout root;
    public final TextView connectionsText;
    public final MaterialButton connectButton;
    public final Spinner profileSpinner;
    public final TextView hostText;
    public final View statusIndicator;
    public final TextView statusText;
    public final TextView downloadText;
    public final TextView uploadText;
    public final CheckBox checkBox;

    public ConnectionStatusBinding(LinearLayout root, TextView connectionsText, MaterialButton connectButton,
                                   Spinner profileSpinner, TextView hostText, View statusIndicator, TextView statusText,
                                   TextView downloadText, TextView uploadText, CheckBox checkBox) {
        this.root = root;
        this.connectionsText = connectionsText;
        this.connectButton = connectButton;
        this.profileSpinner = profileSpinner;
        this.hostText = hostText;
        this.statusIndicator = statusIndicator;
        this.statusText = statusText;
        this.downloadText = downloadText;
        this.uploadText = uploadText;
        this.checkBox = checkBox;
    }
}
