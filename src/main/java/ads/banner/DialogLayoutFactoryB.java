/*
 * Builds the alert dialog's view tree from DialogViews, placing the right button on its own in the
 * top-right corner, as a vertical LinearLayout with 8dp padding. Portrait is one centered column:
 * corner button, header, texts, a 112dp image, detail texts, the left button, the action view and
 * the footer. Landscape uses two columns. The left column holds the image over the left button.
 * The right column holds the title beside the right button, then the texts and the action view.
 * The header and footer follow below the columns. Every view in DialogViews gets a parent in a
 * build, so one set serves only one build while attached.
 */
package ads.banner;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import ads.banner.AlertDialogLayout.DialogLayoutBuilder;
import ads.banner.AlertDialogLayout.DialogViews;
import display.DensityUtil;

/**
 * Builds the alert dialog layouts with a single button in the top-right corner.
 */
public final class DialogLayoutFactoryB implements DialogLayoutBuilder {

  @Override
  public boolean isWide() {
    // This builder always reports false.
    return false;
  }

  @Override
  public LinearLayout buildPortrait(ContextThemeWrapper context, DialogViews r) {
    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    mainLayout.setPadding(
        DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8));
    LinearLayout.LayoutParams lp;

    // Top-right corner
    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Layout gravity RIGHT overrides the column's CENTER_HORIZONTAL for this one child only,
    // moving the button to the corner.
    lp.gravity = Gravity.RIGHT;
    mainLayout.addView(r.rightButton, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(26);
    // The header gets 26dp of space below it in both orientations.
    mainLayout.addView(r.headerView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
    mainLayout.addView(r.titleText, lp);
    r.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(16));
    mainLayout.addView(r.messageText, lp);
    r.messageText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(DensityUtil.dp(112), DensityUtil.dp(112));
    lp.bottomMargin = DensityUtil.dp(16);
    mainLayout.addView(r.imageView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
    mainLayout.addView(r.detailTitleText, lp);
    r.detailTitleText.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The detail text gets only 8dp below, because the left button that follows adds its own 16dp
    // gap under itself.
    lp.setMargins(DensityUtil.dp(16), 0, DensityUtil.dp(16), DensityUtil.dp(8));
    mainLayout.addView(r.detailText, lp);
    r.detailText.setGravity(Gravity.CENTER_HORIZONTAL);

    // Buttons
    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(16);
    // Here the left button is stacked in the column and centered by its gravity, not placed in a
    // row.
    mainLayout.addView(r.leftButton, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setPadding(
        DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8), DensityUtil.dp(8));
    LinearLayout.LayoutParams lp;

    LinearLayout.LayoutParams rowLp =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    {
      // WRAP_CONTENT makes the left column as wide as its widest child: the 112dp image, or the
      // button if that is wider.
      LinearLayout.LayoutParams innerLp =
          new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      LinearLayout inner = new LinearLayout(context);
      inner.setOrientation(LinearLayout.VERTICAL);
      {
        lp = new LinearLayout.LayoutParams(DensityUtil.dp(112), DensityUtil.dp(112));
        lp.bottomMargin = DensityUtil.dp(8);
        inner.addView(r.imageView, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This centers the left button under the image within the narrow column.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        inner.addView(r.leftButton, lp);
      }
      row.addView(inner, innerLp);

      // The right column takes the remaining width, with a 16dp gap from the left column.
      innerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      innerLp.leftMargin = DensityUtil.dp(16);
      inner = new LinearLayout(context);
      inner.setOrientation(LinearLayout.VERTICAL);
      {
        LinearLayout.LayoutParams buttonRowLp =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        {
          // Width 0 with weight 1 gives the title all the width the right button doesn't use. For
          // example, a 400dp column with a 48dp button leaves 352dp for the title. A long title
          // therefore wraps instead of pushing the button out.
          lp = new LinearLayout.LayoutParams(
              0, LayoutParams.WRAP_CONTENT);
          lp.weight = 1;
          buttonRow.addView(r.titleText, lp);
          lp = new LinearLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          buttonRow.addView(r.rightButton, lp);
        }
        inner.addView(buttonRow, buttonRowLp);

        // These texts get no horizontal margins, and no gravity is set on them here, so each keeps
        // whatever gravity it already has.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(16);
        inner.addView(r.messageText, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inner.addView(r.detailTitleText, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(16);
        inner.addView(r.detailText, lp);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inner.addView(r.actionView, lp);
      }
      row.addView(inner, innerLp);
    }
    mainLayout.addView(row, rowLp);

    // The header is added after the two-column row, so in landscape it appears below the content,
    // centered, with 26dp under it.
    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.dp(26);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    mainLayout.addView(r.headerView, lp);

    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The footer sits last, 8dp below the header.
    lp.topMargin = DensityUtil.dp(8);
    mainLayout.addView(r.footerText, lp);

    return mainLayout;
  }
}
