/*
 * Looks up a work spec by id in the database. Only if it exists and runs in the foreground, it
 * registers the spec with the dispatcher: it maps the id to the spec, adds the spec to the tracked
 * set and passes the whole set to the constraints tracker.
 */
package work.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import model.WorkSpec;
import model.WorkSpecDao;
import model.WorkSpecDaoImpl;

public final class ForegroundWorkRunnable implements Runnable {

  public final SystemForegroundDispatcher service;
  public final WorkDatabase workDatabase;
  public final String workSpecId;

  public ForegroundWorkRunnable(
      SystemForegroundDispatcher service,
      WorkDatabase workDatabase,
      String workSpecId) {
    this.service = service;
    this.workDatabase = workDatabase;
    this.workSpecId = workSpecId;
  }

  @Override
  public final void run() {
    WorkSpecDao workSpecDao = workDatabase.workSpecDao();
    String id = workSpecId;
    // The cast requires the database's DAO to be a WorkSpecDaoImpl.
    WorkSpec workSpec = ((WorkSpecDaoImpl) workSpecDao).getWorkSpec(id);
    if (workSpec != null && workSpec.isForeground()) {
      // All three updates happen under the dispatcher's lock, so the map, the tracked set and the
      // tracker change together.
      synchronized (service.mLock) {
        service.mWorkSpecById.put(workSpecId, workSpec);
        service.mTrackedWorkSpecs.add(workSpec);
        service.mConstraintsTracker.replace(service.mTrackedWorkSpecs);
      }
    }
  }
}
