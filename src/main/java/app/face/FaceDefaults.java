package app.face;

import messages.Settings2;
import messages.Vec2;

public final class FaceDefaults {
    public static final Settings2 defaultFace;

    static {
        Settings2.Builder builder = Settings2.newBuilder();
        builder.setMode(112);
        builder.setCount(184);
        builder.setOffset(203);
        builder.setLimit(184);
        builder.setIndex(160);
        builder.setSize(283);
        builder.setLevel(160);
        builder.setStep(352);
        Settings2 partial = builder.buildPartial();
        // ratio = offset - mode = 203 - 112 = 91; this must stay after setOffset and setMode.
        builder.setRatio(partial.offset - partial.mode);
        builder.setInterval(160);
        builder.setDepth(184);
        Vec2.Builder gainRangeBuilder = Vec2.newBuilder();
        gainRangeBuilder.setX(160.0F);
        gainRangeBuilder.setY(32.0F);
        Vec2 gainRange = gainRangeBuilder.build();
        builder.setGainRange(gainRange);
        Vec2.Builder tintRangeBuilder = Vec2.newBuilder();
        tintRangeBuilder.setX(258.0F);
        tintRangeBuilder.setY(192.0F);
        builder.setTintRange(tintRangeBuilder);
        builder.setPriority(320);
        builder.setThreshold(440);
        defaultFace = builder.build();
    }
}
