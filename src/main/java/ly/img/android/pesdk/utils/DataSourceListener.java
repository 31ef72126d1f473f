package ly.img.android.pesdk.utils;

/**
 * Callback for items entering or leaving a DataSourceArrayList.
 */
public interface DataSourceListener {

  /**
   * On item added.
   *
   * @param item the item
   */
  void onAdded(DataSourceArrayList.DataSourceItem item);

  /**
   * On item removes.
   *
   * @param item the item
   */
  void onRemoved(DataSourceArrayList.DataSourceItem item);
}
