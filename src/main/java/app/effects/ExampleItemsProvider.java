package app.effects;

import android.content.Context;

import java.util.ArrayList;

import app.editor.ImageSource;
import app.editor.ResultDeleter;
import app.face.ThreadHandlers;
import messages.Settings3;

public final class ExampleItemsProvider extends ResultDeleter {
    public ExampleItemsProvider(Context context, ThreadHandlers handler) {
        super(context, handler);
    }

    @Override
    public final void addExampleItems(ArrayList arrayList) {
        Settings3.Builder maleBuilder = Settings3.newBuilder();
        // The preset lookup throws NullPointerException if "EXAMPLE_MALE" is missing from the
        // presets map.
        maleBuilder.setDetail(this.paths.presets.get("EXAMPLE_MALE").spec);
        // Tag and label name the preset of the original and of the warped example image.
        maleBuilder.setTag("EXAMPLE_MALE");
        maleBuilder.setLabel("EXAMPLE_MALE");
        arrayList.add(new ImageSource(maleBuilder.build(), null, this.paths, context, handler));
        Settings3.Builder femaleBuilder = Settings3.newBuilder();
        // Same steps as the male example, keyed by "EXAMPLE_FEMALE".
        femaleBuilder.setDetail(this.paths.presets.get("EXAMPLE_FEMALE").spec);
        femaleBuilder.setTag("EXAMPLE_FEMALE");
        femaleBuilder.setLabel("EXAMPLE_FEMALE");
        arrayList.add(new ImageSource(femaleBuilder.build(), null, this.paths, context, handler));
    }
}
