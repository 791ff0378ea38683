package binding;

/**
 * Ids of the data-binding variables that comp_scan's layouts declare.
 */
public class BR {
  public static final int scanRecordsViewModel = 1;
}
