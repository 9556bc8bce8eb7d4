package app.ui.keys;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.data.dao.KeyRepository;

import b0.w_2;

import holders.StatsHolder;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.keys.KeyManagementFragment;
import com.talrerel.ui.profiles.ProfileDetailFragment;
import com.talrerel.ui.profiles.ProfileListFragment;

import bindings.ProfileDetailBinding;

import n0.E_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives each emitted list and pushes it to one screen chosen by kind: 0 the key list, 1 the key
 * dropdown on profile detail, any other the profile list.
 */
public final class KeyListCollector implements n2.e {
    public final w_2 fragment;
    public final int kind;

    @Override
    public final Object j(Object obj, S1.d_2 continuation) {
        int kind = this.kind;
        List list = (List) obj;
        switch (kind) {
            case 0: {
                KeyManagementFragment keyManagementFragment = (KeyManagementFragment) this.fragment;
                // Reaching this before the adapter is set throws; the binding must also still
                // exist, since it is asserted non-null below.
                E_2 keyListAdapter = keyManagementFragment.adapter;
                if (keyListAdapter == null) {
                    c2.h_2.i("adapter");
                    throw null;
                }
                keyListAdapter.e(list);
                // The empty-state text is VISIBLE (0) only for an empty list and GONE (8)
                // otherwise.
                StatsHolder statsHolder = keyManagementFragment.binding;
                c2.h_2.c(statsHolder);
                ((TextView) statsHolder.emptyView).setVisibility(list.isEmpty() ? 0 : 8);
                return P1.j.a;
            }
            case 1: {
                // Names keep the keys' order; duplicate names appear as separate entries.
                ArrayList arrayList = new ArrayList(Q1.l_2.y0(list));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(((SshKey) it.next()).getName());
                }
                ProfileDetailFragment profileDetailFragment = (ProfileDetailFragment) this.fragment;
                // A new adapter replaces the old one on every emission, so the dropdown always
                // shows the latest key list.
                ArrayAdapter arrayAdapter = new ArrayAdapter(profileDetailFragment.I(), 17367048, arrayList);
                arrayAdapter.setDropDownViewResource(17367049);
                ProfileDetailBinding profileDetailBinding = profileDetailFragment.binding;
                c2.h_2.c(profileDetailBinding);
                profileDetailBinding.keySelector.setAdapter(arrayAdapter);
                return P1.j.a;
            }
            default: {
                ProfileListFragment profileListFragment = (ProfileListFragment) this.fragment;
                E_2 profileAdapter = profileListFragment.adapter;
                if (profileAdapter == null) {
                    c2.h_2.i("adapter");
                    throw null;
                }
                // Same empty-state rule as kind 0: text shown only when there are no profiles.
                profileAdapter.e(list);
                KeyRepository keyRepository = profileListFragment.binding;
                c2.h_2.c(keyRepository);
                ((TextView) keyRepository.textView).setVisibility(list.isEmpty() ? 0 : 8);
                return P1.j.a;
            }
        }
    }

    public KeyListCollector(int kind, w_2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
