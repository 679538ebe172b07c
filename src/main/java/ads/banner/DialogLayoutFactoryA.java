/*
 * Builds the alert dialog's view tree from the views in DialogViews, as a vertical LinearLayout
 * with 8dp padding and the shared button row first. The portrait layout is one centered column of
 * header, texts, a 112dp image, the action view and the footer. The landscape layout puts the
 * image beside a column of the texts, between the header and the footer. Each build adds every
 * view in DialogViews to a parent. Android throws if a child already has a parent, so one
 * DialogViews set can be used for only one build unless its views are detached first.
 */
package ads.banner;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import ads.banner.AlertDialogLayout.DialogLayoutBuilder;
import ads.banner.AlertDialogLayout.DialogViews;
import display.DensityUtil;

/**
 * Builds the alert dialog layouts with the button row at the top.
 */
public final class DialogLayoutFactoryA implements DialogLayoutBuilder {

  @Override
  public boolean isWide() {
    // This builder always reports false.
    return false;
  }

  @Override
  public LinearLayout buildPortrait(ContextThemeWrapper context, DialogViews r) {
    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    // Centering the column's gravity places the wrap-content children, such as the header and the
    // action view, in the middle.
    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    mainLayout.setPadding(
        DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8));

    // Buttons
    LinearLayout.LayoutParams lp;
    // The row spans the full width so its spacer can push the right button to the far edge. It has
    // 16dp of space below it.
    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(16);
    mainLayout.addView(buildButtonRow(context, r), lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The header gets a 42dp gap below it in portrait, against 34dp in landscape.
    lp.bottomMargin = DensityUtil.dp(42);
    mainLayout.addView(r.headerView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
    mainLayout.addView(r.titleText, lp);
    // The text view spans the full width, so the text itself must be centered through its own
    // gravity. Layout gravity would have no effect at full width.
    r.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(16));
    mainLayout.addView(r.messageText, lp);
    r.messageText.setGravity(Gravity.CENTER_HORIZONTAL);

    // The image is fixed at 112x112dp whatever its content size.
    lp = new LinearLayout.LayoutParams(DensityUtil.dp(112), DensityUtil.dp(112));
    lp.bottomMargin = DensityUtil.dp(16);
    mainLayout.addView(r.imageView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
    mainLayout.addView(r.detailTitleText, lp);
    r.detailTitleText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(16));
    mainLayout.addView(r.detailText, lp);
    r.detailText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The action view wraps its content and is centered by the column's gravity.
    mainLayout.addView(r.actionView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.topMargin = DensityUtil.dp(16);
    mainLayout.addView(r.footerText, lp);
    r.footerText.setGravity(Gravity.CENTER_HORIZONTAL);

    return mainLayout;
  }

  @Override
  public LinearLayout buildLandscape(ContextThemeWrapper context, DialogViews r) {
    LinearLayout mainLayout = new LinearLayout(context);
    // Unlike portrait, this column sets no gravity, so children are left-aligned unless their
    // params say otherwise. The header therefore gets explicit centering.
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setPadding(
        DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8));
    LinearLayout.LayoutParams lp;

    // Buttons
    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(8);
    mainLayout.addView(buildButtonRow(context, r), lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(34);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    mainLayout.addView(r.headerView, lp);

    LinearLayout.LayoutParams rowLp =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // This horizontal row holds the image on the left and the text column on the right.
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    {
      lp = new LinearLayout.LayoutParams(DensityUtil.dp(112), DensityUtil.dp(112));
      row.addView(r.imageView, lp);

      // MATCH_PARENT here gives the text column all the width left after the 112dp image, with an
      // 8dp gap between them.
      LinearLayout.LayoutParams innerLp =
          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      innerLp.leftMargin = DensityUtil.dp(8);
      LinearLayout inner = new LinearLayout(context);
      inner.setOrientation(LinearLayout.VERTICAL);
      // Centering inside the inner column is what places the wrap-content action view in the
      // middle.
      inner.setGravity(Gravity.CENTER_HORIZONTAL);
      {
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
        inner.addView(r.titleText, lp);
        r.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(16));
        inner.addView(r.messageText, lp);
        r.messageText.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
        inner.addView(r.detailTitleText, lp);
        r.detailTitleText.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(16));
        inner.addView(r.detailText, lp);
        r.detailText.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inner.addView(r.actionView, lp);
      }
      row.addView(inner, innerLp);
    }
    mainLayout.addView(row, rowLp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.topMargin = DensityUtil.dp(8);
    // This gap is 8dp, where portrait uses 16dp. The footer's text gravity is not set here, unlike
    // in portrait.
    mainLayout.addView(r.footerText, lp);

    return mainLayout;
  }

  /**
   * Lays out the left button, a flexible spacer and the right button in one horizontal row. The
   * two buttons end up at opposite edges.
   */
  public static LinearLayout buildButtonRow(ContextThemeWrapper context, DialogViews r) {
    LinearLayout buttonRow = new LinearLayout(context);
    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    buttonRow.addView(r.leftButton, lp);
    // Spacer that pushes the second button to the far end.
    lp = new LinearLayout.LayoutParams(0, 0);
    // A weight of 1 on a 0x0 view gives the spacer all the leftover width. For example, a 300dp
    // row with two 48dp buttons leaves a 204dp spacer, so the right button sits flush at the end.
    lp.weight = 1;
    buttonRow.addView(new View(context), lp);
    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    buttonRow.addView(r.rightButton, lp);
    return buttonRow;
  }
}
