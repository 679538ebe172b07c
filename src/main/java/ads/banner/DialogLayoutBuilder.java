/*
 * Arranges a fixed set of dialog views into nested LinearLayouts, with one arrangement for
 * portrait and one for landscape. Both begin with the same top row built by buildRow. Each build
 * attaches the views from DialogViews to new parents, and Android allows a view only one parent,
 * so one DialogViews should go into only one built layout at a time. All spacing values pass
 * through DensityUtil.toPixels before use.
 */
package ads.banner;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import app.util.DensityUtil;

public final class DialogLayoutBuilder implements DialogLayoutFactory.LayoutProvider
{
  @Override
  public final boolean isVisible()
  {
    return true;
  }

  /**
   * Places leftView at the start and rightView at the end of a horizontal row. The zero-size
   * spacer between them has weight 1, so it takes all the spare width once the row is given full
   * width, as both callers do with MATCH_PARENT.
   */
  public static LinearLayout buildRow(ContextThemeWrapper context, DialogLayoutFactory.DialogViews views)
  {
    LinearLayout layout;
    LinearLayout.LayoutParams params;

    layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.addView(views.leftView, params);

    params = new LinearLayout.LayoutParams(0, 0);
    params.weight = 1f;
    layout.addView(new View(context), params);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.addView(views.rightView, params);
    return layout;
  }

  /**
   * Stacks, top to bottom: the top row, centerView, title, message, contentView, secondary title,
   * secondary message, button and footer. The container's CENTER_HORIZONTAL gravity centres the
   * wrap-content children, centerView and the button. The full-width text views centre their own
   * text through setGravity.
   */
  @Override
  public final LinearLayout buildPortraitLayout(ContextThemeWrapper context, DialogLayoutFactory.DialogViews views)
  {
    LinearLayout layout;
    LinearLayout.LayoutParams params;

    layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER_HORIZONTAL);
    layout.setPadding(0, DensityUtil.toPixels(8), 0, DensityUtil.toPixels(8));

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(8), 0, DensityUtil.toPixels(8), DensityUtil.toPixels(16));
    layout.addView(buildRow(context, views), params);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.bottomMargin = DensityUtil.toPixels(42);
    layout.addView(views.centerView, params);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), 0);
    layout.addView(views.titleText, params);
    views.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), DensityUtil.toPixels(16));
    layout.addView(views.messageText, params);
    views.messageText.setGravity(Gravity.CENTER_HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.bottomMargin = DensityUtil.toPixels(16);
    layout.addView(views.contentView, params);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), 0);
    layout.addView(views.secondaryTitleText, params);
    views.secondaryTitleText.setGravity(Gravity.CENTER_HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), DensityUtil.toPixels(16));
    layout.addView(views.secondaryMessageText, params);
    views.secondaryMessageText.setGravity(Gravity.CENTER_HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.addView(views.button, params);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(8), DensityUtil.toPixels(16), DensityUtil.toPixels(8), 0);
    layout.addView(views.footerText, params);
    views.footerText.setGravity(Gravity.CENTER_HORIZONTAL);
    return layout;
  }

  /**
   * Starts the column the same way as portrait, then puts contentView beside a vertical column
   * that holds the secondary texts and the button. The outer layout has no gravity, so centerView
   * is centred through its own layout gravity.
   */
  @Override
  public final LinearLayout buildLandscapeLayout(ContextThemeWrapper context, DialogLayoutFactory.DialogViews views)
  {
    LinearLayout layout;
    LinearLayout.LayoutParams  params;

    layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(DensityUtil.toPixels(8), DensityUtil.toPixels(8), DensityUtil.toPixels(8), DensityUtil.toPixels(8));

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layout.addView(buildRow(context, views), params);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.bottomMargin = DensityUtil.toPixels(26);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    layout.addView(views.centerView, params);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), 0);
    layout.addView(views.titleText, params);
    views.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(DensityUtil.toPixels(16), 0, DensityUtil.toPixels(16), DensityUtil.toPixels(16));
    layout.addView(views.messageText, params);
    views.messageText.setGravity(Gravity.CENTER_HORIZONTAL);

    // Both halves get width 0 and weight 1, so they split the row's width evenly after the
    // column's 8-unit left margin.
    LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    LinearLayout innerLayout = new LinearLayout(context);
    innerLayout.setOrientation(LinearLayout.HORIZONTAL);

    params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    params.weight = 1f;
    innerLayout.addView(views.contentView, params);

    LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    buttonsParams.leftMargin = DensityUtil.toPixels(8);
    buttonsParams.weight = 1f;
    LinearLayout buttons = new LinearLayout(context);
    buttons.setOrientation(LinearLayout.VERTICAL);

    // Unlike portrait, this code sets no gravity on the secondary texts, and the button sits at
    // the start of the column.
    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    buttons.addView(views.secondaryTitleText, params);

    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    buttons.addView(views.secondaryMessageText, params);

    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtil.toPixels(16);
    buttons.addView(views.button, params);

    innerLayout.addView(buttons, buttonsParams);
    layout.addView(innerLayout, innerParams);
    // The footer sits below the two-column row with only a top margin, because the outer padding
    // already insets its sides.
    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtil.toPixels(8);
    layout.addView(views.footerText, params);
    views.footerText.setGravity(Gravity.CENTER_HORIZONTAL);
    return layout;
  }
}
