/*
 * Pairs a display name with an effect and makes two items equal exactly when their names match, so
 * hash-based collections treat same-named items as one whatever their effects.
 */
package app.face;

import image.effect.BitmapEffect;
import image.effect.ImageTransform;

public final class EffectItem {

    public final ImageTransform.Effect effect;
    public final String name;

    // ========== Lifecycle ============

    public EffectItem(String name, BitmapEffect effect) {
        this.effect = effect;
        this.name = name;
    }

    // ========== Data ============

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Any object that is not an EffectItem fails the cast and compares unequal.
        try {
            EffectItem item = (EffectItem) obj;
            return name.equals(item.name);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }
}
