package BralaRo;

/**
 * Interface for the class that will be used for comparison by QSort
 *
 */
interface QSortComparator {

  /** implement this method to return comparison value(int)
   * "this.compare(qsc) comp qsc" where comp is either -,0, or +.
   * (eg"<", or "=" or ">" ).
   */
  int compareTo(QSortComparator qsc);
}
