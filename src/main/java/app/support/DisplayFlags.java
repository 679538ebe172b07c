/*
 * Adds display power state to the base screen flags: it picks a display, packs its state as
 * state*2+1, shifts that left by two and adds the BaseDisplayFlags result. Any failure is logged
 * and leaves only the base value.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

@TargetApi(20)
public class DisplayFlags extends BaseDisplayFlags {
	
	@Override
	public int getScreenFlags(Context ctx) {
		int flags = 0;
		try {
			DisplayManager displayManager = (DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE);
			Display[] displays = displayManager.getDisplays();
			if (displays != null && displays.length > 0) {
				Display validDisp = displays[0];
				
				// Prefers a valid display with the default ID, otherwise the first valid display
				// found after an invalid first entry.
				for (int i = 1; i < displays.length; ++i) {
					if (displays[i].isValid()) {
						if (displays[i].getDisplayId() == Display.DEFAULT_DISPLAY) {
							validDisp = displays[i];
							break;
						}
						if (!validDisp.isValid())
							validDisp = displays[i];
					}
				}
				// The +1 marks that a state was read. Example: STATE_ON (2) gives 5, and 5 << 2
				// adds 20 to the base flags.
				flags = validDisp.getState() * 2 + 1;
			}
		} catch(Throwable ex) {
			Logger.error("Problem getting screenflags", ex);
		}
		return (flags << 2) + super.getScreenFlags(ctx);
	}
	
}
