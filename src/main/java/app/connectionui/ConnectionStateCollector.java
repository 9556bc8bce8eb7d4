package app.connectionui;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ssh.ConnectedState;
import app.ssh.ConnectingState;
import app.ssh.ConnectionState;
import app.ssh.ConnectionStateDisconnected;
import app.ssh.ErrorState;
import traffic.stats.TrafficSnapshot;
import util.FormatBytesKt;

import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.databinding.ConnectionStatusBinding;
import com.talrerel.ui.connection.ConnectionStatusFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One collector class serves several flows. The kind value fixes the type of obj: 0 is a
 * ConnectionState, 1 a TrafficSnapshot, 2 a Boolean, 3 a message String, and any other kind a
 * profile list.
 */
public final class ConnectionStateCollector implements FlowCollector {
    // Selects which view-model flow this collector renders.
    public final int kind;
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
                ConnectionStatusBinding viewBinding;
                ConnectionStatusBinding viewBinding2;
                ConnectionStatusBinding viewBinding3;
                ConnectionStatusBinding viewBinding4;
                ConnectionStatusBinding viewBinding5;
                ConnectionStatusBinding viewBinding6;
                String string;
                // Each branch sets the status text, indicator colour, button text and enabled
                // flag, and the spinner. The error branch leaves hostText as the previous state
                // set it. A state matching no branch changes nothing.
                if (connectionState instanceof ConnectionStateDisconnected) {
                    viewBinding = fragment.binding;
                    string = fragment.getString(2131820769);
                    viewBinding.statusText.setText(string);
                    viewBinding2 = fragment.binding;
                    viewBinding2.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(2131034883));
                    viewBinding3 = fragment.binding;
                    viewBinding3.connectButton.setText(fragment.getString(2131820582));
                    viewBinding4 = fragment.binding;
                    viewBinding4.connectButton.setEnabled(true);
                    viewBinding5 = fragment.binding;
                    viewBinding5.hostText.setText("--");
                    viewBinding6 = fragment.binding;
                    ((Spinner) viewBinding6.profileSpinner).setEnabled(!((Collection) fragment.getViewModel().profiles.getValue()).isEmpty());
                } else if (connectionState instanceof ConnectingState) {
                    viewBinding = fragment.binding;
                    string = fragment.getString(2131820768);
                    viewBinding.statusText.setText(string);
                    viewBinding2 = fragment.binding;
                    viewBinding2.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(android.R.color.holo_orange_light));
                    viewBinding3 = fragment.binding;
                    viewBinding3.connectButton.setText("Connecting...");
                    viewBinding4 = fragment.binding;
                    // The button is disabled while connecting, so a click cannot start a second
                    // connect.
                    viewBinding4.connectButton.setEnabled(false);
                    viewBinding5 = fragment.binding;
                    viewBinding5.hostText.setText(((ConnectingState) connectionState).host);
                    viewBinding6 = fragment.binding;
                    ((Spinner) viewBinding6.profileSpinner).setEnabled(false);
                } else if (connectionState instanceof ConnectedState) {
                    viewBinding = fragment.binding;
                    string = fragment.getString(2131820767);
                    viewBinding.statusText.setText(string);
                    viewBinding2 = fragment.binding;
                    viewBinding2.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(2131034882));
                    viewBinding3 = fragment.binding;
                    viewBinding3.connectButton.setText(fragment.getString(2131820583));
                    viewBinding4 = fragment.binding;
                    viewBinding4.connectButton.setEnabled(true);
                    viewBinding5 = fragment.binding;
                    viewBinding5.hostText.setText(((ConnectedState) connectionState).host);
                    viewBinding6 = fragment.binding;
                    ((Spinner) viewBinding6.profileSpinner).setEnabled(false);
                } else if (connectionState instanceof ErrorState) {
                    viewBinding = fragment.binding;
                    // An error shows the state's own message instead of a resource string, and the
                    // button is re-enabled so the user can try again.
                    viewBinding.statusText.setText(((ErrorState) connectionState).message);
                    viewBinding2 = fragment.binding;
                    viewBinding2.statusIndicator.setBackgroundColor(fragment.requireContext().getColor(2131034884));
                    viewBinding3 = fragment.binding;
                    viewBinding3.connectButton.setText(fragment.getString(2131820582));
                    viewBinding4 = fragment.binding;
                    viewBinding4.connectButton.setEnabled(true);
                    viewBinding5 = fragment.binding;
                    ((Spinner) viewBinding5.profileSpinner).setEnabled(!((Collection) fragment.getViewModel().profiles.getValue()).isEmpty());
                }
                return Unit.INSTANCE;
            }
            case 1: {
                TrafficSnapshot trafficSnapshot = (TrafficSnapshot) obj;
                ConnectionStatusFragment fragment = this.fragment;
                ConnectionStatusBinding connectionStatusBinding = fragment.binding;
                connectionStatusBinding.downloadText.setText(FormatBytesKt.formatBytes(trafficSnapshot.bytesDown));
                ConnectionStatusBinding connectionStatusBinding2 = fragment.binding;
                ((TextView) connectionStatusBinding2.uploadText).setText(FormatBytesKt.formatBytes(trafficSnapshot.bytesUp));
                ConnectionStatusBinding connectionStatusBinding3 = fragment.binding;
                // For example, 3 active connections renders as "3 connections".
                connectionStatusBinding3.connectionsText.setText(trafficSnapshot.activeConnections + " connections");
                return Unit.INSTANCE;
            }
            case 2: {
                // Unboxing means a null value would throw NullPointerException here.
                boolean checked = (Boolean) obj;
                ConnectionStatusBinding connectionStatusBinding4 = this.fragment.binding;
                ((CheckBox) connectionStatusBinding4.checkBox).setChecked(checked);
                return Unit.INSTANCE;
            }
            case 3:
                // Each event string is shown as a long toast.
                Toast.makeText(this.fragment.requireContext(), (String) obj, 1).show();
                return Unit.INSTANCE;
            default: {
                List profileList = (List) obj;
                ConnectionStatusFragment fragment = this.fragment;
                // Suppresses spinner selection callbacks while the adapter is refilled.
                fragment.initialized = true;
                ArrayAdapter profileAdapter = fragment.profileAdapter;
                profileAdapter.clear();
                // An empty list shows a single placeholder row, clears the selection and disables
                // the spinner. A later click on connect then finds no profile.
                if (profileList.isEmpty()) {
                    ArrayAdapter profileAdapter2 = fragment.profileAdapter;
                    profileAdapter2.add(fragment.getString(2131820725));
                    fragment.selectedProfileId = null;
                    ConnectionStatusBinding connectionStatusBinding5 = fragment.binding;
                    ((Spinner) connectionStatusBinding5.profileSpinner).setEnabled(false);
                } else {
                    ArrayAdapter profileAdapter3 = fragment.profileAdapter;
                    // Names are added in list order, so a spinner position equals a list index.
                    // The selection listener relies on this.
                    ArrayList names = new ArrayList(profileList.size());
                    Iterator it = profileList.iterator();
                    while (it.hasNext()) {
                        names.add(((ConnectionProfile) it.next()).getName());
                    }
                    profileAdapter3.addAll(names);
                    Long selectedId = fragment.selectedProfileId;
                    boolean selectedIdPresent = false;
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
                    // Presence was checked above, so the loop stops on a match and index is its
                    // position. For example, id 7 held by the third profile gives index 2.
                    if (selectedIdPresent) {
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
                        ConnectionStatusBinding connectionStatusBinding6 = fragment.binding;
                        ((Spinner) connectionStatusBinding6.profileSpinner).setSelection(index);
                    } else {
                        // Fall back to the first profile when the stored one is gone.
                        ConnectionStatusBinding connectionStatusBinding7 = fragment.binding;
                        ((Spinner) connectionStatusBinding7.profileSpinner).setSelection(0);
                        fragment.selectedProfileId = Long.valueOf(((ConnectionProfile) CollectionsKt.first(profileList)).getId());
                    }
                    ConnectionStatusBinding connectionStatusBinding8 = fragment.binding;
                    ((Spinner) connectionStatusBinding8.profileSpinner).setEnabled(fragment.getViewModel().statsFlow.getValue() instanceof ConnectionStateDisconnected);
                }
                // The flag is cleared only after every setSelection above, so callbacks made
                // during the refill do not overwrite selectedProfileId.
                fragment.initialized = false;
                return Unit.INSTANCE;
            }
        }
    }
}
