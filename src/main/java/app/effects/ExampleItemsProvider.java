package app.effects;

import android.content.Context;

import java.util.ArrayList;

import app.editor.ImageSource;
import app.editor.ResultDeleter;
import app.face.CacheConfig;
import app.face.ThreadHandlers;
import messages.Settings3;

public final class ExampleItemsProvider extends ResultDeleter {
    public ExampleItemsProvider(Context context, ThreadHandlers handler) {
        super(context, handler);
    }

    @Override
    public final void addExampleItems(ArrayList arrayList) {
        StringBuilder sb = new StringBuilder("EXAMPLE_MALE");
        Settings3.Builder overlayBuilder = Settings3.newBuilder();
        CacheConfig effectStyle = this.paths;
        // The preset lookup throws NullPointerException if "EXAMPLE_MALE" is missing from the
        // presets map.
        overlayBuilder.setDetail(effectStyle.presets.get(sb.toString()).spec);
        sb = new StringBuilder("EXAMPLE_MALE");
        // Tag and label name the preset of the original and of the warped example image.
        overlayBuilder.setTag(sb.toString());
        sb = new StringBuilder("EXAMPLE_MALE");
        overlayBuilder.setLabel(sb.toString());
        arrayList.add(new ImageSource(overlayBuilder.build(), null, this.paths, context, handler));
        sb = new StringBuilder("EXAMPLE_FEMALE");
        Settings3.Builder overlayBuilder2 = Settings3.newBuilder();
        // Same steps as the male example, keyed by "EXAMPLE_FEMALE".
        overlayBuilder2.setDetail(effectStyle.presets.get(sb.toString()).spec);
        StringBuilder sb2 = new StringBuilder("EXAMPLE_FEMALE");
        overlayBuilder2.setTag(sb2.toString());
        sb2 = new StringBuilder("EXAMPLE_FEMALE");
        overlayBuilder2.setLabel(sb2.toString());
        arrayList.add(new ImageSource(overlayBuilder2.build(), null, this.paths, context, handler));
    }
}
