package app.face;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.db.CursorRowMapper;
import app.db.QueryHelper;
import app.log.TagLog;
import app.result.QueryResult;

import java.util.Map;

/**
 * Shows a loaded bitmap in the warped image view of a gallery row, and also
 * serves as a database query callback.
 */
public final class DeferredImageTask implements TouchListener.BitmapCallback,
    QueryHelper.CursorFunction {

  /**
   * Fields are untyped so one class can serve both as a bitmap callback and a query callback; each
   * role casts them to its own types.
   */
  public final Object adapter;
  public final Object viewHolder;
  public final Object convertView;
  public final Object entry;

  public DeferredImageTask(Object adapter,
                    Object viewHolder,
                    Object convertView,
                    Object entry) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.convertView = convertView;
    this.entry = entry;
  }

  @Override
  public final void onBitmap(Bitmap bitmap) {
    GalleryAdapter galleryAdapter = (GalleryAdapter) adapter;
    GalleryAdapter.ViewHolder holder = (GalleryAdapter.ViewHolder) viewHolder;
    View view = (View) convertView;
    TouchListener listEntry = (TouchListener) entry;
    ImageView warpedView = holder.warpedView;
    // Same lock as getView, keeping the row-reuse check and the image update atomic against
    // rebinding.
    synchronized (galleryAdapter) {
      // The row view may have been reused for another entry meanwhile.
      if (((GalleryAdapter.ViewHolder) view.getTag()).entry == listEntry) {
        warpedView.setImageBitmap(bitmap);
      }
    }
  }

  @Override
  public final Object apply(Object db) {
    QueryHelper helper = (QueryHelper) adapter;
    String sql = (String) viewHolder;
    Map map = (Map) convertView;
    QueryResult.QueryRow row = (QueryResult.QueryRow) entry;
    SQLiteDatabase database = (SQLiteDatabase) db;
    TagLog log = QueryHelper.LOG;
    // The query takes no bind arguments, so the SQL must be complete as given.
    return (QueryResult) QueryHelper.withCursor(database.rawQuery(sql, new String[0]),
        new CursorRowMapper(helper, map, row, 1));
  }
}
