/*
 * Holds the connection status screen's views, each passed in once through the constructor and kept
 * in a final field.
 */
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
    public final TextView activeConnectionsText;
    public final MaterialButton connectButton;
    public final Spinner profileSpinner;
    public final TextView serverHostText;
    public final View statusIndicator;
    public final TextView statusText;
    public final TextView trafficDownText;
    public final TextView trafficUpText;
    public final CheckBox vpnActiveCheckBox;

    /**
     * The arguments follow the field order. Four parameters share the TextView type
     * (activeConnectionsText, serverHostText, statusText and trafficDownText/trafficUpText), so
     * swapped arguments compile without error and put text in the wrong view.
     */
    public ConnectionStatusBinding(LinearLayout root, TextView activeConnectionsText, MaterialButton connectButton,
                                   Spinner profileSpinner, TextView serverHostText, View statusIndicator, TextView statusText,
                                   TextView trafficDownText, TextView trafficUpText, CheckBox vpnActiveCheckBox) {
        this.root = root;
        this.activeConnectionsText = activeConnectionsText;
        this.connectButton = connectButton;
        this.profileSpinner = profileSpinner;
        this.serverHostText = serverHostText;
        this.statusIndicator = statusIndicator;
        this.statusText = statusText;
        this.trafficDownText = trafficDownText;
        this.trafficUpText = trafficUpText;
        this.vpnActiveCheckBox = vpnActiveCheckBox;
    }
}
