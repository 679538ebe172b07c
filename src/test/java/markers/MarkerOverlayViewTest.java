/*
 * Drives CroppableMoveMarkerView with synthetic touches to check that dragging the left-eye marker
 * below the mouth colours the eye and mouth markers red, and that dragging it back restores white.
 * The three markers sit both in the view's list and in the session's colour updater, and the view
 * reaches the updater through the presenter set last.
 */
package markers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.editor.MarkerPresenter;
import app.session.EditSession;
import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerOverlayViewTest {

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are the same instant and the meta state is 0, so only the action
    // and position differ between calls.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  @Test
  public void eyeDraggedBelowTheMouthTurnsRedAndBack() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CroppableMoveMarkerView view = new CroppableMoveMarkerView(activity, null);
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    // A 400 px square view showing a 200 px bitmap gives a factor of 2 between screen and image
    // coordinates.
    view.layout(0, 0, 400, 400);
    view.setBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

    MarkerPresenter presenter = new MarkerPresenter(activity, null, null);
    EditSession session = presenter.session;
    MarkerShapes.OvalMarker left = new MarkerShapes.OvalMarker(50, 50, "left", 35, 22, 1);
    MarkerShapes.OvalMarker right = new MarkerShapes.OvalMarker(150, 50, "right", 35, 22, 1);
    MarkerShapes.OvalMarker mouth = new MarkerShapes.OvalMarker(100, 120, "mouth", 60, 22, 1);
    // The updater compares the eyes against the marker given as bottom, so the mouth placed here
    // is the limit the eye is tested against.
    session.colorUpdater.leftMarker = left;
    session.colorUpdater.rightMarker = right;
    session.colorUpdater.bottomMarker = mouth;
    view.markers.add(left);
    view.markers.add(right);
    view.markers.add(mouth);
    view.setMarkerPresenter(presenter);

    // The view shows the 200px image at twice its size: the eye sits at (100, 100) on screen.
    touch(view, MotionEvent.ACTION_DOWN, 100, 100);
    // Screen (100, 300) halves to image (50, 150), below the mouth's y of 120, so the left eye and
    // the mouth turn red while the right eye stays white.
    touch(view, MotionEvent.ACTION_MOVE, 100, 300);
    assertArrayEquals(new float[] {50, 150}, left.position, 0.01f);
    assertEquals(Color.RED, left.paint.getColor());
    assertEquals(Color.RED, mouth.paint.getColor());
    assertEquals(Color.WHITE, right.paint.getColor());

    touch(view, MotionEvent.ACTION_MOVE, 100, 100);
    // Back at image (50, 50) the eye is above the mouth again, so both return to white.
    touch(view, MotionEvent.ACTION_UP, 100, 100);
    assertArrayEquals(new float[] {50, 50}, left.position, 0.01f);
    assertEquals(Color.WHITE, left.paint.getColor());
    assertEquals(Color.WHITE, mouth.paint.getColor());
  }
}
