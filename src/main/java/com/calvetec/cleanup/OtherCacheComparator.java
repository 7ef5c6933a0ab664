/*
 * Orders lists of cache maps by the summed app cache size of their "otherCache" items, largest
 * total first.
 */
package com.calvetec.cleanup;

import com.calvetec.clean.CacheItem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OtherCacheComparator implements Comparator {
  final CacheCleanFragment owner;
  
  OtherCacheComparator(final CacheCleanFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public int compare(final Object first, final Object second) {
    final List s2 = (List)first;
    final List s1 = (List)second;
    long n1 = 0;
    long n2 = 0;
    // An empty list sums to 0.
    for (final Map i1 : (List<Map>) s1) {
      n2 += ((CacheItem)i1.get("otherCache")).getAppCache().getSize();
    }
    for (final Map i2 : (List<Map>) s2) {
      n1 += ((CacheItem)i2.get("otherCache")).getAppCache().getSize();
    }
    // n2 sums the second list and n1 the first: totals 100 and 300 give 200, so the 300 list sorts
    // ahead.
    return (int)(n2-n1);
  }
}
