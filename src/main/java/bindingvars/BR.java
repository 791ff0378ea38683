package bindingvars;

/** The variable ids of the home module's data-binding layouts. */
public class BR {
  public static final int _all = 0;

  public static final int homeFragmentViewModel = 1;

  public static final int viewModel = 2;
}
