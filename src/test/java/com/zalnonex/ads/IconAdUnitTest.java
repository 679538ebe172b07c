package com.zalnonex.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.support.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconAdUnitTest {
  @Test
  public void iconAdWithoutFillIsHidden() {
    AppContext.appContext = RuntimeEnvironment.getApplication();
    IconAdUnit unit = new IconAdUnit(RuntimeEnvironment.getApplication(), null);
    assertEquals(View.GONE, unit.getVisibility());
    assertEquals(0, unit.getChildCount());
  }
}
