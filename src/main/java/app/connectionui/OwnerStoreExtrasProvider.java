/*
 * Supplies, for a lazily created view model, either its owner's ViewModelStore or that owner's
 * default CreationExtras. Every call reads the same Lazy, so the owner is resolved on first use
 * and reused afterwards. Kinds 0, 2, 4, 6 and 8 return the store; 1, 3, 5 and 7 return the extras,
 * and so does every kind above 8, whether even or odd.
 */
package app.connectionui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerStoreExtrasProvider extends Lambda implements Function0 {
    // Even kinds return the owner's store, odd kinds its default extras.
    public final int kind;
    /**
     * Its value is cast to ViewModelStoreOwner on each call, so a value of any other type throws
     * ClassCastException.
     */
    public final Lazy ownerLazy;

    /**
     * Arguments come as (lazy, kind), the reverse of OwnerProducer's (kind, owner).
     */
    public OwnerStoreExtrasProvider(Lazy ownerLazy, int kind) {
        super(0);
        this.kind = kind;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The owner's store is returned as it is, so view models created through it live
                // in that owner's scope.
                return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
            case 1: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
                // An owner that is not a HasDefaultViewModelProviderFactory yields the fallback
                // CreationExtras.Empty, never null.
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 2:
                return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
            case 3: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 4:
                return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
            case 5: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 6:
                return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
            case 7: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
            case 8:
                return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
            // Reached by every kind greater than 8, all of which get the extras.
            default: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
                HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            }
        }
    }
}
