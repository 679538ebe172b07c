package app.effects;

import android.content.Context;

import java.util.ArrayList;

import app.editor.ImageSource;
import app.editor.ResultDeleter;
import app.face.ThreadHandlers;
import messages.SavedEntry;

public final class ExampleItemsProvider extends ResultDeleter {
    public ExampleItemsProvider(Context context, ThreadHandlers handler) {
        super(context, handler);
    }

    @Override
    public final void addExampleItems(ArrayList arrayList) {
        SavedEntry.Builder maleBuilder = SavedEntry.newBuilder();
        // The preset lookup throws NullPointerException if "EXAMPLE_MALE" is missing from the
        // presets map.
        maleBuilder.setFace(this.paths.presets.get("EXAMPLE_MALE").spec);
        // originalFile and warpedFile name the preset of the original and of the warped example image.
        maleBuilder.setOriginalFile("EXAMPLE_MALE");
        maleBuilder.setWarpedFile("EXAMPLE_MALE");
        arrayList.add(new ImageSource(maleBuilder.build(), null, this.paths, context, handler));
        SavedEntry.Builder femaleBuilder = SavedEntry.newBuilder();
        // Same steps as the male example, keyed by "EXAMPLE_FEMALE".
        femaleBuilder.setFace(this.paths.presets.get("EXAMPLE_FEMALE").spec);
        femaleBuilder.setOriginalFile("EXAMPLE_FEMALE");
        femaleBuilder.setWarpedFile("EXAMPLE_FEMALE");
        arrayList.add(new ImageSource(femaleBuilder.build(), null, this.paths, context, handler));
    }
}
