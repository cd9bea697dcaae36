package app.storage;

import com.veldania.souyue.module.SuberedItemInfo;

import java.util.List;

/**
 * Storage contract for subscribed items: save one or many, remove one, read all.
 */
public abstract interface SuberedItemDao
{
  public abstract void remove(SuberedItemInfo paramSuberedItemInfo);

  public abstract void save(SuberedItemInfo paramSuberedItemInfo);

  public abstract void saveAll(List<SuberedItemInfo> paramList);

  public abstract List<SuberedItemInfo> getAll();
}
