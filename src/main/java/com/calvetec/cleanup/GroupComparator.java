/*
 * Orders map entries by the size of their "group" GroupInfo, largest first.
 */
package com.calvetec.cleanup;

import java.util.Comparator;
import java.util.Map;

final class GroupComparator implements Comparator {
  final CacheCleanFragment owner;
  
  GroupComparator(final CacheCleanFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public int compare(final Object first, final Object second) {
    final Map map1 = (Map)first;
    final Map map2 = (Map)second;
    final Object groupInfo1 = map2.get("group");
    final Object groupInfo2 = map1.get("group");
    // Second minus first: sizes 5 and 8 give 3, so the entry of size 8 sorts ahead.
    return (int)(((CacheCleanFragment.GroupInfo)groupInfo1).size-((CacheCleanFragment.GroupInfo)groupInfo2).size);
  }
}
