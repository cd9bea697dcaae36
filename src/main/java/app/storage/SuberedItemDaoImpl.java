/*
 * Routes SuberedItemInfo storage to the SuberedItemDbHelper singleton and tags each write with the
 * current user id and login flag. saveAll runs on the AsyncTask thread pool. Its task first clears
 * the current user's rows and then inserts the new list, so the list replaces what was stored
 * rather than adding to it.
 */
package app.storage;

import android.os.AsyncTask;

import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * Every call rereads the user id from UserManager, so items go to whichever user is current at
 * that moment.
 */
public final class SuberedItemDaoImpl
  implements SuberedItemDao
{
  private AppConfigHelper settings = AppConfigHelper.getInstance();
  /**
   * These fields keep only the values from the latest call, and each method overwrites the ones it
   * uses before reading them.
   */
  private String currentUserId;
  private boolean loggedIn = true;

  public void replaceAll(List<SuberedItemInfo> items)
  {
    SuberedItemDbHelper helper = SuberedItemDbHelper.getInstance();
    this.loggedIn = EnterpriseApi.isLogin();
    this.currentUserId = UserManager.getInstance().getUserId();
    helper.insertAll(items, this.currentUserId, this.loggedIn);
  }

  @Override
  public void save(SuberedItemInfo item)
  {
    SuberedItemDbHelper helper = SuberedItemDbHelper.getInstance();
    this.settings = AppConfigHelper.getInstance();
    this.currentUserId = UserManager.getInstance().getUserId();
    this.loggedIn = EnterpriseApi.isLogin();
    helper.insert(item, this.currentUserId, this.loggedIn);
  }

  @Override
  public List<SuberedItemInfo> getAll()
  {
    SuberedItemDbHelper helper = SuberedItemDbHelper.getInstance();
    this.currentUserId = UserManager.getInstance().getUserId();
    return helper.queryByUser(this.currentUserId);
  }

  public void clear()
  {
    SuberedItemDbHelper helper = SuberedItemDbHelper.getInstance();
    this.currentUserId = UserManager.getInstance().getUserId();
    helper.deleteByUser(this.currentUserId);
  }

  @Override
  public void remove(SuberedItemInfo item)
  {
    SuberedItemDbHelper helper = SuberedItemDbHelper.getInstance();
    this.currentUserId = UserManager.getInstance().getUserId();
    helper.delete(item, this.currentUserId);
  }

  @Override
  public void saveAll(List<SuberedItemInfo> items)
  {
    // This returns before the write happens, so a getAll made right after may still see the old
    // rows.
    new ReplaceAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[] { items });
  }

  // Clears the current user's items and stores the given list in the background
  final class ReplaceAllTask extends AsyncTask
  {
    @Override
    protected final Object doInBackground(Object[] params)
    {
      List items = (List)params[0];
      // Because clearing comes first, a failure while inserting leaves the user with no stored
      // items.
      SuberedItemDaoImpl.this.clear();
      SuberedItemDaoImpl.this.replaceAll(items);
      return null;
    }
  }
}
