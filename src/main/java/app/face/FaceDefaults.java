/*
 * Builds one shared default face, once, when the class loads: fixed eye, mouth, chin and centre
 * points on a 320 x 440 frame, plus a top point and a right ellipse point given as float Vec2
 * values.
 */
package app.face;

import messages.FaceData;
import messages.Vec2;

public final class FaceDefaults {
    public static final FaceData defaultFace;

    static {
        FaceData.Builder builder = FaceData.newBuilder();
        builder.setLeftEyeX(112);
        builder.setLeftEyeY(184);
        builder.setRightEyeX(203);
        builder.setRightEyeY(184);
        builder.setMouthX(160);
        builder.setMouthY(283);
        builder.setChinX(160);
        builder.setChinY(352);
        FaceData partial = builder.buildPartial();
        // eyeDistance = rightEyeX - leftEyeX = 203 - 112 = 91; this must stay after setRightEyeX and
        // setLeftEyeX.
        builder.setEyeDistance(partial.rightEyeX - partial.leftEyeX);
        builder.setMidX(160);
        builder.setMidY(184);
        // Unlike the int landmarks, top and ellipseRight are float vectors; top is built before
        // setTop, while ellipseRight hands its builder straight to setEllipseRight.
        Vec2.Builder topBuilder = Vec2.newBuilder();
        topBuilder.setX(160.0F);
        topBuilder.setY(32.0F);
        Vec2 top = topBuilder.build();
        builder.setTop(top);
        Vec2.Builder ellipseRightBuilder = Vec2.newBuilder();
        ellipseRightBuilder.setX(258.0F);
        ellipseRightBuilder.setY(192.0F);
        builder.setEllipseRight(ellipseRightBuilder);
        builder.setWidth(320);
        builder.setHeight(440);
        defaultFace = builder.build();
    }
}
