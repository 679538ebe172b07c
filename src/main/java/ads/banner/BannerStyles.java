/*
 * Builds banner-ad views in code from a data model and a color scheme. BannerStyle subclasses turn
 * an AdSlot (icon URL, title, subtitle, click handler, image URL) into a view, and FlatBanner,
 * GradientBanner and ArrowBanner do it through the shared buildBanner layout. Renderer
 * implementations turn an AdContent (title, body, listener) into a RelativeLayout, and each one
 * finishes with wrapWithClick. Every builder except ImageBanner first calls computeScale,
 * comparing the ad's pixel size with a design size in dp. The Scale it returns converts every dp
 * size and multiplies every text size, so one layout fits slots of any size. Colors come from the
 * ad's ColorScheme or from a default ColorScheme.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.ApplyDrawable;
import app.support.ImageLoader;
import app.support.ResultCallback;
import cmn.FontFitTextView;
import display.Dimens;
import drawables.BorderDrawable;
import drawables.BorderFactory;
import views.ViewRef;

public final class BannerStyles {
    /**
     * Each entry lists its colors in constructor parameter order: startColor, endColor, textColor,
     * accentStart, accentEnd, borderColor, labelColor, shadowColor. That order is not the order
     * the fields are declared in, so a new entry must follow the parameter list.
     */
    public static final ColorScheme[] PALETTES = {
        new ColorScheme(-12303292, -15658735, -1118482, -12207149, -12736838, -1, -1, -10967038),
        new ColorScheme(-1, -1118482, -13421773, -12207149, -12736838, -1, -1, -10967038),
        new ColorScheme(-2565928, -2565928, -13421773, -10967038, -10967038, -1, -1, -10967038),
        new ColorScheme(-13224394, -13224394, -1, -16738603, -16738603, 0, -1, -37373),
        new ColorScheme(-16738603, -16738603, -1, -2796288, -2796288, -1, -1, -10967038),
        new ColorScheme(-1, -1, -16777216, -10967038, -10967038, -1, -1, -37373),
        new ColorScheme(-34304, -2135038, -1, -2031540, -2031540, -1, -1, -13824),
        new ColorScheme(-5869824, -4223184, -1, -22016, -22016, -1, -1, -12173),
        new ColorScheme(-5895168, -4244944, -1, -60672, -60672, -1, -1, -4105646),
        new ColorScheme(-16744682, -14314952, -1, -15897058, -15897058, -1, -1, -13049514),
        new ColorScheme(-15252318, -13876104, -1, -16308633, -16308633, -1, -1, -10057779),
        new ColorScheme(-12384921, -10868616, -1, -9695070, -9695070, -1, -1, -6004531),
        new ColorScheme(-1710619, -3618873, -12435134, -1, -1, -1, -12435134, -3223858),
        new ColorScheme(-1, -1, -12435134, -856091, -856091, -4609383, -12435134, -1645868),
    };

    /**
     * Scales each RGB channel to two thirds, using integer division that truncates, and forces the
     * result fully opaque whatever the input alpha was. Example: 0x336699 gives red 51→34, green
     * 102→68, blue 153→102, which is 0xFF224466. The 0xff masks make the arithmetic right shift of
     * a negative int harmless.
     */
    public static int darken(int color) {
        int alpha = 0xff000000;

        int red = (color >> 16 & 0xff) * 2 / 3;
        int green = (color >> 8 & 0xff) * 2 / 3;
        int blue = (color & 0xff) * 2 / 3;

        return alpha | (red << 16) | (green << 8) | blue;
    }

    /**
     * The common entry point for the AdContent-based banners: render builds the whole view tree,
     * including its click wiring, for one ad.
     */
    public static interface Renderer {
        public RelativeLayout render(Context ctx, AdContent adContent);
    }

    /**
     * Holds the slot size and colors. computeScale divides width and height by dp sizes multiplied
     * by Dimens.density, so width and height are in pixels.
     */
    public abstract static class AdBase {
        public final int width, height;
        public final ColorScheme colors;

        public AdBase(int width, int height, ColorScheme colors) {
            this.width = width;
            this.height = height;
            this.colors = colors;
        }

        /**
         * Takes the smaller of the horizontal and vertical ratios between the slot and the design
         * size, so the scaled design fits inside the slot in both directions. Example with density
         * 2: a 480x100 px slot against 320x50 dp gives min(480/640, 100/100) = 0.75.
         */
        public Scale computeScale(int baseWidth, int baseHeight) {
            float scale = Math.min(this.width / (float)(baseWidth * Dimens.density),
                    this.height / (float)(baseHeight * Dimens.density));
            // A zero width or height would give scale 0 and collapse every dp size and text size
            // to nothing, so 1 is used instead.
            if(scale == 0) scale = 1.0f;

            Scale sc = new Scale();
            sc.scale = scale;
            return sc;
        }
    }

    /**
     * Input for BannerStyle.createView: info supplies the icon, the texts and the click handler,
     * and imageUrl is read only by ImageBanner.
     */
    public static final class AdSlot extends AdBase {
        public final AdInfo info;
        public final String imageUrl;

        public AdSlot(AdInfo info, String imageUrl, ColorScheme colors, int width, int height) {
            super(width, height, colors);
            this.info = info;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Input for Renderer.render: title goes to the text column, body goes onto the button through
     * applyContent, and listener handles button taps.
     */
    public static final class AdContent extends AdBase {
        public final String title, body;
        public final View.OnClickListener listener;

        public AdContent(String title, String body, ColorScheme colors, int width, int height,
                TapListener listener) {
            super(width, height, colors);
            this.title = title;
            this.body = body;
            this.listener = listener;
        }
    }

    /**
     * Colors for one banner: start/end color the background gradient, accentStart/accentEnd and
     * borderColor color the button border, textColor colors titles and labelColor colors button
     * text.
     */
    public static final class ColorScheme {
        public final int startColor, endColor;
        public final int accentStart, accentEnd;
        public final int borderColor;
        public final int textColor;
        public final int labelColor;
        /**
         * Not final, and the no-argument constructor never sets it, so a default scheme keeps
         * shadowColor at 0.
         */
        public int shadowColor;

        /**
         * Default colors, used by FlatBanner and ArrowBanner, which ignore ad.colors.
         */
        public ColorScheme() {
            startColor = -14474461;
            endColor = -13421773;
            accentStart = -14653729;
            accentEnd = -14653729;
            borderColor = -14257944;
            textColor = 0xffffffff;
            labelColor = 0xffffffff;
        }

        public ColorScheme(int startColor, int endColor, int textColor, int accentStart,
                int accentEnd, int borderColor, int labelColor, int shadowColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            this.textColor = textColor;
            this.accentStart = accentStart;
            this.accentEnd = accentEnd;
            this.borderColor = borderColor;
            this.labelColor = labelColor;
            this.shadowColor = shadowColor;
        }
    }

    /**
     * Click target and texts for an AdSlot. clickListener is attached to the button view or, in
     * ImageBanner, to the image once it loads.
     */
    public static final class AdInfo {
        public final String title;
        public final String subtitle;
        public final String iconUrl;
        public final View.OnClickListener clickListener;

        public AdInfo(String title, String subtitle, String iconUrl,
                ClickHandler clickListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconUrl = iconUrl;
            this.clickListener = clickListener;
        }
    }

    /**
     * The FontBanner arguments are typeface, widthPercent, padding and outline. The first entry
     * gives the button a third of the width with a 1px-scaled border. The second uses serif text,
     * a 0.3 share, a smaller float padding and a 1.5-scaled border.
     */
    public static final Renderer[] RENDERERS = {
        new FontBanner(Typeface.DEFAULT, 1.0f/3, 1, 1),
        new FontBanner(Typeface.SERIF,   0.3f,   0.5f, 1.5f),
        new BlurBanner(),
        new OutlineBanner(),
    };

    public static final SimpleBanner SIMPLE_RENDERER = new SimpleBanner();

    public static final int[] STYLE_IDS = { 3 };

    public static final TallBanner TALL_STYLE = new TallBanner(true);

    /**
     * createView receives a Context and a slot and returns a standalone view that the caller
     * places.
     */
    public static abstract class BannerStyle {
        public final boolean hasBorder;

        public BannerStyle(boolean hasBorder) {
            this.hasBorder = hasBorder;
        }

        public abstract View createView(Context ctx, AdSlot ad);
    }

    /*
     * Vertical tall banner
     */
    public static final class TallBanner extends BannerStyle {

        public TallBanner(boolean hasBorder) {
            super(hasBorder);
        }

        @Override
        public View createView(Context ctx, AdSlot ad) {
            // The design size is 100x200 dp, so a vertical slot twice as tall as wide keeps its
            // proportions unchanged.
            Scale sc = ad.computeScale(100, 200);

            int padding = sc.dp(4);
            int margin = sc.dp(8);

            //
            // Icon
            //

            ImageView img = new ImageView(ctx);

            ImageLoader.getInstance().displayQuietly(img, ad.info.iconUrl);
            // The icon square is limited by a third of the height, half the width and 50dp.
            // Example at density 2 for a 200x400 px slot: min(133, min(100, 100)) = 100 px.
            int pixelSize = Math.min(ad.height/3, Math.min(ad.width/2, Dimens.toPx(50)));
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(pixelSize, pixelSize);
                imgParams.bottomMargin = sc.dp(16);
                imgParams.leftMargin   = padding;
                imgParams.rightMargin  = padding;
                imgParams.topMargin    = padding;

            //
            // Title
            //

            FontFitTextView title = new FontFitTextView(ctx);
            title.setText(ad.info.title);
            // Narrow slots of 90dp or less get one more line, because the title wraps more often
            // there.
            title.setMaxLines(ad.width > Dimens.toPx(90) ? 4 : 5);
            title.setTypeface(Typeface.SANS_SERIF);
            title.setTextSize(16 * sc.scale);
            title.setTextColor(ad.colors.textColor);
            title.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.leftMargin   = padding;
                titleParams.rightMargin  = padding;
                titleParams.bottomMargin = margin;
                // With weight 1 and WRAP_CONTENT height, the title takes all vertical space left
                // over by the icon and the 60dp button row, which pushes the button to the bottom.
                titleParams.weight = 1;

            //
            // Button
            //

            ColorScheme colors = ad.colors;
            int iconPadding = sc.dp(8);

            ImageView icon = new ImageView(ctx);
            icon.setImageDrawable(buildArrowIcon(colors.labelColor, sc));
            icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

            // The button border goes from accentStart to accentEnd, with a darken() of accentEnd
            // as its third color and a width of 1 scaled dp.
            BorderDrawable out = BorderFactory.border(colors.accentStart, colors.accentEnd,
                    darken(colors.accentEnd), sc.dp(1), 0);
            ApplyDrawable.getInstance().to(icon, out);
            icon.setOnClickListener(ad.info.clickListener);

            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
                iconParams.gravity = Gravity.BOTTOM;
                iconParams.setMargins(padding, margin, padding, padding);

            FrameLayout iconWrap = new FrameLayout(ctx);
            iconWrap.addView(icon, iconParams);

            // The FrameLayout wrapper has a fixed height of 60 scaled dp, and the icon fills it
            // minus iconParams' margins.
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    sc.dp(60));
                wrapParams.gravity = Gravity.BOTTOM;

            //
            // Background
            //

            GradientDrawable bg = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { colors.startColor, colors.endColor });

            //
            // Layout
            //

            LinearLayout main = new LinearLayout(ctx);
            main.setOrientation(LinearLayout.VERTICAL);
            main.setGravity(Gravity.CENTER);

            ApplyDrawable.getInstance().to(main, bg);

            // The order of adding sets the vertical order: icon, then title, then button row.
            main.addView(img, imgParams);
            main.addView(title, titleParams);
            main.addView(iconWrap, wrapParams);

            //
            // Icon clicking
            //

            ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            // These are the iconParams margins attached by iconWrap.addView: padding on the left
            // and right, margin on top, padding at the bottom. The cast works only because that
            // addView ran first; before it, icon has no layout params.
            int leftMargin = ip.leftMargin;
            int rightMargin = ip.rightMargin;
            int topMargin = ip.topMargin;
            int bottomMargin = ip.bottomMargin;

            View.OnClickListener iconClick = new IconClickListener(icon, new ViewRef(null),
                    leftMargin, topMargin, rightMargin, bottomMargin);
            // A tap anywhere on the banner goes to IconClickListener, which gets the icon view and
            // its margins.
            main.setOnClickListener(iconClick);

            return main;
        }
    }

    /*
     * Horizontal flat banner
     */
    public static final class FlatBanner extends BannerStyle {
        public FlatBanner(boolean hasBorder) {
            super(hasBorder);
        }

        @Override
        public View createView(Context ctx, AdSlot ad) {
            // Design size 320x50 dp is a standard horizontal banner, and the same base is used by
            // GradientBanner, ArrowBanner and all four Renderers.
            Scale sc = ad.computeScale(320, 50);

            // ad.colors is ignored; the fixed default scheme supplies textColor and labelColor.
            ColorScheme colors = new ColorScheme();
            int height = sc.dp(50);
            int margin = sc.dp(12);

            //
            // Button
            //

            ShapeDrawable out = buildArrowIcon(0xffffffff, sc);

            //
            // Background
            //

            ShapeDrawable lightBg = new ShapeDrawable(new RectShape());
                lightBg.setShaderFactory(new LightGradientFactory());
            // The light gradient passes through BorderFactory.pressed and becomes the button
            // background (buildBanner's gradient argument), while the dark gradient below fills
            // the whole banner.
            StateListDrawable lightState = BorderFactory.pressed(lightBg);

            ShapeDrawable darkBg = new ShapeDrawable(new RectShape());
                darkBg.setShaderFactory(new DarkGradientFactory());

            // Passes margin as buildBanner's iconPadding and 0 as its margin. With margin 0 the
            // button fills the banner height with no inset, and the arrow view is 50x50 scaled dp.
            // compact is false and the title is bold.
            return buildBanner(ctx, ad, sc, colors, out, lightState, height, margin, 0,
                    false, true, darkBg);
        }

        /**
         * ShapeDrawable calls resize with the drawable's current size, so the gradient always
         * spans exactly top (0) to bottom (h). Five colors are matched to five stops. First and
         * last colors are equal, the 2% stop is a thin highlight, and the band from 4% to 80% is
         * flat.
         */
        public static final class LightGradientFactory extends ShapeDrawable.ShaderFactory {
            @Override
            public Shader resize(int w, int h) {
                return new LinearGradient(0, 0, 0, h, new int[] {
                        -10908144, -6372760, -8343745, -8343745, -10908144
                    }, new float[] { 0.0f, 0.02f, 0.04f, 0.8f, 1.0f }, Shader.TileMode.CLAMP);
            }
        }

        /**
         * The same stop layout as LightGradientFactory with darker colors. It serves as the banner
         * background, not the button.
         */
        public static final class DarkGradientFactory extends ShapeDrawable.ShaderFactory {
            @Override
            public Shader resize(int w, int h) {
                return new LinearGradient(0, 0, 0, h, new int[] {
                        -14408668, -10000280, -12763586, -12763586, -14408668
                    }, new float[] { 0.0f, 0.02f, 0.04f, 0.8f, 1.0f }, Shader.TileMode.CLAMP);
            }
        }
    }

    /*
     * Horizontal gradient banner
     */
    public static final class GradientBanner extends BannerStyle {
        public GradientBanner(boolean hasBorder) {
            super(hasBorder);
        }

        @Override
        public View createView(Context ctx, AdSlot ad) {
            // Unlike FlatBanner, the banner is 60 scaled dp tall, and its colors come from
            // ad.colors.
            Scale sc = ad.computeScale(320, 50);

            int height = sc.dp(60);
            int margin = sc.dp(12);

            //
            // Button
            //

            ColorScheme colors = ad.colors;

            ShapeDrawable arrow = buildArrowIcon(colors.labelColor, sc);

            // Despite its name, this holds the border width of 1 scaled dp passed to
            // BorderFactory.border.
            int scale = sc.dp(1);

            //
            // Background
            //

            BorderDrawable outBg = BorderFactory.border(colors.accentStart, colors.accentEnd,
                    darken(colors.accentEnd), scale, 0);

            GradientDrawable bg = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { colors.startColor, colors.endColor });

            // iconPadding is 12 scaled dp and margin is 0, so the bordered button fills the full
            // height. Title and subtitle use the non-compact sizes and the title is not bold.
            return buildBanner(ctx, ad, sc, colors, arrow, outBg, height, margin,
                    0, false, false, bg);
        }
    }

    /*
     * Banner that shows only the ad image
     */
    public static final class ImageBanner extends BannerStyle {
        public ImageBanner(boolean hasBorder) {
            super(hasBorder);
        }

        @Override
        public View createView(Context ctx, final AdSlot ad) {
            // Only the ad image is shown; no Scale or colors are used.
            final ImageView img = new ImageView(ctx);
            ImageLoader loader = ImageLoader.getInstance();
            String url = ad.imageUrl;

            // The image becomes clickable once it has been loaded
            ResultCallback onLoaded = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Bitmap bitmap = (Bitmap) result;
                    // The click listener is set inside the load callback, so the image stays inert
                    // until the loader reports a result.
                    img.setOnClickListener(ad.info.clickListener);
                }
            };

            synchronized (loader) {
                loader.load(img, url, 0, true, onLoaded);
            }

            return img;
        }
    }

    /**
     * Converts design-space dp to pixels for one banner. scale comes from AdBase.computeScale and
     * is also multiplied into text sizes directly.
     */
    public static final class Scale {
        public float scale;

        public int dp(float value) {
            // Applies the banner scale and then hands the value to Dimens.toPx, which returns an
            // int for layout params and padding.
            return Dimens.toPx(value * scale);
        }

        public float dpFloat(float value) {
            // Same conversion as dp but multiplies by Dimens.density itself and keeps the
            // fraction, for sub-pixel border values such as 0.5dp.
            return value * scale * Dimens.density;
        }
    }

    /*
     * Horizontal blue arrow banner
     */
    public static final class ArrowBanner extends BannerStyle {
        public ArrowBanner(boolean hasBorder) {
            super(hasBorder);
        }

        @Override
        public View createView(Context ctx, AdSlot ad) {
            // ad.colors is ignored; colors come from the default scheme and the fixed blue border
            // below.
            Scale sc = ad.computeScale(320, 50);

            ColorScheme colors = new ColorScheme();

            int height  = sc.dp(50);
            int margin  = sc.dp(4);
            int padding = sc.dp(4);

            //
            // Button
            //

            Path path = new Path();
                // A down-pointing arrow in a 38x38 box: the shaft runs x 14–23 from y 7 to 19, and
                // the head spans x 9–29 down to its tip at (19,30). PathShape scales the box to
                // the drawable's bounds.
                path.moveTo(14, 7);
                path.lineTo(23, 7);
                path.lineTo(23, 19);
                path.lineTo(29, 19);
                path.lineTo(19, 30);
                path.lineTo(9, 19);
                path.lineTo(14, 19);
                path.close();

            // The intrinsic size is 48 scaled dp, but buildBanner fixes the ImageView size, so the
            // path is stretched to that view.
            ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 38, 38));
                arrow.setIntrinsicHeight(sc.dp(48));
                arrow.setIntrinsicWidth(sc.dp(48));
                arrow.getPaint().setColor(0xffffffff);

            //
            // Background
            //

            BorderDrawable blue = BorderFactory.border(-14653729, -14653729, darken(-14653729), sc.dp(1), 0);

            // Here margin (4dp) becomes iconPadding and padding (4dp) becomes margin. Because
            // margin is above 0, the button wraps its content and is inset by 8dp, which makes the
            // arrow view about 42x42 scaled dp. Compact text sizes are used and the title is bold.
            return buildBanner(ctx, ad, sc, colors, arrow, blue, height, margin, padding,
                    true, true, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -14474461, -13421773 }));
        }
    }

    /**
     * Lays out an icon with a title/subtitle column on the left and a clickable arrow button
     * pinned right. Naming: gradient is the button background, bg the whole banner's background,
     * height the width reserved for the button, iconPadding the arrow's inner padding, and margin
     * the button's outer margin, which also sets how tall it is.
     */
    public static RelativeLayout buildBanner(
            Context ctx,
            AdSlot ad,
            Scale sc,
            ColorScheme colors,
            ShapeDrawable arrow,
            Drawable gradient,
            int height,
            int iconPadding,
            int margin,
            boolean compact,
            boolean boldTitle,
            Drawable bg)
    {
        int padding = sc.dp(4);
        int spacing = sc.dp(8);
        // buttonHeight is fixed at 50 scaled dp, while the button width comes from height; callers
        // passing height 60 get a wider than tall button.
        int buttonHeight = sc.dp(50);
        int iconSize = sc.dp(42);

        //
        // Icon
        //

        ImageView img = new ImageView(ctx);

        AdInfo info = ad.info;
        ImageLoader.getInstance().displayQuietly(img, info.iconUrl);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            imgParams.gravity     = Gravity.CENTER_VERTICAL;
            imgParams.rightMargin = spacing;

        //
        // Title + subtitle view
        //

        FontFitTextView title = new FontFitTextView(ctx);
        title.setMaxLines(1);

        // Keeps the view's current typeface and only adds bold to it.
        if(boldTitle) {
            Typeface tf = title.getTypeface();
            title.setTypeface(tf, Typeface.BOLD);
        }

        title.setText(info.title);
        // Compact mode shrinks title and subtitle by 3 points each and lets the subtitle wrap to
        // two lines.
        title.setTextSize((compact ? 13 : 16) * sc.scale);
        title.setTextColor(colors.textColor);

        FontFitTextView subtitle = new FontFitTextView(ctx);
        subtitle.setMaxLines(compact ? 2 : 1);
        subtitle.setText(info.subtitle);
        subtitle.setTextSize((compact ? 10 : 13) * sc.scale);
        subtitle.setTextColor(colors.textColor);

        LinearLayout textView = new LinearLayout(ctx);
        textView.setOrientation(LinearLayout.VERTICAL);
        textView.addView(title);
        textView.addView(subtitle);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(img, imgParams);
        content.addView(textView, textParams);

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            // The reserved width matches the button's footprint while the label is GONE. Example:
            // with ArrowBanner at scale 1 the arrow is 50−8 = 42 and the margins add 4+4, which
            // gives 50 = height.
            mainLayoutParams.rightMargin = height;

        // The arrow view loses both outer margins so that its size plus margins still equals
        // height.
        int inset = margin * 2;

        //
        // Top-right label view
        //

        String localeLang = ctx.getResources().getConfiguration().locale.getLanguage();
        TextView label = new TextView(ctx);
        // The label text comes from LocaleText in the device language. It starts GONE, and the
        // content's click listener receives it.
        label.setText(LocaleText.get(23, localeLang));
        label.setTextSize(16 * sc.scale);
        label.setTextColor(colors.labelColor);
        label.setMaxLines(1);
        label.setVisibility(View.GONE);
        label.setPadding(sc.dp(16), 0, sc.dp(8), 0);

        //
        // Arrow icon
        //

        ImageView out = new ImageView(ctx);
        out.setImageDrawable(arrow);
        out.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // Set before labelArrow.addView, a LinearLayout, so these params are kept. Example at
        // scale 1: FlatBanner (height 50, margin 0) gives 50x50, and ArrowBanner gives about
        // 42x42.
        out.setLayoutParams(new LinearLayout.LayoutParams(height - inset, buttonHeight - inset));

        //
        // Label/icon layout view
        //

        LinearLayout labelArrow = new LinearLayout(ctx);
        labelArrow.setOrientation(LinearLayout.HORIZONTAL);
        labelArrow.setGravity(Gravity.CENTER_VERTICAL);
        labelArrow.addView(label);
        labelArrow.addView(out);

        // The content's listener receives the hidden label and a reference to the whole button
        // row.
        ViewRef labelRef = new ViewRef(labelArrow);

        //
        // Clicking
        //

        content.setOnClickListener(new LabelToggleListener(label, labelRef));
        // Only the button row goes to the ad's click handler; taps on the icon or text go to
        // LabelToggleListener.
        labelArrow.setOnClickListener(info.clickListener);
        ApplyDrawable.getInstance().to(labelArrow, gradient);

        // With a margin the button wraps its content, otherwise it fills the height
        int labelArrowHeight = margin > 0
                ? RelativeLayout.LayoutParams.WRAP_CONTENT
                : RelativeLayout.LayoutParams.MATCH_PARENT;

        RelativeLayout.LayoutParams labelArrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                labelArrowHeight);

            // The button sits at the right edge, vertically centered, and its left and right
            // margins equal the inset removed from the arrow.
            labelArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            labelArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            labelArrowParams.leftMargin   = margin;
            labelArrowParams.rightMargin  = margin;

        //
        // Top-level layout
        //

        RelativeLayout topLevel = new RelativeLayout(ctx);
        // The content is added before the button, so the button draws on top where they overlap.
        ApplyDrawable.getInstance().to(topLevel, bg);

        topLevel.addView(content,  mainLayoutParams);
        topLevel.addView(labelArrow, labelArrowParams);

        return topLevel;
    }

    /**
     * Hosts main inside a full-size RelativeLayout and gives main a CardClickListener. Callers
     * pass the button view as title and a second, identically styled TextView as name. That
     * TextView is never added to a layout here; the listener only gets it with the outer layout
     * and a reference to it.
     */
    public static RelativeLayout wrapWithClick(LinearLayout main, FontFitTextView title,
            TextView name) {
        RelativeLayout out = new RelativeLayout(main.getContext());

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        out.addView(main, mainLayoutParams);

        ViewRef mainRef     = new ViewRef(out);

        // main keeps its own click listener, separate from the button's ad.listener set by
        // applyContent.
        main.setOnClickListener(new CardClickListener(name, title, out, mainRef));
        return out;
    }

    /*
     * Vertical banner with a centered button
     */
    public static final class SimpleBanner implements Renderer {
        @Override
        public RelativeLayout render(Context ctx, AdContent ad) {
            // The 100x200 dp vertical base, like TallBanner.
            Scale sc = ad.computeScale(100, 200);

            int padding = sc.dp(4);

            //
            // Title
            //

            FontFitTextView title = new FontFitTextView(ctx);
            title.setText(ad.title);
            title.setMaxLines(ad.width > Dimens.toPx(90) ? 4 : 5);
            title.setTypeface(Typeface.SANS_SERIF);
            title.setTextSize(16 * sc.scale);
            title.setTextColor(ad.colors.textColor);
            title.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.leftMargin   = padding;
                titleParams.rightMargin  = padding;
                // 20 scaled dp separate the title from the button below it.
                titleParams.bottomMargin = sc.dp(20);

            //
            // Button
            //

            FontFitTextView subtitle = new FontFitTextView(ctx);
            TextView label = new TextView(ctx);

            // Both views get the same border, text and listener, so the detached label passed to
            // wrapWithClick looks like the visible button.
            styleLabel(subtitle, ad, sc);
            styleLabel(label, ad, sc);

            // Must follow styleLabel, because applyContent inside it sets maxLines to 2; only the
            // detached label gets 3.
            label.setMaxLines(3);

            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                subtitleParams.gravity = Gravity.CENTER;
                subtitleParams.leftMargin   = padding;
                subtitleParams.rightMargin  = padding;

            //
            // Background
            //

            ColorScheme colors = ad.colors;

            // TapArc is positioned with the banner's pixel width (half width and full width) and
            // scaled dp offsets, one of them negative.
            TapArc tap      = new TapArc(colors, sc.dp(40),
                                sc.dp(40), ad.width/2, -sc.dp(7), ad.width, sc.dp(33));
            GradientDrawable bg = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[] { colors.startColor, colors.endColor });
            // LayerDrawable draws in array order, so the gradient sits under the TapArc.
            Drawable[] layers = new Drawable[] { bg, tap };
            LayerDrawable bgLayer = new LayerDrawable(layers);

            //
            // Layout
            //

            LinearLayout main = new LinearLayout(ctx);
            main.setOrientation(LinearLayout.VERTICAL);
            main.setGravity(Gravity.CENTER);
            ApplyDrawable.getInstance().to(main, bgLayer);
            main.addView(title, titleParams);
            main.addView(subtitle, subtitleParams);

            return wrapWithClick(main, subtitle, label);
        }

        /**
         * Border from accentStart to accentEnd with borderColor, 2 scaled dp wide. applyContent's
         * text setup comes next, then size and padding.
         */
        public static void styleLabel(TextView view, AdContent ad, Scale sc) {
            BorderDrawable out = BorderFactory.border(ad.colors.accentStart, ad.colors.accentEnd,
                    ad.colors.borderColor, sc.dp(2), 0);
            ApplyDrawable.getInstance().to(view, out);

            applyContent(view, ad);

            // 13 points times the banner scale; set after applyContent.
            view.setTextSize(13 * sc.scale);

            int hPad = sc.dp(4);
            int vPad = sc.dp(8);
            view.setPadding(hPad, vPad, hPad, vPad);
        }
    }

    /*
     * Horizontal banner with a side button
     */
    public static final class FontBanner implements Renderer {
        public final Typeface typeface;
        public final float widthPercent, padding, outline;

        /**
         * widthPercent is the button's share of the row width, padding is a float dp value for the
         * border, and outline is the border width in dp before scaling.
         */
        public FontBanner(Typeface typeface, float widthPercent, float padding, float outline) {
            this.typeface = typeface;
            this.widthPercent = widthPercent;
            this.padding = padding;
            this.outline = outline;
        }

        @Override
        public RelativeLayout render(Context ctx, AdContent ad) {
            // The standard 320x50 dp horizontal base.
            Scale sc = ad.computeScale(320, 50);

            int padding = sc.dp(4);
            int borderWidth = sc.dp(8);

            //
            // Text view
            //

            FontFitTextView title = new FontFitTextView(ctx);
            title.setMaxLines(2);
            title.setText(ad.title);
            title.setTypeface(typeface);
            title.setTextSize(13 * sc.scale);
            title.setTextColor(ad.colors.textColor);
            title.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    0, // Layout width
                    LinearLayout.LayoutParams.MATCH_PARENT); // Layout height
                // Both widths are 0, so the weights alone split the row. They sum to 1. Example:
                // the first RENDERERS entry (1/3) gives the title 2/3 and the button 1/3, and the
                // serif one gives 0.7 and 0.3.
                titleParams.weight = 1 - widthPercent;
                titleParams.leftMargin  = borderWidth;
                titleParams.rightMargin = borderWidth;

            //
            // Button
            //

            FontFitTextView subtitle = new FontFitTextView(ctx);
            TextView label = new TextView(ctx);

            styleText(subtitle, ad, sc, padding);
            styleText(label, ad, sc, padding);

            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    0, // Layout width
                    LinearLayout.LayoutParams.MATCH_PARENT); // Layout height
                // On slots taller than 70 scaled dp the button stops at 70 instead of filling the
                // height, and CENTER_VERTICAL centers it.
                if(ad.height > sc.dp(70)) subtitleParams.height = sc.dp(70);
                subtitleParams.weight = widthPercent;
                subtitleParams.rightMargin = padding;
                subtitleParams.gravity = Gravity.CENTER_VERTICAL;

            //
            // Background
            //

            ColorScheme colors = ad.colors;

            GradientDrawable inBg = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { colors.startColor, colors.endColor });

            //
            // Layout
            //

            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ApplyDrawable.getInstance().to(layout, inBg);

            layout.addView(title, titleParams);
            layout.addView(subtitle, subtitleParams);
            layout.setPadding(0, padding, 0, padding);

            return wrapWithClick(layout, subtitle, label);
        }

        /**
         * The int parameter padding is the view's text padding. The float field this.padding,
         * converted through dpFloat, is the border's last argument, and outline sets the border
         * width.
         */
        public void styleText(TextView outer, AdContent ad, Scale sc, int padding) {
            ColorScheme colors = ad.colors;
            BorderDrawable out = BorderFactory.border(colors.accentStart, colors.accentEnd, colors.borderColor,
                    sc.dp(outline), sc.dpFloat(this.padding));

            ApplyDrawable.getInstance().to(outer, out);
            applyContent(outer, ad);

            outer.setTextSize(13 * sc.scale);
            outer.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Common button setup for every Renderer: two centered lines of ad.body in labelColor, bold
     * default typeface, and ad.listener for taps. Callers then override the text size and padding.
     */
    public static void applyContent(TextView label, AdContent ad) {
        label.setMaxLines(2);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(ad.colors.labelColor);
        label.setText(ad.body);
        label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        label.setOnClickListener(ad.listener);
    }

    /*
     * Blurred box banner
     */
    public static final class BlurBanner implements Renderer {
        @Override
        public RelativeLayout render(Context ctx, AdContent ad) {
            // The standard 320x50 dp base.
            Scale sc = ad.computeScale(320, 50);

            int padding = sc.dp(4);
            int borderWidth = sc.dp(10);
            // arrowSize is half the slot height in raw pixels, not scaled. Example: height 100 px
            // at scale 1 and density 2 gives 50, and leftWidth = 50 + 2·32 = 114.
            int arrowSize = ad.height/2;

            int paddingTwo = sc.dp(16);
            int leftWidth = arrowSize + 2*paddingTwo;

            //
            // Text view
            //

            FontFitTextView title = new FontFitTextView(ctx);
            title.setMaxLines(2);
            title.setText(ad.title);
            title.setTextSize(13 * sc.scale);
            title.setTextColor(ad.colors.textColor);
            title.setTypeface(Typeface.SERIF);
            title.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    0, // Layout width
                    LinearLayout.LayoutParams.MATCH_PARENT); // Layout height
                // The title weight of 2 against the button weight of 1 gives a 2:1 split of the
                // row after margins.
                titleParams.weight = 2;
                titleParams.leftMargin  = borderWidth + paddingTwo;
                titleParams.rightMargin = padding;

            //
            // Button
            //

            FontFitTextView subtitle = new FontFitTextView(ctx);
            TextView label = new TextView(ctx);

            styleBlurText(subtitle, ad, sc, padding);
            styleBlurText(label, ad, sc, padding);

            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    0, // Layout width
                    LinearLayout.LayoutParams.WRAP_CONTENT); // Layout height
                subtitleParams.weight = 1;
                subtitleParams.gravity = Gravity.CENTER_VERTICAL;

                // The button's right margin mirrors the title's left margin so the content is
                // symmetric.
                subtitleParams.rightMargin = titleParams.leftMargin;

            //
            // Background
            //

            ColorScheme colors = ad.colors;

            //
            // Arrow
            //

            ArrowDrawable arrow = new ArrowDrawable(ad, paddingTwo,
                    borderWidth, leftWidth, arrowSize);

            //
            // Layered
            //

            Drawable[] layers = new Drawable[] {
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] { colors.startColor, colors.endColor }), arrow
                    };
            // The gradient is drawn first, and the ArrowDrawable is drawn over it.
            LayerDrawable bgLayer = new LayerDrawable(layers);

            //
            // Layout
            //

            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            ApplyDrawable.getInstance().to(layout, bgLayer);
            layout.setPadding(0, padding, 0, padding);
            layout.addView(title, titleParams);
            layout.addView(subtitle, subtitleParams);

            return wrapWithClick(layout, subtitle, label);
        }

        /**
         * Draws a bordered button with a soft drop shadow around it. The text padding adds
         * shadowPadding so text stays inside the border.
         */
        public static void styleBlurText(TextView text, AdContent ad, Scale sc, int padding) {
            float outerSpace = sc.dpFloat(0.5f);
            int shadowPadding = sc.dp(4);
            int totalPadding = padding + shadowPadding;

            ColorScheme colors = ad.colors;
            BorderDrawable out = BorderFactory.border(colors.accentStart, colors.accentEnd, colors.borderColor,
                    sc.dp(1.4f), outerSpace);

            ShapeDrawable shadow = new PaintDrawable();
            // An OUTER blur paints only outside the shape's edge, with a radius of 4 scaled dp, in
            // half-transparent black.
            shadow.getPaint().setMaskFilter(new BlurMaskFilter(shadowPadding,
                    BlurMaskFilter.Blur.OUTER));
            shadow.getPaint().setColor(0x80000000);

            // The shadow sits under the border. Insetting both by the blur radius leaves room
            // inside the view's bounds for the blur drawn outside the shape, so the blur isn't
            // clipped.
            Drawable bg = new InsetDrawable(new LayerDrawable(new Drawable[] { shadow, out }),
                    shadowPadding);

            ApplyDrawable.getInstance().to(text, bg);
            applyContent(text, ad);

            text.setTextSize(13 * sc.scale);
            // The text padding equals the view padding plus the inset, keeping text within the
            // inner border.
            text.setPadding(totalPadding, totalPadding, totalPadding, totalPadding);
            text.setMinHeight(sc.dp(40));
        }
    }

    /*
     * Banner with a centered title above a button
     */
    public static final class OutlineBanner implements Renderer {
        @Override
        public RelativeLayout render(Context ctx, AdContent ad) {
            // The standard 320x50 dp base.
            Scale sc = ad.computeScale(320, 50);

            int borderWidthOuter = sc.dp(2);
            int borderWidthInner  = sc.dp(4);

            int contentHeight = sc.dp(80);

            // Centers an 80dp content block vertically, with a minimum margin of borderWidthInner.
            // Example at scale 1 and density 1: height 100 gives (100−80)/2 = 10; height 50 gives
            // −15, which is raised to 4.
            int buttonVertMargin = (ad.height - contentHeight)/2;
            if(buttonVertMargin <= borderWidthInner) buttonVertMargin = borderWidthInner;

            //
            // Text view
            //

            FontFitTextView title = new FontFitTextView(ctx);
            title.setMaxLines(1);
            title.setText(ad.title);
            title.setTextSize(13 * sc.scale);
            title.setTextColor(ad.colors.textColor);
            title.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // Layout width
                    LinearLayout.LayoutParams.WRAP_CONTENT); // Layout height
                titleParams.bottomMargin = borderWidthOuter;

            //
            // Button
            //

            FontFitTextView subtitle = new FontFitTextView(ctx);
            TextView label = new TextView(ctx);

            styleButton(subtitle, ad, sc);
            styleButton(label, ad, sc);

            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, // Layout width
                    0); // Layout height
                // A height of 0 with weight 1 lets the button take all vertical space left below
                // the title.
                subtitleParams.weight = 1;
                subtitleParams.gravity = Gravity.CENTER_HORIZONTAL;

            //
            // Background
            //

            int bgStart = ad.colors.startColor;
            int bgEnd = ad.colors.endColor;
            // Java's & binds tighter than |, so each scaled channel is masked before the values
            // are combined. Example: 0xFFC8C8C8 becomes 0xFFBEBEBE (200→190 per channel). A flat
            // fill still gets a faint gradient this way.
            if (bgEnd == bgStart) {
                // Flat color: shade each channel 5% darker, keeping the alpha
                bgEnd = (int) ((bgStart & 0xff0000) * 0.95) & 0xff0000
                        | bgStart & 0xff000000
                        | (int) ((bgStart & 0xff00) * 0.95) & 0xff00
                        | (int) ((bgStart & 0xff) * 0.95) & 0xff;
            }

            ColorGradientDrawable bg = new ColorGradientDrawable(ad.colors.startColor, bgEnd, ad, sc);

            //
            // Layout
            //

            LinearLayout layout = new LinearLayout(ctx);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);

            ApplyDrawable.getInstance().to(layout, bg);

            // buttonVertMargin is applied as top and bottom padding, so the title and button sit
            // inside the centered block.
            layout.setPadding(borderWidthInner, buttonVertMargin, borderWidthInner, buttonVertMargin);
            layout.addView(title, titleParams);
            layout.addView(subtitle, subtitleParams);

            return wrapWithClick(layout, subtitle, label);
        }

        /**
         * Compact button: 1 scaled dp border with a 0.5dp float value, 12-point text, and at least
         * 96 scaled dp wide.
         */
        public static void styleButton(TextView button, AdContent ad, Scale sc) {
            ColorScheme colors = ad.colors;
            BorderDrawable inBg = BorderFactory.border(colors.accentStart, colors.accentEnd, colors.borderColor,
                    sc.dp(1), sc.dpFloat(0.5f));

            ApplyDrawable.getInstance().to(button, inBg);
            applyContent(button, ad);

            button.setTextSize(12 * sc.scale);
            button.setPadding(sc.dp(8), sc.dp(4), sc.dp(8), sc.dp(4));
            button.setMinWidth(sc.dp(96));
        }
    }

    /**
     * Draws in an 88x88 box that PathShape scales to the bounds. It holds a rectangle from y 24
     * down, with bottom corners rounded by 10x10 arcs, arcs centered at (44,24) above it, and a
     * triangle through (32,40), (32,73) and (61,56.5). The size is 44 scaled dp.
     */
    public static ShapeDrawable buildArrowIcon(int color, Scale sc) {
        Path path = new Path();

        RectF rect = new RectF();
            path.moveTo(0, 24);
            rect.set(22, 2, 66, 46);
            path.arcTo(rect, 180, 180);
            path.moveTo(88, 24);
            rect.set(78, 78, 88, 88);
            path.arcTo(rect, 0, 90);
            rect.set(0, 78, 10, 88);
            path.arcTo(rect, 90, 90);
            path.lineTo(0, 24);
            path.close();
        rect.set(30, 10, 58, 38);
        path.arcTo(rect, 0, -180);
            path.close();

            path.moveTo(32, 40);
            path.lineTo(32, 73);
            path.lineTo(61, 56.5f);
            path.close();

        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 88, 88));

        // sc may be null; the size is then 44dp through Dimens.toPx with no banner scale.
        if(sc == null) {
            arrow.setIntrinsicHeight(Dimens.toPx(44));
            arrow.setIntrinsicWidth(Dimens.toPx(44));
        } else {
            arrow.setIntrinsicHeight(sc.dp(44));
            arrow.setIntrinsicWidth(sc.dp(44));
        }

        arrow.getPaint().setColor(color);

        return arrow;
    }
}
