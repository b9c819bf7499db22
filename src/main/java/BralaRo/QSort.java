package BralaRo;

/**
 * This class implements a simple Quick Sort.
 *
 */
public class QSort {

  /**
   * Sorts s[l..r] inclusive in place by compareTo, partitioning around the middle element; the
   * order of equal elements is not kept.
   */
  void QuickSort(QSortComparator[] s, int l, int r) throws Exception {
    int i, j;
    QSortComparator x;
    i = l;
    j = r;

    if (r > l) { // sufficient subdiv.
      x = s[ (l + r) / 2]; // middle element
      while (i <= j) { // search for inversion pair
        // The bounds checks stop each scan at the ends of the subrange.
        while (i < r && s[i].compareTo(x) < 0) {
          i++; // search from left
        }
        while (j > l && s[j].compareTo(x) > 0) {
          j--; // search from right
        }
        if (i <= j) { // swap pair
          swap(s, i, j);
          i++;
          j--;
        }
      } // (eo while)
      if (l < j) QuickSort(s, l, j); // sort left
      if (i < r) QuickSort(s, i, r); // sort right
    }

  }   // (eo QuickSort)


  // interface func
  public void sort(QSortComparator[] arr) {
    // Sorts the caller's array in place. An empty array gives r=-1, so nothing happens; exceptions
    // are only logged.
    try {
      QuickSort(arr, 0, arr.length - 1);
    }
    catch (Exception e) {
      dbg.p("**ERROR** Qsort.sort -200:" + e);
    }
    return;
  }

  // swap---------------------------------------------
  private void swap(QSortComparator[] arr, int i, int j) {
    QSortComparator tmp = arr[i];
    arr[i] = arr[j];
    arr[j] = tmp;
  }

}
