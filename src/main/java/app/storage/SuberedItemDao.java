/*
 * Contract for removing, saving and listing SuberedItemInfo records, with saveAll taking a whole
 * list at once.
 */
package app.storage;

import com.veldania.souyue.module.SuberedItemInfo;

import java.util.List;

public abstract interface SuberedItemDao
{
  public abstract void remove(SuberedItemInfo item);

  public abstract void save(SuberedItemInfo item);

  public abstract void saveAll(List<SuberedItemInfo> items);

  public abstract List<SuberedItemInfo> getAll();
}
