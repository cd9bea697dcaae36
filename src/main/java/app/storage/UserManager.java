/*
 * Reads and writes User records through short-lived UserTableDbHelper instances, each opened, used
 * and closed within one static call. getActiveUser reads the row with state "1", and
 * getCurrentUser falls back to state "0".
 */
package app.storage;

import com.veldania.souyue.module.User;

public final class UserManager
{
  private static UserManager instance = null;

  private UserManager()
  {
  }

  /**
   * The singleton holds no data, since every other method here is static.
   */
  public static synchronized UserManager getInstance()
  {
    if (instance == null)
      instance = new UserManager();
    return instance;
  }

  // Updates the stored user when it already has a token, otherwise inserts it
  public static long saveUser(User user)
  {
    long rowId = 0L;
    long userId = user.userId();
    UserTableDbHelper readHelper = new UserTableDbHelper();
    readHelper.openReadable();
    User storedUser = readHelper.queryByUserId(userId);
    readHelper.close();
    UserTableDbHelper writeHelper = new UserTableDbHelper();
    writeHelper.openWritable();
    // A stored user counts only when its token is non-null and non-empty; otherwise the user is
    // inserted as a new row.
    if ((storedUser != null) && (storedUser.token() != null) && (!"".equals(storedUser.token())))
    {
      UserTableDbHelper updateHelper = new UserTableDbHelper();
      updateHelper.openReadable();
      updateHelper.update(user);
      updateHelper.close();
    }
    else
    {
      rowId = writeHelper.insert(user);
    }
    writeHelper.close();
    // This stays 0 on the update branch, and only the insert branch sets a row id.
    return rowId;
  }

  public static User getCurrentUser()
  {
    UserTableDbHelper helper = new UserTableDbHelper();
    helper.openReadable();
    User user = helper.queryByState("1");
    // A null token does not trigger the fallback; only an empty one does.
    if ((user == null) || ("".equals(user.token())))
      user = helper.queryByState("0");
    helper.close();
    return user;
  }

  public static User getActiveUser()
  {
    UserTableDbHelper helper = new UserTableDbHelper();
    helper.openReadable();
    User user = helper.queryByState("1");
    helper.close();
    return user;
  }

  public static long insertUser(User user)
  {
    UserTableDbHelper helper = new UserTableDbHelper();
    helper.openWritable();
    long rowId = helper.replace(user);
    helper.close();
    return rowId;
  }

  public static void deleteUser(User user)
  {
    UserTableDbHelper helper = new UserTableDbHelper();
    helper.openWritable();
    helper.delete(user.userId());
    helper.close();
  }
}
