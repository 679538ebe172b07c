package app.editor;

/** What EffectsApplication.createEditor hands every presenter: the screen it works for (app.effects.ActivityHolder). */
public interface ActivityOwner {
}
