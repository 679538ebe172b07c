/*
 * Stateless one-argument function, shared through INSTANCE, that checks its argument as a non-null
 * Context and returns UnitValue.INSTANCE without doing anything else.
 */
package datastore;

import android.content.Context;

import core.UnitValue;

import function.UnaryFunction;

import runtime.FunctionBase;
import runtime.KotlinIntrinsics;

public final class ContextCallback extends FunctionBase implements UnaryFunction {
    public ContextCallback(int arity) {
        super(arity);
    }

    public static final ContextCallback INSTANCE = new ContextCallback(1);

    @Override // function.UnaryFunction
    public final Object apply(Object obj) {
        // An argument that is not a Context fails the cast with a ClassCastException.
        KotlinIntrinsics.checkParameterNotNull((Context) obj, "it");
        return UnitValue.INSTANCE;
    }
}
