/*
 * Runs when a redirect times out. It clears the host's pending handler work, marks the host as
 * timed out, shows the error view when offline, and otherwise tries to open the URL through the
 * store launcher. The host closes only if that launch succeeds, and each outcome is logged.
 */
package ads.banner;

import android.view.View;

public final class RedirectTimeoutRunnable implements Runnable {

    public final RedirectController host;

    public final String url;

    public RedirectTimeoutRunnable(RedirectController h, String url) {
        this.host = h;
        this.url = url;
    }

    @Override
    public void run() {
        host.handler.removeCallbacksAndMessages(null);
        host.timedOut = true;
        if (!OfferWallLauncher.isOnline()) {
            EventLog.event(14,
                    "redir_timeout_no_internet").send();
            host.errorView.setVisibility(View.VISIBLE);
        }
        boolean close = false;
        // A finishing activity or a visible error view skips the launch attempt, which leads to
        // the not-handled log entry.
        if (!host.activityHolder.isFinishing()) {
            if (host.errorView.getVisibility() != View.VISIBLE &&
                    PlayStoreLauncher
                            .tryOpen(host.activityHolder.getActivity(),
                                    url, host.options)) {
                close = true;
            }
        }
        if (close) {
            EventLog.event(14,
                    "redir_timeout_invalid_handled").send();
            host.close();
        } else {
            EventLog.event(14,
                    "redir_timeout_invalid_nothandled").send();
        }
    }
}
