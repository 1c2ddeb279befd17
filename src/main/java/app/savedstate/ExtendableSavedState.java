/*
 * Saves a view's parent state together with a string-keyed map of Bundles and restores both from a
 * Parcel. writeToParcel writes the parent state, then the entry count, the keys as a string array
 * and the Bundles as a typed array. The private Parcel constructor reads them back in that same
 * order and pairs keys with Bundles by index. CREATOR reaches that constructor with or without a
 * class loader.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * SavedState that has a {@link SimpleArrayMap} of additional {@code states}.
 *
 */
public class ExtendableSavedState extends AbsSavedState {
    /**
     * Final, so the map object itself never changes, though its entries can be added or removed.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        // The count is read first because readStringArray and readTypedArray fill arrays whose
        // length has to be known in advance.
        final int n = source.readInt();
        final String[] keys = new String[n];
        source.readStringArray(keys);

        final Bundle[] states = new Bundle[n];
        source.readTypedArray(states, Bundle.CREATOR);

        this.states = new SimpleArrayMap<>(n);
        for (int i = 0; i < n; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        final int n = states.size();
        dest.writeInt(n);

        // Keys and values are copied into parallel arrays in map index order, so index i on
        // reading rebuilds entry i.
        final String[] keys = new String[n];
        final Bundle[] states = new Bundle[n];
        for (int i = 0; i < n; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }

    public static final Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel source) {
                    // Without a loader, null is passed to the Parcel constructor.
                    return new ExtendableSavedState(source, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new ExtendableSavedState(source, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
}
