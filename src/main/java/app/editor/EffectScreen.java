package app.editor;

/** The effect screen (SaveConfirmActivity) as its renderer holds it. */
public interface EffectScreen {
}
