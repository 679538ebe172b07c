/*
 * Serializable effect parameters; FloatParameter exposes a public mutable float value that effects
 * read when they are applied.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public abstract class Parameter<T> implements Serializable {

    public static final class FloatParameter extends Parameter<Float> {
        public float value;

        public FloatParameter(float value, float min, float max, String description) {
            super(description);
            this.value = value;
        }
    }

    public Parameter(String description) {
    }
}
