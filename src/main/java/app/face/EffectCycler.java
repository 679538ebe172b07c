/*
 * Keeps, per integer type, a list of effect items and a selected position. Register a type before
 * calling current or advance for it, since both look its state up without a check. A new state
 * starts one past the last item, so current yields null until the first advance.
 */
package app.face;

import android.content.Context;

import image.effect.ImageTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class EffectCycler {

    public final Context context;
    public final HashMap<Integer, CycleState> rotators = new HashMap<Integer, CycleState>();
    public final ArrayList<Integer> keys = new ArrayList<Integer>();

    // ========== Lifecycle ============

    public EffectCycler(Context context) {
        this.context = context.getApplicationContext();
    }

    // ========== Registration ============

    public final void register(int type, List<EffectItem> items) {
        // The start index equals the list size, so nothing is selected. Registering a type again
        // replaces its state but adds the type to keys a second time.
        CycleState state = new CycleState(items.size(), items);
        rotators.put(type, state);
        keys.add(type);
    }

    // ========== Interaction ============

    public final EffectItem current(int type) {
        CycleState state = rotators.get(type);
        return (state.index >= state.items.size()) ? null : state.items.get(state.index);
    }

    public final void advance(int type) {
        CycleState state = rotators.get(type);
        // cyclic is always false here, so the index runs over size+1 slots and the last slot means
        // none: with 3 items it goes 3, 0, 1, 2, 3.
        int index = state.cyclic ? (state.index + 1) % state.items.size() : (state.index + 1) % (state.items.size() + 1);
        state.index = index;
    }

    // ========== Utility classes ============

    public static final class CycleState {
        public final boolean cyclic = false;
        public final List<EffectItem> items;
        public final Random random = new Random();
        public int index;
        public ImageTransform attachedLayer;

        public CycleState(int size, List items) {
            index = size;
            this.items = items;
        }
    }
}
