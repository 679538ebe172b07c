package app.effects;

import android.content.Context;

import java.util.ArrayList;

import app.editor.ImageSource;
import app.editor.ResultDeleter;
import app.face.CacheConfig;
import app.face.ThreadHandlers;
import messages.Settings3;

public final class ExampleItemsProvider extends ResultDeleter {
    public ExampleItemsProvider(Context context, ThreadHandlers faceConfig) {
        super(context, faceConfig);
    }

    @Override
    public final void addExampleItems(ArrayList arrayList) {
        StringBuilder sb = new StringBuilder("EXAMPLE_MALE");
        Settings3.Builder overlayBuilder = Settings3.newBuilder();
        CacheConfig effectStyle = this.paths;
        // The effect lookup throws NullPointerException if "EXAMPLE_MALE" is missing from the
        // effects map.
        overlayBuilder.setDetail(effectStyle.effects.get(sb.toString()).name);
        sb = new StringBuilder("EXAMPLE_MALE");
        // copyOnWrite must run before each direct write to message, or the write could reach a
        // shared instance.
        overlayBuilder.copyOnWrite();
        Settings3 instance = overlayBuilder.message;
        // Bit 4 marks tag as set and bit 8 marks label as set; a field written without its bit may
        // be treated as absent.
        instance.bitField |= 4;
        instance.tag = sb.toString();
        sb = new StringBuilder("EXAMPLE_MALE");
        overlayBuilder.copyOnWrite();
        instance = overlayBuilder.message;
        instance.bitField |= 8;
        instance.label = sb.toString();
        arrayList.add(new ImageSource(overlayBuilder.build(), null, this.paths, context, cache));
        sb = new StringBuilder("EXAMPLE_FEMALE");
        Settings3.Builder overlayBuilder2 = Settings3.newBuilder();
        // Same steps as the male example, keyed by "EXAMPLE_FEMALE".
        overlayBuilder2.setDetail(effectStyle.effects.get(sb.toString()).name);
        StringBuilder sb2 = new StringBuilder("EXAMPLE_FEMALE");
        overlayBuilder2.copyOnWrite();

        Settings3 instance2 = overlayBuilder2.message;
        instance2.bitField |= 4;
        instance2.tag = sb2.toString();
        sb2 = new StringBuilder("EXAMPLE_FEMALE");
        overlayBuilder2.copyOnWrite();

        instance2 = overlayBuilder2.message;
        instance2.bitField |= 8;
        instance2.label = sb2.toString();
        arrayList.add(new ImageSource(overlayBuilder2.build(), null, this.paths, context, cache));
    }
}
