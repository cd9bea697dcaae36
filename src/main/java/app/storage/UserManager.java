package app.storage;

import com.veldania.souyue.module.User;

public final class UserManager
{
  private static UserManager instance = null;

  private UserManager()
  {
  }

  public static synchronized UserManager getInstance()
  {
    if (instance == null)
      instance = new UserManager();
    return instance;
  }

  // Updates the stored user when it already has a token, otherwise inserts it
  public static long saveUser(User paramUser)
  {
    // Returns 0 when the existing row is updated, otherwise the insert result.
    long l = 0L;
    long userId = paramUser.userId();
    UserTableDbHelper readHelper = new UserTableDbHelper();
    readHelper.openReadable();
    User localUser = readHelper.queryByUserId(userId);
    // The read helper is closed before the write helper opens.
    readHelper.close();
    UserTableDbHelper localUserTableDbHelper = new UserTableDbHelper();
    localUserTableDbHelper.openWritable();
    // A stored user with a null or empty token is not updated, and a new row is inserted instead.
    if ((localUser != null) && (localUser.token() != null) && (!"".equals(localUser.token())))
    {
      UserTableDbHelper updateHelper = new UserTableDbHelper();
      updateHelper.openReadable();
      updateHelper.update(paramUser);
      updateHelper.close();
    }
    else
    {
      l = localUserTableDbHelper.insert(paramUser);
    }
    localUserTableDbHelper.close();
    return l;
  }

  public static User getCurrentUser()
  {
    UserTableDbHelper localUserTableDbHelper = new UserTableDbHelper();
    localUserTableDbHelper.openReadable();
    User localUser = localUserTableDbHelper.queryByState("1");
    // A state "1" user with an empty token falls back to state "0", but a null token does not. The
    // result may be null.
    if ((localUser == null) || ("".equals(localUser.token())))
      localUser = localUserTableDbHelper.queryByState("0");
    localUserTableDbHelper.close();
    return localUser;
  }

  public static User getActiveUser()
  {
    UserTableDbHelper localUserTableDbHelper = new UserTableDbHelper();
    localUserTableDbHelper.openReadable();
    // Unlike getCurrentUser, there is no token check and no fallback.
    User localUser = localUserTableDbHelper.queryByState("1");
    localUserTableDbHelper.close();
    return localUser;
  }

  public static long insertUser(User paramUser)
  {
    UserTableDbHelper localUserTableDbHelper = new UserTableDbHelper();
    localUserTableDbHelper.openWritable();
    long l = localUserTableDbHelper.replace(paramUser);
    localUserTableDbHelper.close();
    return l;
  }

  public static void deleteUser(User paramUser)
  {
    UserTableDbHelper localUserTableDbHelper = new UserTableDbHelper();
    localUserTableDbHelper.openWritable();
    localUserTableDbHelper.delete(paramUser.userId());
    localUserTableDbHelper.close();
  }
}
