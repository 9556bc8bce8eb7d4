/*
 * Writes each value emitted by one view-model flow into the status fragment's views and fields,
 * with kind naming the flow: 0 connection state, 1 traffic counters, 2 VPN-active flag, 3 a
 * message shown as a toast, and any other value the profile list. emit casts its argument to that
 * flow's type, so a collector paired with the wrong flow throws ClassCastException. The state
 * branch and the profile-list branch each read the other flow's current value to decide whether
 * the profile spinner is enabled, so the spinner ends up consistent whichever flow emits last.
 * emit never suspends and always returns Unit.
 */
package app.connectionui;

import com.talrerel.R;

import android.widget.Toast;

import app.ssh.ConnectedState;
import app.ssh.ConnectingState;
import app.ssh.ConnectionState;
import app.ssh.ConnectionStateDisconnected;
import app.ssh.ErrorState;
import traffic.stats.TrafficSnapshot;
import util.FormatBytesKt;

import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.ui.connection.ConnectionStatusFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ConnectionStateCollector implements FlowCollector {
    // Selects which view-model flow this collector renders.
    public final int kind;
    /**
     * Shared with ItemSelectionListener, which reads the same initialized flag and
     * selectedProfileId that the profile-list branch writes.
     */
    public final ConnectionStatusFragment fragment;

    public ConnectionStateCollector(ConnectionStatusFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                ConnectionState connectionState = (ConnectionState) obj;
                ConnectionStatusFragment fragment = this.fragment;
                // Each branch sets the status text, indicator colour, button text and enabled
                // flag, and the spinner. The error branch leaves serverHostText as the previous state
                // set it. A state matching no branch changes nothing.
                if (connectionState instanceof ConnectionStateDisconnected) {
                    fragment.binding.statusText.setText(fragment.getString(R.string.status_disconnected));
                    fragment.binding.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(R.color.status_disconnected));
                    fragment.binding.connectButton.setText(fragment.getString(R.string.connect));
                    fragment.binding.connectButton.setEnabled(true);
                    fragment.binding.serverHostText.setText("--");
                    // The spinner is enabled only when at least one profile exists; with an empty
                    // list it stays disabled.
                    fragment.binding.profileSpinner.setEnabled(!((Collection) fragment.getViewModel().profiles.getValue()).isEmpty());
                } else if (connectionState instanceof ConnectingState) {
                    fragment.binding.statusText.setText(fragment.getString(R.string.status_connecting));
                    // The colour is a platform resource rather than an app colour.
                    fragment.binding.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(android.R.color.holo_orange_light));
                    fragment.binding.connectButton.setText("Connecting...");
                    fragment.binding.connectButton.setEnabled(false);
                    // The target host is already shown while connecting, before the connection
                    // succeeds.
                    fragment.binding.serverHostText.setText(((ConnectingState) connectionState).host);
                    fragment.binding.profileSpinner.setEnabled(false);
                } else if (connectionState instanceof ConnectedState) {
                    fragment.binding.statusText.setText(fragment.getString(R.string.status_connected));
                    fragment.binding.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(R.color.status_connected));
                    fragment.binding.connectButton.setText(fragment.getString(R.string.disconnect));
                    fragment.binding.connectButton.setEnabled(true);
                    fragment.binding.serverHostText.setText(((ConnectedState) connectionState).host);
                    fragment.binding.profileSpinner.setEnabled(false);
                } else if (connectionState instanceof ErrorState) {
                    // The error's own message replaces the localized status string.
                    fragment.binding.statusText.setText(((ErrorState) connectionState).message);
                    fragment.binding.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(R.color.status_error));
                    fragment.binding.connectButton.setText(fragment.getString(R.string.connect));
                    fragment.binding.connectButton.setEnabled(true);
                    // Uses the same enable rule as the disconnected branch, so the user can pick
                    // another profile after an error.
                    fragment.binding.profileSpinner.setEnabled(!((Collection) fragment.getViewModel().profiles.getValue()).isEmpty());
                }
                return Unit.INSTANCE;
            }
            case 1: {
                TrafficSnapshot trafficSnapshot = (TrafficSnapshot) obj;
                ConnectionStatusFragment fragment = this.fragment;
                // Both counters go through the same byte formatter.
                fragment.binding.trafficDownText.setText(FormatBytesKt.formatBytes(trafficSnapshot.bytesDown));
                fragment.binding.trafficUpText.setText(FormatBytesKt.formatBytes(trafficSnapshot.bytesUp));
                // The count is joined to a fixed suffix, so 1 shows as "1 connections" and 3 as "3
                // connections".
                fragment.binding.activeConnectionsText.setText(trafficSnapshot.activeConnections + " connections");
                return Unit.INSTANCE;
            }
            case 2: {
                // Unboxes the emitted value, so a null would throw NullPointerException.
                boolean checked = (Boolean) obj;
                this.fragment.binding.vpnActiveCheckBox.setChecked(checked);
                return Unit.INSTANCE;
            }
            case 3:
                // The emitted string is shown verbatim as a long toast, one toast per emission.
                Toast.makeText(this.fragment.requireContext(), (String) obj, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            default: {
                List profileList = (List) obj;
                ConnectionStatusFragment fragment = this.fragment;
                // Suppresses spinner selection callbacks while the adapter is refilled.
                fragment.initialized = true;
                // Old entries are removed first, so the adapter holds only the placeholder or the
                // current names.
                fragment.profileAdapter.clear();
                if (profileList.isEmpty()) {
                    // The placeholder fills position 0 so the spinner is not blank. The id is
                    // cleared and the spinner disabled so the placeholder cannot stand for a
                    // profile.
                    fragment.profileAdapter.add(fragment.getString(R.string.no_profiles));
                    fragment.selectedProfileId = null;
                    fragment.binding.profileSpinner.setEnabled(false);
                } else {
                    // Names are added in list order, so adapter position i matches profile index
                    // i, which the selection listener relies on when it maps a position back to an
                    // id.
                    ArrayList names = new ArrayList(profileList.size());
                    Iterator it = profileList.iterator();
                    while (it.hasNext()) {
                        names.add(((ConnectionProfile) it.next()).getName());
                    }
                    fragment.profileAdapter.addAll(names);
                    Long selectedId = fragment.selectedProfileId;
                    boolean selectedIdPresent = false;
                    // This first pass only checks whether the stored id still exists in the new
                    // list.
                    if (selectedId != null && !profileList.isEmpty()) {
                        long longValue = selectedId.longValue();
                        Iterator it2 = profileList.iterator();
                        while (it2.hasNext()) {
                            if (((ConnectionProfile) it2.next()).getId() == longValue) {
                                selectedIdPresent = true;
                                break;
                            }
                        }
                    }
                    if (selectedIdPresent) {
                        // The second pass finds the stored id's position. With ids [4, 7, 9] and a
                        // stored id of 7, index ends at 1. The -1 exit needs the id to be absent,
                        // which the presence check above has already ruled out.
                        Iterator it3 = profileList.iterator();
                        int index = 0;
                        while (true) {
                            if (!it3.hasNext()) {
                                index = -1;
                                break;
                            }
                            long id = ((ConnectionProfile) it3.next()).getId();
                            Long currentId = fragment.selectedProfileId;
                            if (currentId != null && id == currentId.longValue()) {
                                break;
                            }
                            index++;
                        }
                        fragment.binding.profileSpinner.setSelection(index);
                    } else {
                        // Fall back to the first profile when the stored one is gone.
                        fragment.binding.profileSpinner.setSelection(0);
                        // The stored id is replaced with the first profile's id. With a stored id
                        // of 5 and a new list [4, 7], the selection becomes 0 and the stored id
                        // becomes 4.
                        fragment.selectedProfileId = Long.valueOf(((ConnectionProfile) CollectionsKt.first(profileList)).getId());
                    }
                    // Enabled only while disconnected, so a profile refresh during a connecting or
                    // connected state keeps the spinner locked.
                    fragment.binding.profileSpinner.setEnabled(fragment.getViewModel().connectionState.getValue() instanceof ConnectionStateDisconnected);
                }
                // Cleared after the refill so that later selections made by the user update
                // selectedProfileId again.
                fragment.initialized = false;
                return Unit.INSTANCE;
            }
        }
    }
}
