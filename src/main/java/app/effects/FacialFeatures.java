/*
 * Holds the session state for the "OLD" effect screen: fixed lists of beard, glasses and eyebrow
 * items registered with an EffectCycler under keys 1, 2 and 3, plus a base layer with filter value
 * 0.5. updateSelection sets each cycler's index from saved overlays, and rebuildEffects turns the
 * cyclers' current items into the overlays list with the base layer first.
 */
package app.effects;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.editor.EffectsApplication;
import app.face.EffectCycler;
import app.face.EffectItem;
import app.session.EditSession;

import image.effect.ImageTransform;

import messages.Scalar;

public final class FacialFeatures extends EditSession {
	public final List<EffectItem> beards;
	public final List<EffectItem> glasses;
	public final List<EffectItem> eyebrows;
	public final EffectCycler lists;
	public final ImageTransform oldEffect;

	public FacialFeatures(Context context,
			ExampleItemsProvider exampleItemsProvider) {
		super(context, exampleItemsProvider);
		
		// Positions in these lists are the indexes that updateSelection writes into the cycler
		// states.
		beards = Arrays.asList(
				EffectsApplication.lookupTemplate("OLD_BEARD1"),
				EffectsApplication.lookupTemplate("OLD_BEARD2"),
				EffectsApplication.lookupTemplate("OLD_BEARD3"),
				EffectsApplication.lookupTemplate("OLD_BEARD4"),
				EffectsApplication.lookupTemplate("OLD_BEARD5"),
				EffectsApplication.lookupTemplate("OLD_BEARD6"),
				EffectsApplication.lookupTemplate("OLD_BEARD7"),
				EffectsApplication.lookupTemplate("OLD_BEARD8")
				);
		glasses = Arrays.asList(
				EffectsApplication.lookupTemplate("GLASSES1"),
				EffectsApplication.lookupTemplate("GLASSES2"),
				EffectsApplication.lookupTemplate("GLASSES3"),
				EffectsApplication.lookupTemplate("GLASSES4"),
				EffectsApplication.lookupTemplate("GLASSES5"),
				EffectsApplication.lookupTemplate("GLASSES6"),
				EffectsApplication.lookupTemplate("MONOCLE")
				);
		eyebrows = Arrays.asList(
				EffectsApplication.lookupTemplate("EYEBROWS1"),
				EffectsApplication.lookupTemplate("EYEBROWS2")
				);
		lists = new EffectCycler(context);
		lists.register(1, beards);
		lists.register(3, eyebrows);
		lists.register(2, glasses);

		// Base aging effect, always the first layer
		EffectItem template = EffectsApplication.lookupTemplate("OLD");
		oldEffect = new ImageTransform(template, new ImageTransform.MatrixTransform(1.0f, 0.0f, 0.0f), context);
		
		// Apply effect setting
		Scalar.Builder filterBuilder = Scalar.newBuilder();
		filterBuilder.setValue(0.5f);
		oldEffect.filter = filterBuilder.build();
	}


	/**
	 * Each cycler state's index becomes the position of the first saved overlay, in saved order,
	 * whose item is in that state's list. If none matches, a cyclic state gets 0 and a non-cyclic
	 * one gets items.size(), one past the end. For example, saved overlays holding GLASSES3 set
	 * the glasses state to 2, and the beards state to 0 or 8.
	 */
	public final void updateSelection(ArrayList<ImageTransform> overlays) {
		EffectCycler lists = this.lists;
		
		// A null list counts as no saved overlays, so every state falls back to its default index.
		List<ImageTransform> savedOverlays = overlays != null ? overlays : Collections.<ImageTransform>emptyList();
		ArrayList<EffectItem> savedDrawables = new ArrayList<EffectItem>(savedOverlays.size());
		for (ImageTransform t : savedOverlays) {
			savedDrawables.add(t.drawable);
		}
		EffectItem drawable;
		for (EffectCycler.CycleState cs : lists.rotators.values()) {
			List<EffectItem> items = cs.items;
			int pos = 0;
			boolean found = false;
			for (EffectItem overlay : savedDrawables) {
				pos = 0;
				ScanForOverlay: {
					for (; pos < items.size(); pos++) {
						drawable = items.get(pos);
						// Items are matched by identity, so saved items must be the same instances
						// these lists hold.
						if (overlay == drawable)
							break ScanForOverlay;
					}
					continue;
				}
				// Found
				found = true;
				break;
			}
			if (!found) {
				pos = cs.cyclic ? 0 : items.size();
			}
			cs.index = pos;
		}
	}

	/**
	 * Builds the layers in cycler key order. A layer whose item is unchanged is reused, so any
	 * transform already on it is kept; a new item gets a fresh layer, and an empty slot drops its
	 * layer. The base layer goes in at index 0 afterwards. This method only ever sets dirty and
	 * never clears it.
	 */
	public final void rebuildEffects(boolean triggerRedraw) {
		EffectCycler lists = this.lists;
		ArrayList<ImageTransform> layers = new ArrayList<ImageTransform>();
		for (int type : lists.keys) {
			EffectItem drawable, oldDrawable;
			drawable = lists.current(type);
			EffectCycler.CycleState cs = lists.rotators.get(type);
			if (cs.attachedLayer != null)
				oldDrawable = cs.attachedLayer.drawable;
			else
				oldDrawable = null;
			if (drawable != null) {
				if (drawable != oldDrawable) {
					// New effect
					ImageTransform.MatrixTransform initialMatrix = new ImageTransform.MatrixTransform(1.0f, 0.0f, 0.0f);
					cs.attachedLayer = new ImageTransform(drawable, initialMatrix, lists.context);
				}
			} else {
				cs.attachedLayer = null;
			}
			if (cs.attachedLayer != null)
				layers.add(cs.attachedLayer);
		}
		layers.add(0, oldEffect);
		this.overlays = layers;
		if (triggerRedraw) {
			this.dirty = true;
		}
	}
}
